// Stand-in for the location SDK's fix: a platform Location plus the SDK's error code, location
// type (1 = GPS, 5 = Wi-Fi/network) and the city and city code from the fix's extras.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocation extends Location {
    private final int errorCode;
    private final int locationType;
    private final String city;
    private final String cityCode;

    public AMapLocation(Location location) {
        super(location);
        // Always 0 here; the real SDK reports a nonzero code when a fix fails.
        errorCode = 0;
        locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5;
        Bundle extras = location.getExtras();
        city = extras != null ? extras.getString("city", "") : "";
        cityCode = extras != null ? extras.getString("cityCode", "") : "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
