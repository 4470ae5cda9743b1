// Stand-in for the search SDK's route search: no route service; a drive route runs from the
// start through the points passed by to the end, and is handed to the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /**
         * The mode, avoidPolygons and avoidRoad arguments are dropped here, while the search SDK's
         * query keeps them for planning.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * No route service is asked here: the single path is straight lines from the start, through
     * passedBy, to the end. The search SDK plans a road route over the network instead.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(query.fromAndTo.from);
        if (query.passedBy != null) {
            points.addAll(query.passedBy);
        }
        points.add(query.fromAndTo.to);
        final DriveRouteResult result = new DriveRouteResult(
                Collections.singletonList(new DrivePath(points)), query.fromAndTo.from, query.fromAndTo.to);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, 0);
                }
            }
        });
    }
}
