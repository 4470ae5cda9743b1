// Stand-in for the share SDK (SocializeConfig): the platforms handled on the phone, the listeners of shares and the
// results recorded for them.
package com.umeng.socialize.bean;

import com.umeng.socialize.c.ActivityResultHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareConfig extends m {
    private static final ShareConfig INSTANCE = new ShareConfig();
    private static final Map<String, PlatformConfig> customPlatforms = new HashMap<String, PlatformConfig>();
    private static final List<CallbackConfig.ICallbackListener> callbacks = new ArrayList<CallbackConfig.ICallbackListener>();
    private static SharePlatform currentPlatform;
    private static ActivityResultHandler handler;
    public boolean showSimError;
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    /** The last result recorded for each listener type. */
    public final Map<Class<?>, Integer> results = new HashMap<Class<?>, Integer>();

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    /** Registers a platform handled on the phone under its entity's descriptor. */
    public static void setEntity(ShareEntity entity) {
        PlatformConfig config = new PlatformConfig();
        config.clickListener = entity.clickListener;
        customPlatforms.put(entity.descriptor, config);
    }

    public static void setHandler(ActivityResultHandler resultHandler) {
        handler = resultHandler;
    }

    public static void setCurrentPlatform(SharePlatform platform) {
        currentPlatform = platform;
    }

    public static void reset() {
        currentPlatform = null;
    }

    public static Map<String, PlatformConfig> getCustomPlatforms() {
        return customPlatforms;
    }

    public static boolean registerCallbackListener(CallbackConfig.ICallbackListener listener) {
        return callbacks.add(listener);
    }

    public synchronized void addListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized int countListener(SocializeListeners.SnsPostListener listener) {
        return listeners.contains(listener) ? 1 : 0;
    }

    public synchronized void notifyStart(Class<?> type) {
        for (SocializeListeners.SnsPostListener listener : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
            listener.onStart();
        }
    }

    public synchronized void notifyComplete(Class<?> type, int code, ShareEntity entity) {
        for (SocializeListeners.SnsPostListener listener : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
            listener.onComplete(code, entity);
        }
    }

    public boolean shouldShowToast() {
        return true;
    }

    public boolean isSimError() {
        return showSimError;
    }

    public synchronized void remove(Class<?> type) {
        listeners.clear();
    }

    public synchronized void record(Class<?> type, int code, ShareResponse2 response) {
        results.put(type, code);
    }
}
