/*
 * Handles the prize-amount reply for a new order. When the header check passes it reads
 * body.orderPrizePrice and stores it on the receiver's newOrder. The order is then delivered
 * exactly as PrizePriceErrorListener does: a background notification, a count on a resumed
 * NewOrderActivity, or a launch of that activity. The delivery sits in finally, so a bad header or
 * a parse failure still delivers the order with a prize of "0".
 */
package com.galdarix.rrs.driver.jpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v4.app.q;

import com.a.a.m;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.activity.NewOrderActivity;
import com.galdarix.rrs.driver.activity.NewOrderDetailActivity;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.bean.Speaker;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.db.OrderDao;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.DateUtils;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;

// 获取奖励金额成功回调
final class PrizePriceSuccessListener implements m.b_2 {
    final MyJpushReceiver receiver;
    final Context context;

    PrizePriceSuccessListener(MyJpushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Object response) throws Exception {
        String result = (String) response;
        // This default is kept when the header check fails or parsing throws, e.g. for a reply
        // without a body object.
        String prizePrice = "0";
        try {
            if (RequestUtil.isHeaderOk(result)) {
                JSONObject body = JSON.parseObject(result).getJSONObject("body");
                // If the body exists but lacks orderPrizePrice, getString yields null and that
                // null, not "0", is stored.
                prizePrice = body.getString("orderPrizePrice");
            }
        } catch (Exception e) {
            LogUtils.log("推送异常", e.toString());
        } finally {
            // Runs whether or not parsing succeeded; an exception thrown from here on, such as
            // from get(0) on an empty trade list, leaves a(Object) through its throws clause.
            receiver.newOrder.getBody().setOrderPrizePrice(prizePrice);
            if (MyApplication.isInBackground()) {
                OrderDao.insertOrder(receiver.newOrder);// 写入新订单消息到数据库中
                Intent notificationIntent;
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                q.d mBuilder = new q.d(context);
                mBuilder.b = "您收到一条新订单";
                mBuilder.c = "您收到一条新订单";

                // 创建意图
                notificationIntent = new Intent(context, NewOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", receiver.newOrder.getBody().getOrderId());
                notificationIntent.putExtras(bundle);
                // 创建PendingIntent对象
                PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getAppContext(), 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.d = contentIntent;
                // 创建通知,参数设置
                q.d builder = mBuilder
                        .a("您收到一条新订单")
                        .a(System.currentTimeMillis())
                        .a(true);
                builder.a(2, false);
                builder.a(2).a(1).a();
                // Id 10 is shared too, so a newer background order replaces the visible
                // notification.
                mNotificationManager.notify(10, mBuilder.b());

                // 订单类型(送装 或 普通派单)
                Json2NewOrder.Body body = receiver.newOrder.getBody();
                String orderType = "";
                // Label rule: oType "08" gives 家电送装, oType "01" picks a name from takeType "01" to
                // "05" and falls back to 日内达订单, and any other oType speaks an empty label.
                if ("08".equals(body.getoType())) {
                    orderType = "家电送装";
                } else if ("01".equals(body.getoType())) {
                    orderType = "01".equals(body.getTakeType()) ? "系统推单" :
                            "02".equals(body.getTakeType()) ? "系统派单" :
                                    "03".equals(body.getTakeType()) ? "指派定单" :
                                            "04".equals(body.getTakeType()) ? "常用司机派单" :
                                                    "05".equals(body.getTakeType()) ? "指定派单" : "日内达订单";
                }
                // 语音播单
                Speaker.speakOrder("新订单", orderType,
                        receiver.newOrder.getBody().getDeliveryAddress(),
                        receiver.newOrder.getBody().getTrade().get(0).getReceiveAddress(),
                        DateUtils.formatKilometers(receiver.newOrder.getBody().getDistance()));
                AppPrefs.getInstance().putBoolean("newOrderPoint", true);
            } else if (NewOrderActivity.isResumed) {// 如果当前正在新订单页面上
                AppPrefs.getInstance().putBoolean("newOrderPoint", true);
                if (receiver.newOrder != null) {
                    OrderDao.insertOrder(receiver.newOrder);// 写入新订单消息到数据库中
                }
                // In this branch the order is only stored and counted; no activity is started.
                NewOrderActivity.pendingOrderCount++;
            } else {
                Intent intent = new Intent(context, NewOrderActivity.class);
                intent.putExtra("newOrderObject", receiver.newOrder);
                // NEW_TASK is required to start an activity from a non-activity context; the order
                // travels as the newOrderObject extra and skips OrderDao.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
