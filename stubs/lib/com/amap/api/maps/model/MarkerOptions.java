// Stand-in for AMap 3D map (the real SDK calls AMap's servers): how a marker looks and where it is.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private float anchorU = 0.5f, anchorV = 1f;
    private BitmapDescriptor icon;
    private boolean draggable;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public LatLng getPosition() { return position; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public BitmapDescriptor getIcon() { return icon; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public boolean isDraggable() { return draggable; }
}
