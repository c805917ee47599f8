// Stand-in for Baidu's PolylineOptions: points, colour (ARGB) and width in pixels of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints = new ArrayList<>();
    private int mColor = 0xff000000;
    private int mWidth = 5;

    public PolylineOptions points(List<LatLng> points) {
        // Unlike Baidu's, accepts fewer than two points; null fails in the copy.
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(mPoints, mColor, mWidth);
    }
}
