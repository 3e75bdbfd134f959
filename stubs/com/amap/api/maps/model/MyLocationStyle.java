// Stand-in for the AMap (Gaode) maps SDK: how the map shows the user's position. Kept, not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth;

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * Only the icon reads back here; AMap's MyLocationStyle also has getters for anchor, colours
     * and stroke width.
     */
    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
