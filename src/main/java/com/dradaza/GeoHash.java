package com.dradaza;

import java.util.Locale;

/**
 * Tile names of the offline locator: the south-west corner of a 0.01 degree cell as
 * "lon,lat", each with a three-digit whole part ("120.37,036.06"); the first three characters
 * of each part (four with a sign) name the tile's directory.
 */
public final class GeoHash {
    static final double STEP = 0.01;

    public static String encode(double longitude, double latitude) {
        return part(cell(longitude)) + "," + part(cell(latitude));
    }

    /** The 24 cells around the given one: the 5 by 5 block without its centre. */
    public static String[] neighbors(String hash) {
        String[] parts = hash.split(",");
        double lon = Double.parseDouble(parts[0]);
        double lat = Double.parseDouble(parts[1]);
        String[] around = new String[24];
        int n = 0;
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                if (dx != 0 || dy != 0) {
                    // Half a step in puts the point mid-cell, so floor cannot fall one cell short
                    // from rounding of the parsed corner.
                    around[n++] = encode(lon + (dx + 0.5) * STEP, lat + (dy + 0.5) * STEP);
                }
            }
        }
        return around;
    }

    static long cell(double degrees) {
        // Floor, not truncation, so -0.005 lands in cell -1, "-000.01", not in cell 0.
        return (long) Math.floor(degrees / STEP);
    }

    static String part(long cell) {
        long abs = Math.abs(cell);
        // 12037 gives "120.37" and -12037 gives "-120.37".
        return String.format(Locale.US, "%s%03d.%02d", cell < 0 ? "-" : "", abs / 100, abs % 100);
    }
}
