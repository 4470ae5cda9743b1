// Stand-in for the 2D map SDK's marker.
package com.amap.api.maps2d.model;

public class Marker {
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
