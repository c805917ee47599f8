// Stand-in for Baidu's BaiduMap: keeps the map status (centre, zoom, visible bounds from the view's size),
// the overlays, the "my location" data and the listeners of one MapView. Status changes apply at once
// and are reported start, change, finish.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    private LatLng mTarget = new LatLng(35, 105);
    private float mZoom = 4;
    private float mMinZoom = 3;
    private float mMaxZoom = 21;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMapLoadedCallback loadedCallback;
    OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mStatusListener;
    OnMyLocationClickListener myLocationClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mMaxZoom = max;
        mMinZoom = min;
        mZoom = Math.max(min, Math.min(max, mZoom));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        // Only customMarker is used when the stub's view draws "my location"; locationMode and
        // enableDirection are stored but ignored, whereas Baidu's map can show the heading.
        myLocationConfiguration = configuration;
        mView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mView.invalidate();
    }

    /** The markers on the map whose position lies in the bounds, in the order they were added. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).position)) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, mView.mapWidth(), mView.mapHeight());
    }

    public MapStatus getMapStatus() {
        Projection p = getProjection();
        LatLng northeast = p.fromScreenLocation(new Point(mView.mapWidth(), 0));
        LatLng southwest = p.fromScreenLocation(new Point(0, mView.mapHeight()));
        return new MapStatus(mTarget, mZoom, new LatLngBounds(northeast, southwest));
    }

    /**
     * Unlike Baidu's map, which animates the move over time and reports onMapStatusChange
     * repeatedly along the way, this stub sets the centre and zoom at once. It then calls start,
     * one change and finish in a row before returning, and clamps the zoom to the min/max range.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(getMapStatus());
        }
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, update.zoom));
        }
        mView.invalidate();
        if (listener != null) {
            MapStatus status = getMapStatus();
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    void clear() {
        overlays.clear();
        mView.invalidate();
    }
}
