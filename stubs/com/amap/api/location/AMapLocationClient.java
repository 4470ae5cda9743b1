// Stand-in for the location SDK's client: no positioning service; it hands its listener the
// newest position that the platform's LocationManager reports, at once and then every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Fixes come only from LocationManager's last-known GPS or network position, the newer one
 * winning; when neither exists the listener gets no call in this stub, unlike the SDK, which
 * reports a failed fix through its error code.
 */
public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Location location = newest();
            if (location != null && listener != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void stopLocation() {
        handler.removeCallbacks(poll);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location newest() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null || (network != null && network.getTime() > gps.getTime())) {
            return network;
        }
        return gps;
    }
}
