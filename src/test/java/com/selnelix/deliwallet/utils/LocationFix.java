package com.selnelix.deliwallet.utils;

import com.amap.api.location.AMapLocation;

/**
 * The phone's location device in tests: the AMap client gets no fix under Robolectric, so a test
 * hands one to the listener that GetLocationHelper gave that client, as the device would.
 */
public final class LocationFix {
    private LocationFix() {
    }

    public static void deliver(double lat, double lng, String city) {
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setCity(city);
        GetLocationHelper.locationListener.onLocationChanged(loc);
    }
}
