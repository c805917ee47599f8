// Stand-in for Baidu's MarkerOptions: position, icon, extra info and anchor (default: bottom centre) of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private Bundle mExtraInfo;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1f;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    Overlay createOverlay() {
        // Unlike Baidu's, which throws when position or icon is unset, this builds the marker
        // regardless.
        return new Marker(mPosition, mIcon, mExtraInfo, mAnchorX, mAnchorY);
    }
}
