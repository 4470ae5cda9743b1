// Stand-in for the map SDK's drive-route overlay: it puts start and end markers on the map and
// keeps the path, icons and colour it is given; no line is drawn.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * addToMap adds only start and end markers, with icons from the overridable getters (null here);
 * unlike the SDK overlay, no route line or step markers appear, the visibility flags and colour
 * are only stored, and zoomToSpan frames just the path's points.
 */
public class DrivingRouteOverlay {
    protected final AMap map;
    protected final DrivePath path;
    protected final LatLonPoint start;
    protected final LatLonPoint end;
    public boolean nodeIconVisible = true;
    public boolean throughPointIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    public void addToMap() {
        map.addMarker(new MarkerOptions().position(toLatLng(start)).icon(getStartBitmapDescriptor()));
        map.addMarker(new MarkerOptions().position(toLatLng(end)).icon(getEndBitmapDescriptor()));
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLonPoint point : path.getPoints()) {
            builder.include(toLatLng(point));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected int getDriveColor() {
        return Color.BLUE;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
