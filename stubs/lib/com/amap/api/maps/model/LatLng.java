// Stand-in for AMap 3D map (the real SDK calls AMap's servers): a position.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude, longitude;

    /**
     * Both values are kept as given. The SDK clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
