/*
 * Holds one SharedPreferences handle, opened under the name given to the first getInstance call
 * and cached in a static table. String and int reads take caller defaults, and each put commits
 * immediately.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galdarix.rrs.driver.common.MyApplication;

import java.util.Hashtable;

public final class PhonePrefs {
    private static PhonePrefs instance;

    private static Hashtable<String, PhonePrefs> instances = new Hashtable<String, PhonePrefs>();

    private final SharedPreferences prefs;

    private PhonePrefs(final String name) {
        prefs = MyApplication.getAppContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /**
     * Caches under the fixed key "spPhone", so the name only matters on the first call; a later
     * getInstance("other") returns the instance opened under the first name.
     */
    public static PhonePrefs getInstance(final String name) {
        if (instances.get("spPhone") == null) {
            instance = new PhonePrefs(name);
            instances.put("spPhone", instance);
        }
        return instances.get("spPhone");
    }

    public Editor getEditor() {
        return prefs.edit();
    }

    public String getString(final String key, final String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getInt(final String key, final int defVal) {
        return prefs.getInt(key, defVal);
    }

    /**
     * commit() writes synchronously and reports success as its boolean result.
     */
    public boolean putInt(final String key, final int value) {
        final Editor editor = getEditor();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean putString(final String key, final String value) {
        final Editor editor = getEditor();
        editor.putString(key, value);
        return editor.commit();
    }

}
