// Stand-in for Baidu's Polyline: a line through points, drawn in one colour and width.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;

    Polyline(List<LatLng> points, int color, int width) {
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
