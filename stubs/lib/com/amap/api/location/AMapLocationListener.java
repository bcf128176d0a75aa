// Stand-in for AMap location (the real SDK calls AMap's servers): receives the fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
