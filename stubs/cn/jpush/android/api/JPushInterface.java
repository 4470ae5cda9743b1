// Stand-in for the push SDK: no push service is reached. The alias callback gets its result at
// once; a message pushed to the app's alias reaches it as the SDK's broadcast
// (ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;
    private static Context context;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            // The callback runs at once on the caller's thread with code 0; the real SDK answers
            // later, after reaching its server.
            callback.gotResult(0, alias, tags);
        }
    }

    /** The alias the app last set: the address its pushes go to. */
    public static String getAlias() {
        return alias;
    }

    public static void resumePush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The push service: a custom message for an alias reaches the app that set that alias. */
    public static void push(String alias, String message) {
        if (context != null && alias != null && alias.equals(JPushInterface.alias)) {
            deliver(context, message);
        }
    }

    /** Hands a custom message to the app's receiver, as the push service does. */
    static void deliver(Context context, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
