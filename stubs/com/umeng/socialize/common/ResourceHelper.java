// Stand-in for the share SDK: its texts, looked up by name in the app's strings.
package com.umeng.socialize.common;

import android.content.Context;

public class ResourceHelper {
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
