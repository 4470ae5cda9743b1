/*
 * Sends requests through TestBackend.send to the user and assist URLs, then inspects the answers
 * and the envelopes the server recorded. The login helper runs the SMS flow: it requests a code
 * with 3009, reads the code from the server state, and logs in with 1003. It then stores userId,
 * phone and device id in AppPrefs as the session. Later request headers take their fields from
 * those preferences, so a test can change AppPrefs to act as another device.
 */
package com.galdarix.rrs.driver.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.AppTestBase;
import com.galdarix.rrs.driver.TestBackend;
import com.galdarix.rrs.driver.activity.LoginActivity;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.db.RRSProvider;
import com.galdarix.rrs.driver.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Requests reach the backend stand-in and come back to the screen's listener; J02. */
@RunWith(RobolectricTestRunner.class)
public class SessionAwareRequestTest extends AppTestBase {

    private Map<String, Object> login(String phone, String imei) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userTel", phone);
        TestBackend.send(ServerUrls.assistUrl, "3009", params);
        params.put("registryCode", backend.server.state.smsCode(phone));
        // device_id is stored before the 1003 call, so the login request already carries that
        // value as its imei.
        AppPrefs.getInstance().putString("device_id", imei);
        JSONObject answer = JSON.parseObject(TestBackend.send(ServerUrls.userUrl, "1003", params));
        AppPrefs.getInstance().putString("userId", answer.getJSONObject("body").getString("userId"));
        AppPrefs.getInstance().putString("userTel", phone);
        return params;
    }

    @Test
    public void envelopeCarriesTheSessionAndCountsMessages() throws Exception {
        backend.registerDriver("13800138000");
        AppPrefs.getInstance().putString("cityCode", "0532");
        login("13800138000", "860000000000001");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        JSONObject answer = JSON.parseObject(TestBackend.send(ServerUrls.userUrl, "1005", params));
        // resCode 0 comes with the profile in the body, whose name is the one registerDriver put
        // on the server.
        assertEquals(0, (int) answer.getJSONObject("header").getInteger("resCode"));
        assertEquals("张三", answer.getJSONObject("body").getString("userName"));

        // received keeps every request in arrival order, so the last two are this 1005 call and
        // the 1003 login before it.
        int count = backend.server.state.received.size();
        JSONObject last = backend.server.state.received.get(count - 1).getJSONObject("header");
        JSONObject before = backend.server.state.received.get(count - 2).getJSONObject("header");
        assertEquals("1005", last.getString("transactionType"));
        assertEquals("13800138000", last.getString("tel"));
        assertEquals("860000000000001", last.getString("imei"));
        assertEquals("0532", last.getString("city"));
        // messageID is 1 followed by the 14-digit timestamp and then a counter. The first 15
        // characters match the header's timestamp, and the counter after them is one more than in
        // the previous request's ID.
        String id = last.getString("messageID");
        assertEquals("1" + last.getString("timeStamp"), id.substring(0, 15));
        assertEquals(Long.parseLong(before.getString("messageID").substring(15)) + 1, Long.parseLong(id.substring(15)));
    }

    @Test
    public void loginOnAnotherDeviceLogsThisOneOut() throws Exception {
        backend.registerDriver("13800138000");
        AppPrefs.getInstance().putString("city", "青岛");
        AppPrefs.getInstance().putString("cityCode", "0532");
        login("13800138000", "860000000000002");
        String userId = AppPrefs.getInstance().getString("userId", "");
        ContentValues order = new ContentValues();
        order.put("orderId", "O1");
        app.getContentResolver().insert(RRSProvider.NEW_ORDER_URI, order);
        // The same driver logs in on another phone: this phone's next request is refused.
        login("13800138000", "860000000000003");
        AppPrefs.getInstance().putString("device_id", "860000000000002");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // send gives null for the refused request. The app opens LoginActivity with
        // KEY_LOGIN_TOAST set, clears userId and the cached orders, and keeps city and cityCode.
        assertNull(TestBackend.send(ServerUrls.userUrl, "1005", params));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_LOGIN_TOAST", false));
        assertEquals("", AppPrefs.getInstance().getString("userId", ""));
        assertEquals("0532", AppPrefs.getInstance().getString("cityCode", ""));
        assertEquals("青岛", AppPrefs.getInstance().getString("city", ""));
        Cursor cached = app.getContentResolver().query(RRSProvider.NEW_ORDER_URI, null, null, null, null);
        assertFalse(cached.moveToFirst());
        cached.close();
    }

    @Test
    public void wrongSmsCodeIsRefusedWithoutABody() throws Exception {
        backend.registerDriver("13800138000");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userTel", "13800138000");
        TestBackend.send(ServerUrls.assistUrl, "3009", params);
        String code = backend.server.state.smsCode("13800138000");
        // Picks a code that surely differs from the one sent, whichever it was.
        params.put("registryCode", code.equals("000000") ? "000001" : "000000");
        JSONObject answer = JSON.parseObject(TestBackend.send(ServerUrls.userUrl, "1003", params));
        // The refusal has a header and no body, and the sent code stays on the server, so a wrong
        // try does not use it up.
        assertEquals(100902, (int) answer.getJSONObject("header").getInteger("resCode"));
        assertNull(answer.getJSONObject("body"));
        assertNotNull(backend.server.state.smsCode("13800138000"));
    }
}
