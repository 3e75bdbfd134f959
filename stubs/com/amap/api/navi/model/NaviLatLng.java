// Stand-in for the AMap (Gaode) navigation SDK: a route point (latitude, longitude).
package com.amap.api.navi.model;

public class NaviLatLng {

    private double mLatitude;
    private double mLongitude;

    public NaviLatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
