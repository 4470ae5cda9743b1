/*
 * Handles JPush broadcasts for the driver app: registration ids are only logged, and custom
 * messages are parsed as JSON and routed by header.transactionType. A new order (4001) is parsed
 * into newOrder only while order taking is on. A network request follows, and its listeners finish
 * storing, notifying or showing the order. Order messages (4002) and system messages (4003) are
 * rebroadcast inside the app. The static receivingOrders switch is shared by all instances and
 * changed through setReceivingOrders.
 */
package com.galdarix.rrs.driver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.bean.Json2NewOrder;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.service.GpsService;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.RequestUtil;
import com.galdarix.rrs.driver.support.SessionAwareRequest;

import java.util.HashMap;

public class MyJpushReceiver extends BroadcastReceiver {
    private String message;
    /**
     * Package-visible so the four response listeners can read and change it; they go through this
     * receiver instance when the reply arrives, so they see whatever order this field holds at
     * that moment.
     */
    Json2NewOrder newOrder;
    /**
     * Starts true, so new orders are accepted until setReceivingOrders(false) is called; being
     * static, the value lasts as long as the process.
     */
    private static boolean receivingOrders = true;//接单开关

    public static boolean getReceivingOrders() {
        return receivingOrders;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        //JPush reg_id
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.log("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        }
        //接收到 Jpush自定义消息
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.log("JPush", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // Null, empty or whitespace-only payloads are dropped before any JSON parsing.
            if (message == null || message.length() == 0 || message.trim().length() == 0) {
                return;
            }
            try {
                JSONObject jsonObject = JSON.parseObject(message);
                // A missing header or transactionType throws inside this try and ends in the catch
                // below, so such a message is only logged.
                int transactionType = jsonObject.getJSONObject("header").getInteger("transactionType");
                if (transactionType == 4001) {//新订单
                    if (receivingOrders) {
                        newOrder = JSON.parseObject(message, Json2NewOrder.class);
                        // oType "01" or either of the two named product types first asks the
                        // assist service (request 3017) for a prize amount. oType "08", proType
                        // "08" or "送装" instead fetches send-install details (request 2012). An
                        // order matching neither is parsed but then ignored.
                        if ("01".equals(newOrder.getBody().getoType()) || "便宜达".equals(newOrder.getBody().getProType()) || "日内达".equals(newOrder.getBody().getProType())) {
                            //获取奖励金额
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userId", AppPrefs.getInstance().getString("userId", ""));
                            params.put("packageId", newOrder.getBody().getPackageId());
                            params.put("counts", newOrder.getBody().getCounts());
                            params.put("distance", newOrder.getBody().getDistance());
                            SessionAwareRequest request = new SessionAwareRequest(ServerUrls.assistUrl, new PrizePriceSuccessListener(MyJpushReceiver.this, context), new PrizePriceErrorListener(MyJpushReceiver.this, context));
                            request.requestCode = "3017";
                            request.replaceParams(params);
                            MyApplication.getRequestQueue().a(request);
                        } else if ("08".equals(newOrder.getBody().getoType()) || "08".equals(newOrder.getBody().getProType()) || "送装".equals(newOrder.getBody().getProType())) {
                            //获取送装详情
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userId", AppPrefs.getInstance().getString("userId", ""));
                            params.put("orderId", newOrder.getBody().getOrderId());
                            RequestUtil.buildCityRequest("2012", params);
                            SessionAwareRequest request = new SessionAwareRequest(ServerUrls.orderUrl, new SendInstallSuccessListener(MyJpushReceiver.this, context), new SendInstallErrorListener(MyJpushReceiver.this, context));
                            request.requestCode = "2012";
                            request.replaceParams(params);
                            MyApplication.getRequestQueue().a(request);
                        }
                    }
                } else if (transactionType == 4002) {//订单消息
                    // The payload is parsed again to pull body.orderId, and the raw message is
                    // forwarded under the action "MyJPushBroadcastReceiver" for in-app listeners.
                    String orderId = JSON.parseObject(message).getJSONObject("body").getString("orderId");
                    Intent intent1 = new Intent();
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("message", message);
                    intent1.setAction("MyJPushBroadcastReceiver");
                    //发送广播信号
                    MyApplication.getAppContext().sendBroadcast(intent1);
                } else if (transactionType == 4003) { // 透传的系统消息
                    Intent intent1 = new Intent();
                    intent1.putExtra("message", message);
                    intent1.setAction("MAINJushsysinfo");
                    MyApplication.getAppContext().sendBroadcast(intent1);
                    // The sysInfo preference is set after the broadcast, marking that a system
                    // message has arrived.
                    AppPrefs.getInstance().putBoolean("sysInfo", true);
                }
            } catch (Exception e) {
                LogUtils.log("解析错误", "Jpush推送 json解析出错");
            }
        }
    }

    /**
     * Every call, whether switching on or off, starts GpsService after updating the flag, then
     * logs the new state as 开 or 关.
     */
    public static void setReceivingOrders(boolean receivingOrders) {
        MyJpushReceiver.receivingOrders = receivingOrders;

        Intent intent = new Intent();
        intent.setClass(MyApplication.getAppContext(), GpsService.class);
        MyApplication.getAppContext().startService(intent);

        LogUtils.log("接单开关", MyJpushReceiver.receivingOrders ? "开" : "关");
    }
}
