// Stand-in for Baidu's Marker: an icon at a position, anchored at a fraction of its size, with extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final Bundle extraInfo;
    final float anchorX;
    final float anchorY;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, float anchorX, float anchorY) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
