/*
 * Sets up process-wide services when the app starts and exposes them through static getters: the
 * application context, a main-thread Handler, a wake lock, the speech synthesizer and the object
 * returned by i.a. The getters return null until onCreate has filled the fields. onCreate also
 * registers the device with JPush under an alias, installs the crash handler and passes the APK
 * channel on. A lifecycle callback and onTrimMemory share the inBackground flag: a hidden UI sets
 * it and the next resumed activity clears it.
 */
package com.galdarix.rrs.driver.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.a.a.a.i;
import com.a.a.l;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.galdarix.rrs.bootstrap.MultiDexInstaller;
import com.galdarix.rrs.channel.ApkChannelReader;
import com.galdarix.rrs.driver.jpush.MyJpushReceiver;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;

import java.util.Set;

public class MyApplication extends Application {
    private static Context appContext;
    public static int runningCount = 0;
    private static boolean inBackground = false;
    private static Handler mainHandler;
    private static l requestQueue;

    public static boolean isInBackground() {
        return inBackground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexInstaller.getPackagePath(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.appContext = this;
        // onCreate runs on the main thread, so this Handler is bound to the main looper and
        // anything posted through getMainHandler runs on the UI thread.
        MyApplication.mainHandler = new Handler();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here, not acquired; holding and releasing it is up to
        // whoever calls getWakeLock.
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");

        requestQueue = i.a(appContext);

        speechSynthesizer = SpeechSynthesizer.newInstance(
                2, getApplicationContext(), "holder",
                null);

        JPushInterface.init(MyApplication.appContext);
        // The alias prefers the id saved under "imei" in AppPrefs and falls back to the
        // TelephonyManager device id only when the saved value is null or empty.
        String registID = AppPrefs.getInstance().getString("imei", "");
        if (TextUtils.isEmpty(registID)) {
            TelephonyManager tel = (TelephonyManager) this
                    .getSystemService(Activity.TELEPHONY_SERVICE);
            registID = tel.getDeviceId();
        }
        // Tags are passed as null, so only the alias is set; the result code arrives in
        // aliasCallback, which only logs it.
        JPushInterface.setAliasAndTags(getApplicationContext(), registID,
                null, aliasCallback);
        JPushInterface.resumePush(this);
        // Each process start resets the receiver's order-receiving flag to false.
        MyJpushReceiver.setReceivingOrders(false);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = this;
        // The previous default handler is stored on the crash handler before it is replaced,
        // because the reference cannot be read back once setDefaultUncaughtExceptionHandler has
        // run.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                                               @Override
                                               public void onActivityStopped(Activity activity) {
                                               }

                                               @Override
                                               public void onActivityStarted(Activity activity) {
                                               }

                                               @Override
                                               public void onActivitySaveInstanceState(Activity activity,
                                                                                       Bundle outState) {
                                               }

                                               @Override
                                               public void onActivityResumed(Activity activity) {
                                                   // Any activity coming to the foreground clears the
                                                   // flag that onTrimMemory set.
                                                   if (inBackground) {
                                                       inBackground = false;
                                                   }
                                               }

                                               @Override
                                               public void onActivityPaused(Activity activity) {
                                               }

                                               @Override
                                               public void onActivityDestroyed(Activity activity) {
                                               }

                                               @Override
                                               public void onActivityCreated(Activity activity,
                                                                             Bundle savedInstanceState) {
                                               }
                                           }

        );

        // 获取渠道号
        String channel = ApkChannelReader.getChannel(this, "", "");
        com.umeng.a.a_2.a(channel);

    }

    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock wakeLock = null;

    public static PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static l getRequestQueue() {
        return requestQueue;
    }

    public static int getRunningCount() {
        return runningCount;
    }

    /**
     * A plain setter with no bounds check; the public static field can also be written directly,
     * bypassing it.
     */
    public static void setRunningCount(int runningCount) {
        MyApplication.runningCount = runningCount;
    }

    private static final String externalStorageDir = Environment
            .getExternalStorageDirectory() + "";

    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            LogUtils.log("code", code + ";alias:" + alias);
        }
    };

    public static SpeechSynthesizer speechSynthesizer;

    public static SpeechSynthesizer getSpeechSynthesizer() {
        return speechSynthesizer;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN arrives when none of the app's UI is visible any more, so it
        // serves as the background signal; other trim levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
            Log.d("", "app went to background");
        }
        super.onTrimMemory(level);
    }
}
