// Stand-in for AMap 3D map (the real SDK calls AMap's servers): how the my-location layer looks.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /**
     * Only types 0 to 5 are defined in this stub; AMap also defines the no-center follow and
     * map-rotate types, 6 and 7.
     */
    public static final int LOCATION_TYPE_SHOW = 0, LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_FOLLOW = 2,
            LOCATION_TYPE_MAP_ROTATE = 3, LOCATION_TYPE_LOCATION_ROTATE = 4, LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    private long interval = 1000;
    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE, strokeColor, radiusFillColor;

    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public MyLocationStyle myLocationType(int type) { myLocationType = type; return this; }
    public int getMyLocationType() { return myLocationType; }
    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }
    public int getStrokeColor() { return strokeColor; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public int getRadiusFillColor() { return radiusFillColor; }
}
