// Stand-in for the 2D map SDK's marker options.
package com.amap.api.maps2d.model;

/**
 * Setters only record their value in public fields; nothing is drawn.
 */
public class MarkerOptions {
    public String snippet;
    public LatLng position;
    public BitmapDescriptor icon;
    public boolean draggable;

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
