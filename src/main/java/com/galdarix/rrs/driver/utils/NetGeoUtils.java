package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与距离工具
 */
public final class NetGeoUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A distance in kilometres as text, with at most one decimal. */
    public static String formatDistanceKm(float km) {
        // Goes through text, so 2.35f prints as "2.35" and rounds to "2.4".
        return DateUtils.formatKilometers(String.valueOf(km));
    }

    /** Distance in metres between two points given as longitude, latitude. */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        float[] result = new float[1];
        // distanceBetween takes latitude first, so each pair is passed in swapped order. The
        // result is in metres.
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }
}
