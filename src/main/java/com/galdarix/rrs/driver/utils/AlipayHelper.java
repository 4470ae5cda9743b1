/*
 * Hands an order string to a com.alipay.sdk.app object on a new thread and passes what that call
 * returns back to the caller through a Handler. The helper holds both the Context, which must be
 * an Activity because the worker thread casts it, and the Handler whose looper thread receives the
 * result.
 */
package com.galdarix.rrs.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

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
        // Each call starts a separate thread, so pay returns at once and the result only arrives
        // later through the handler.
        new Thread(new PayTask(this, orderInfo)).start();
    }

    /**
     * Click listener whose onClick does nothing, for a dialog button that needs a listener but no
     * action.
     */
    public static final class NoActionClickListener implements DialogInterface.OnClickListener {
        final AlipayHelper helper;

        public NoActionClickListener(AlipayHelper alipayhelper) {
            helper = alipayhelper;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            return;
        }
    }

    public static final class PayTask implements Runnable {
        final AlipayHelper helper;
        final String orderInfo;

        public PayTask(AlipayHelper alipayhelper, String orderInfo) {
            helper = alipayhelper;
            this.orderInfo = orderInfo;
        }

        @Override
        public final void run() {
            // The cast needs helper.context to be an Activity; any other Context throws
            // ClassCastException here, on the worker thread, and no message is sent.
            com.alipay.sdk.app.b_2 alipay = new com.alipay.sdk.app.b_2((Activity) helper.context);
            // 调用支付宝接口
            String result = alipay.a(orderInfo);

            // Built on the worker thread; sendMessage hands it to the handler's looper thread,
            // where msg.obj carries the result string.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            helper.handler.sendMessage(msg);
        }
    }
}
