package com.galdarix.rrs.bootstrap;

import android.content.Context;

/**
 * Secondary-dex installer, run from attachBaseContext before anything else loads. This build
 * packs every class into the one class path the app starts from, so there is no secondary dex to
 * install; it gives the path of the package the classes load from.
 */
public final class MultiDexInstaller {

    public static String getPackagePath(Context context) {
        // Returns the path of the APK the app runs from. Nothing is extracted or installed.
        return context.getPackageCodePath();
    }
}
