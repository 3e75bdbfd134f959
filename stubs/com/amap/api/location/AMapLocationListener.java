// Stand-in for the AMap (Gaode) location SDK: the callback through which AMapLocationClient reports a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
