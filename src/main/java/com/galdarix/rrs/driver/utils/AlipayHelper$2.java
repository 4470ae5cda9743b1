package com.galdarix.rrs.driver.utils;

import android.app.Activity;
import android.os.Message;

public final class AlipayHelper$2 implements Runnable {
    final AlipayHelper helper;
    final String orderInfo;

    public AlipayHelper$2(AlipayHelper alipayhelper, String orderInfo) {
        helper = alipayhelper;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        com.alipay.sdk.app.b_2 alipay = new com.alipay.sdk.app.b_2((Activity) helper.context);
        // 调用支付宝接口
        String result = alipay.a(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        helper.handler.sendMessage(msg);
    }
}
