package com.galdarix.rrs.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.a.a.m;
import com.a.a.r;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.PhonePrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The backend stand-in on a free loopback port, with the app pointed at it. */
public final class TestBackend {
    public final BackendServer server;

    public TestBackend() throws IOException {
        // Port 0 takes any free port, so a fixed port that is already in use cannot stop the
        // tests.
        server = new BackendServer(0);
        server.start();
        ServerUrls.setBaseUrl(server.baseUrl());
    }

    /**
     * The app starting on a device with this IMEI and the manifest's permissions granted, as an
     * install with targetSdk 22 grants them (Robolectric boots the app before a test can set them).
     */
    public static void bootDevice(String imei) throws Exception {
        // The prefs singletons outlive a test's application, as they outlive nothing on a device:
        // a new device starts with them empty.
        AppPrefs.getInstance().getEditor().clear().commit();
        PhonePrefs.getInstance("").getEditor().clear().commit();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        org.robolectric.Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        // Runs onCreate again after the prefs are cleared and the IMEI is set, so the app starts
        // from this state.
        app.onCreate();
    }

    /** The device's media provider as far as the camera intent uses it: a file scans as itself. */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String authority, String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // arg is taken as a file path, and the answer is that file's own Uri.
            out.putParcelable(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Nothing else of the provider is used: queries find nothing and changes touch no
            // rows.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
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
        // The condition is checked before each step, so one that already holds returns straight
        // away after one idle.
        while (!condition.call() && System.currentTimeMillis() < end) {
            // The app's clock moves on as the real one does, so its timers and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            // The sleep gives the server threads real time to answer.
            Thread.sleep(5);
        }
        // A last idle runs whatever the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one transaction through the app's request layer; the answer its listener got, or null. */
    public static String send(String url, String code, Map<String, ?> params) throws Exception {
        // Arrays, because the anonymous listeners can only capture final locals.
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
                // An error ends the wait and leaves the answer null.
                done[0] = true;
            }
        });
        request.requestCode = code;
        request.replaceParams(params);
        MyApplication.getRequestQueue().a(request);
        // Volley marks the answer delivered just before it posts it to the main thread.
        await(() -> done[0] || request.hasHadResponseDelivered());
        // Then waits for the posted answer to reach the listener.
        await(() -> done[0]);
        // Null on an error, or when 10 s pass with no answer.
        return answer[0];
    }

    /** A certified driver, logged in on this phone as LoginActivity leaves it (3009, 1003). */
    public String loginDriver(String phone) throws Exception {
        // Registering makes its own 3009 and 1001 requests; login then sends 3009 again to get a
        // fresh code.
        registerDriver(phone);
        server.state.profile(phone).put("authStatus", "1");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userTel", phone);
        send(ServerUrls.assistUrl, "3009", params);
        params.put("registryCode", server.state.smsCode(phone));
        JSONObject body = JSON.parseObject(send(ServerUrls.userUrl, "1003", params)).getJSONObject("body");
        // These are stored as LoginActivity stores them, so screens see a logged-in driver.
        AppPrefs.getInstance().putString("userId", body.getString("userId"));
        AppPrefs.getInstance().putString("userTel", phone);
        AppPrefs.getInstance().putBoolean("userIsIdentify", true);
        return body.getString("userId");
    }

    /** The driver is listening, as the home screen's start button leaves it (1010 with status 1). */
    public void startListening() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("serviceStatus", "1");
        send(ServerUrls.userUrl, "1010", params);
        // The receiving flag is static, so it is set to match the status just sent.
        com.galdarix.rrs.driver.jpush.MyJpushReceiver.setReceivingOrders(true);
    }

    /** A shipper's same-day order with one stop, placed at the stand-in's push entry. */
    public static String order(String orderId) {
        // Exactly one trade, and both bs lists are empty.
        return "{\"header\":{\"transactionType\":4001},\"body\":{\"orderId\":\"" + orderId + "\",\"oType\":\"01\","
                + "\"proType\":\"日内达\",\"takeType\":\"01\",\"orderType\":1,\"packageId\":\"PK-" + orderId + "\","
                + "\"packName\":\"小件\",\"carsStructure\":\"02\",\"counts\":\"1\",\"fetchTime\":\"2026-12-13 10:00:00\","
                + "\"distance\":\"12\",\"orderTotalPrice\":\"10000\",\"orderDriverPrice\":\"5000\",\"orderPrizePrice\":\"500\","
                + "\"orderTotalDistance\":\"12\",\"appreContent\":\"01\",\"deliveryPeople\":\"李四\",\"deliveryMobile\":\"13900139000\","
                + "\"deliveryAddress\":\"A路1号\",\"deliveryX\":\"120.38\",\"deliveryY\":\"36.07\",\"payType\":\"1\",\"payState\":\"0\","
                + "\"trade\":[{\"tradeId\":\"T-" + orderId + "\",\"receiveName\":\"王五\",\"receiveMobile\":\"13700137000\","
                + "\"receiveAddress\":\"B路2号\",\"receiveX\":\"120.40\",\"receiveY\":\"36.09\",\"tradeStatus\":\"\",\"bs\":[]}],\"bs\":[]}}";
    }

    /** POSTs a message to the stand-in's push entry, as a shipper's system would. */
    public String push(String message) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "push").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The driver grabs an order through the app's request (2005). */
    public String grab(String orderId) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppPrefs.getInstance().getString("userId", ""));
        params.put("orderId", orderId);
        params.put("status", "02");
        return send(ServerUrls.orderUrl, "2005", params);
    }

    /** Registers a driver through the app's own requests (3009, 1001) and returns its userId. */
    public String registerDriver(String phone) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userTel", phone);
        send(ServerUrls.assistUrl, "3009", params);
        params.put("userName", "张三");
        params.put("userSex", "1");
        // The plate uses the phone from index 6 onwards, so 13800138000 gives 鲁B38000. The phone
        // needs at least 6 characters.
        params.put("carsNumber", "鲁B" + phone.substring(6));
        params.put("carsTypeId", "3");
        params.put("carsStructure", "02");
        JSONObject answer = JSON.parseObject(send(ServerUrls.userUrl, "1001", params));
        return answer.getJSONObject("body").getString("userId");
    }
}
