// Stand-in for the navigation SDK: no route engine; a drive-route calculation with a start and
// an end reports success to the listener, otherwise failure.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Starts guidance along the last calculated route; listeners hear onStartNavi. */
    public boolean startNavi(int mode) {
        for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
            listener.onStartNavi(mode);
        }
        return true;
    }

    /**
     * The body is empty here, so guidance is never stopped, while the SDK ends the running
     * guidance.
     */
    public void stopNavi() {
    }

    /**
     * Listeners hear the outcome before this returns, and no route is planned, while the SDK plans
     * the route in the background and calls back later.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
            if (ok) {
                listener.onCalculateRouteSuccess();
            } else {
                listener.onCalculateRouteFailure(-1);
            }
        }
        return ok;
    }
}
