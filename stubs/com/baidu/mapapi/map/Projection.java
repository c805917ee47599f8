// Stand-in for Baidu's Projection: plain Web Mercator between LatLng and view pixels, for the map's
// centre and zoom (the world is 256 * 2^zoom pixels wide) and the view's size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double mScale;
    private final double mCentreX;
    private final double mCentreY;
    private final int mWidth;
    private final int mHeight;

    Projection(LatLng centre, float zoom, int width, int height) {
        mScale = 256 * Math.pow(2, zoom);
        mCentreX = x(centre.longitude);
        mCentreY = y(centre.latitude);
        mWidth = width;
        mHeight = height;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * mScale;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mScale;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(x(p.longitude) - mCentreX + mWidth / 2.0),
                (int) Math.round(y(p.latitude) - mCentreY + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = (p.x - mWidth / 2.0 + mCentreX) / mScale;
        double y = (p.y - mHeight / 2.0 + mCentreY) / mScale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
