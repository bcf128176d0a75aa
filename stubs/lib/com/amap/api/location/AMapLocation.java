// Stand-in for AMap location (the real SDK calls AMap's servers): a fix, or an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0, ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12,
            ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    private int errorCode;
    private String errorInfo = "success";
    private AMapLocationQualityReport qualityReport = new AMapLocationQualityReport(0);

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public AMapLocationQualityReport getLocationQualityReport() { return qualityReport; }
    public void setLocationQualityReport(AMapLocationQualityReport report) { this.qualityReport = report; }
}
