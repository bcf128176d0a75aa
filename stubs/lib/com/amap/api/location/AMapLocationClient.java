// Stand-in for AMap location (the real SDK calls AMap's servers): fixes from system property "amap.location" = "longitude,latitude", else error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) main.postDelayed(this, option.getInterval());
            else started = false;
            if (listener != null) listener.onLocationChanged(fix());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(locate);
        started = true;
        main.post(locate);
    }

    public void stopLocation() {
        main.removeCallbacks(locate);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        String setting = System.getProperty("amap.location");
        String[] p = setting == null ? new String[0] : setting.split(",");
        AMapLocation location = new AMapLocation(option.isGpsFirst() ? "gps" : "lbs");
        // A set position is returned even without the location permission. A missing permission
        // still gives error 13 here, where the SDK reports 12.
        if (p.length == 2) {
            location.setLongitude(Double.parseDouble(p[0].trim()));
            location.setLatitude(Double.parseDouble(p[1].trim()));
            location.setTime(System.currentTimeMillis());
        } else {
            boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            location.setErrorInfo("no position available (amap.location not set)");
            location.setLocationQualityReport(new AMapLocationQualityReport(permitted
                    ? AMapLocationQualityReport.GPS_STATUS_OFF : AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION));
        }
        return location;
    }
}
