// Stand-in for the search SDK's drive path: the points passed in order and the straight-line
// length between them in metres.
package com.amap.api.services.route;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> points;
    private final float distance;

    DrivePath(List<LatLonPoint> points) {
        this.points = points;
        float metres = 0;
        float[] result = new float[1];
        for (int n = 1; n < points.size(); n++) {
            LatLonPoint a = points.get(n - 1), b = points.get(n);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
            metres += result[0];
        }
        distance = metres;
    }

    public List<LatLonPoint> getPoints() {
        return points;
    }

    public float getDistance() {
        return distance;
    }
}
