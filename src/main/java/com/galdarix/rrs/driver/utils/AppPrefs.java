/*
 * Keeps one lazily created handle on the private SharedPreferences file "shared_prefs". Getters
 * return the caller's default when a key is absent, and getBoolean defaults to false. Each put
 * method writes one value and commits it at once.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galdarix.rrs.driver.common.MyApplication;

public final class AppPrefs {
    private static AppPrefs instance;

    /**
     * Resolved when the single instance is built, so MyApplication.getAppContext() must already
     * return a context before the first getInstance call.
     */
    private final SharedPreferences prefs =
            MyApplication.getAppContext().getSharedPreferences("shared_prefs",
                    Context.MODE_PRIVATE);

    private AppPrefs() {

    }

    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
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

    public boolean getBoolean(final String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded; to store several
     * values with one write, take getEditor() and commit once.
     */
    public boolean putInt(final String key, final int value) {
        final Editor editor = getEditor();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean putBoolean(final String key, final boolean value) {
        final Editor editor = getEditor();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putString(final String key, final String value) {
        final Editor editor = getEditor();
        editor.putString(key, value);
        return editor.commit();
    }

}
