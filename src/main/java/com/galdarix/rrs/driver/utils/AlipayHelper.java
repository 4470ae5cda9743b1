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

    /**
     * Pays the order on a worker thread; the handler gets msg.what == 1 with the SDK's result.
     */
    public void pay(String orderInfo) {
        new Thread(new AlipayHelper$2(this, orderInfo)).start();
    }
}
