/*
 * Stateless static helpers for the offline locator: the current time and its formatting, a
 * big-endian long read from bytes, and the active network from the connectivity service. They also
 * give the external storage root, check coordinate ranges and turn MAC text into bytes. No method
 * keeps state, so they can be called in any order.
 */
package com.dradaza;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.autonavi.aps.amapapi.model.AmapLoc;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the offline locator: time, storage, network and coordinate checks.
 */
public final class AmapUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long bytesToLong(byte[] bytes) {
        // Reads the first eight bytes big-endian, the ByteBuffer default. An array shorter than
        // eight bytes throws IndexOutOfBoundsException, and any bytes after the eighth are
        // ignored.
        return ByteBuffer.wrap(bytes, 0, 8).getLong();
    }

    /** The time (0 = now) in the pattern. */
    public static String formatDate(long millis, String pattern) {
        // Each call builds a new SimpleDateFormat in the default locale and time zone. A millis of
        // exactly 0 formats the current time, not the epoch.
        return new SimpleDateFormat(pattern).format(new Date(millis == 0 ? now() : millis));
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(context, Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static Object getSystemService(Context context, String name) {
        return context.getApplicationContext().getSystemService(name);
    }

    /** The storage root of the tiles, ending with a separator. */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getSubDirectory() {
        return "amap";
    }

    public static boolean isValidLatitude(double latitude) {
        return latitude >= -90 && latitude <= 90;
    }

    public static boolean isValidLongitude(double longitude) {
        return longitude >= -180 && longitude <= 180;
    }

    public static boolean isValidLocation(AmapLoc location) {
        // Besides the range checks, the exact point 0,0 is rejected: lat 0 with lon 0 fails the
        // last test, while lat 0 with lon 0.5 passes.
        return location != null && isValidLatitude(location.getLatitude()) && isValidLongitude(location.getLongitude())
                && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    /** "aa:bb:cc:dd:ee:ff" to its six bytes. */
    public static byte[] macToBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int n = 0; n < 6; n++) {
            // Only the first six colon parts are read, each as hex: "ff" parses to 255 and the
            // cast keeps its low eight bits, giving -1. Fewer than six parts throw.
            bytes[n] = (byte) Integer.parseInt(parts[n], 16);
        }
        return bytes;
    }

    /** Before and after a download: nothing is kept between requests here. */
    public static void refreshState() {
    }
}
