/*
 * Resolves paths to native library files and refreshes two voice data files once per app version.
 * On an armeabi-v7a device getNativeLibPath points into the data directory's lib folder; on any
 * other ABI it points at copies in the cache directory. updateVoiceData extracts those copies from
 * the installed APK whenever the app's versionCode exceeds the one last saved in shared
 * preferences.
 */
package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * lib工具类
 */
public final class NativeLibUtil {

	/**
	 * 获取原生库路径，如果是armv7直接返回dataDir路径情况
	 * 如果不是armv7返回cacheDir目录中已存在的库路径
	 * 
	 * @param context
	 *            上下文
	 * @param libName
	 *            库名
	 * @return 库路径，不存在时为null
	 */
	public static String getNativeLibPath(Context context, String libName) {

		String libPath = null;
		// Built without checking the file exists, so this branch never yields null.
		if (!isNotArmeabiV7()) {
			// arm-v7情况下直接返回dataDir目录
			libPath = context.getApplicationInfo().dataDir + "/lib/" + libName;
		} else {
			// 不是armv7情况下使用cacheDir目录中非空的库文件
			File libFile = new File(context.getCacheDir().getAbsolutePath()
					+ File.separator + libName);
			// A missing or zero-length cache copy yields null.
			if (libFile.exists() && libFile.length() > 0) {
				libPath = libFile.getAbsolutePath();
			}
		}

		return libPath;
	}

	/**
	 * 判断当前设备是否是armeabi-v7a
	 * 
	 * @return true表示不是，false表示是
	 */
	public static boolean isNotArmeabiV7() {

		// Reads only the primary ABI.
		return !Build.CPU_ABI.equals("armeabi-v7a");
	}
	
	/**
	 * just for 百度tts
	 * @param context
	 * @return true : 更新
	 */
	public static boolean updateVoiceData(Context context) {
		boolean update = false;
		
		SharedPreferences voiceDataPref = context.getSharedPreferences("_RRS_VoiceData_Version", Context.MODE_PRIVATE);
		try {
			int appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS)
									.versionCode;
			// The stored version defaults to 0, so the first run with any positive versionCode
			// always extracts.
			int libVer = voiceDataPref.getInt("rrs_voice_data_version", 0);
			if (appVer > libVer) {	
				File libFile = new File(context.getCacheDir().getAbsolutePath()
						+ File.separator + "libbd_etts_text.dat.so");
				
				libFile.delete();
				
				ZipUtils.extractZipEntry(context.getApplicationInfo().publicSourceDir,
						 "lib/armeabi-v7a/libbd_etts_text.dat.so", libFile);
				
				libFile = new File(context.getCacheDir().getAbsolutePath()
						+ File.separator + "libbd_etts_speech_female.dat.so");
				
				libFile.delete();
				
				ZipUtils.extractZipEntry(context.getApplicationInfo().publicSourceDir,
						 "lib/armeabi-v7a/libbd_etts_speech_female.dat.so", libFile);
				
				// Saved only after both files are written; commit writes synchronously.
				voiceDataPref.edit().putInt("rrs_voice_data_version", appVer).commit();
				update = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				
		return update;
	}
}
