package com.galdarix.rrs.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.SessionAwareRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The backend stand-in on a free loopback port, with the app pointed at it. */
public final class TestBackend {
    public final BackendServer server;

    public TestBackend() throws IOException {
        server = new BackendServer(0);
        server.start();
        ServerUrls.setBaseUrl(server.baseUrl());
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (or 10 s pass). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 10000);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one transaction through the app's request layer; the answer its listener got, or null. */
    public static String send(String url, String code, Map<String, ?> params) throws Exception {
        final String[] answer = new String[1];
        final boolean[] done = new boolean[1];
        SessionAwareRequest request = new SessionAwareRequest(url, new m.b_2() {
            @Override
            public void a(Object response) {
                answer[0] = (String) response;
                done[0] = true;
            }

            @Override
            public void a() {
            }
        }, new m.a_2() {
            @Override
            public void a(r error) {
                done[0] = true;
            }
        });
        request.requestCode = code;
        request.replaceParams(params);
        MyApplication.getRequestQueue().a(request);
        // Once the answer is marked delivered, the last idle runs the listener (or swallows it).
        await(() -> done[0] || request.hasHadResponseDelivered());
        return answer[0];
    }

    /** Registers a driver through the app's own requests (3009, 1001) and returns its userId. */
    public String registerDriver(String phone) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userTel", phone);
        send(ServerUrls.assistUrl, "3009", params);
        params.put("userName", "张三");
        params.put("userSex", "1");
        params.put("carsNumber", "鲁B" + phone.substring(6));
        params.put("carsTypeId", "3");
        params.put("carsStructure", "02");
        JSONObject answer = JSON.parseObject(send(ServerUrls.userUrl, "1001", params));
        return answer.getJSONObject("body").getString("userId");
    }
}
