// Stand-in for AMap location (the real SDK calls AMap's servers): the GPS status of a fix.
package com.amap.api.location;

public class AMapLocationQualityReport {
    public static final int GPS_STATUS_OK = 0, GPS_STATUS_NOGPSPROVIDER = 1, GPS_STATUS_OFF = 2,
            GPS_STATUS_MODE_SAVING = 3, GPS_STATUS_NOGPSPERMISSION = 4;
    private final int gpsStatus;

    public AMapLocationQualityReport(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }
}
