// Stand-in for AMap's MyLocationStyle: how the my-location point looks; the plain stand-in map
// keeps these values and draws the point as a dot.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth;
    private long interval;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    /** Milliseconds between location requests of the map's own locating; unused here. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
