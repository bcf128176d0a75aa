// Stand-in for AMap 3D map (the real SDK calls AMap's servers): the map's controls (recorded; nothing is drawn).
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, compass, scaleControls, tiltGestures = true, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}
