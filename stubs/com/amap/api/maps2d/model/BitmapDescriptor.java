// Stand-in for the 2D map SDK's marker icon: the drawable resource it was made from.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
