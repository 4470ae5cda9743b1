package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 支付宝支付
 * 
 */
public final class AlipayHelper {
    /** Ctx */
    public Context context;

    /** Handler */
    Handler handler;

    /**
     * Ctor
     * 
     * @param context
     * @param handler
     */
    public AlipayHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
