// Stand-in for Baidu's MapView: a view holding a BaiduMap. It draws the overlays plainly (polylines as
// lines, markers as their icons or dots, "my location" as its icon or a blue dot), reports the map as
// loaded once laid out, and turns a tap into a marker, "my location" or map click and a long press into
// a long click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot = 8 * getResources().getDisplayMetrics().density;
    private final GestureDetector mGestures;
    private boolean mLoaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tap(e.getX(), e.getY(), true);
            }
        });
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Baidu's MapView expects these lifecycle calls to manage its rendering; in this stub onResume
     * and onPause do nothing, and onDestroy only clears the overlays.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    /** The stand-in map shows no zoom controls, so their position is not used. */
    public void setZoomControlsPosition(Point point) {
    }

    /** The map's size: the view's, or the screen's while the view is not laid out yet. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Baidu's callback fires once the map has loaded; this stub fires it on the first layout
        // with a non-zero size, because it has no tiles to load.
        if (!mLoaded && getWidth() > 0 && getHeight() > 0) {
            mLoaded = true;
            if (mMap.loadedCallback != null) {
                mMap.loadedCallback.onMapLoaded();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses are recognised here. Unlike Baidu's map, dragging and
        // pinching neither pan nor zoom, so the view changes only through animateMapStatus.
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void tap(float x, float y, boolean longPress) {
        Projection p = mMap.getProjection();
        if (!longPress) {
            for (int i = mMap.overlays.size() - 1; i >= 0; i--) {
                Overlay o = mMap.overlays.get(i);
                if (o instanceof Marker && markerRect((Marker) o, p).contains(x, y)) {
                    if (mMap.markerClickListener != null) {
                        mMap.markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
            RectF me = myLocationRect(p);
            if (me != null && me.contains(x, y) && mMap.myLocationClickListener != null
                    && mMap.myLocationClickListener.onMyLocationClick()) {
                return;
            }
        }
        LatLng latLng = p.fromScreenLocation(new Point((int) x, (int) y));
        if (longPress && mMap.longClickListener != null) {
            mMap.longClickListener.onMapLongClick(latLng);
        } else if (!longPress && mMap.clickListener != null) {
            mMap.clickListener.onMapClick(latLng);
        }
    }

    private RectF iconRect(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, Projection p) {
        Point pt = p.toScreenLocation(position);
        Bitmap b = icon == null ? null : icon.bitmap(getContext());
        float w = b != null ? b.getWidth() : 2 * mDot;
        float h = b != null ? b.getHeight() : 2 * mDot;
        float left = pt.x - w * anchorX;
        float top = pt.y - h * anchorY;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF markerRect(Marker m, Projection p) {
        return iconRect(m.position, m.icon, m.anchorX, m.anchorY, p);
    }

    private RectF myLocationRect(Projection p) {
        MyLocationData d = mMap.myLocationData;
        if (!mMap.myLocationEnabled || d == null) {
            return null;
        }
        MyLocationConfiguration c = mMap.myLocationConfiguration;
        return iconRect(new LatLng(d.latitude, d.longitude), c == null ? null : c.customMarker, 0.5f, 0.5f, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat background colour stands in for Baidu's map tiles; only polylines, markers and
        // "my location" are drawn on top of it.
        canvas.drawColor(0xfff2efe9);
        Projection p = mMap.getProjection();
        for (Overlay o : new ArrayList<>(mMap.overlays)) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    Point pt = p.toScreenLocation(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(pt.x, pt.y);
                    } else {
                        path.lineTo(pt.x, pt.y);
                    }
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.color);
                mPaint.setStrokeWidth(line.width);
                canvas.drawPath(path, mPaint);
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                drawIcon(canvas, markerRect(m, p), m.icon, 0xffe53935);
            }
        }
        RectF me = myLocationRect(p);
        if (me != null) {
            MyLocationConfiguration c = mMap.myLocationConfiguration;
            drawIcon(canvas, me, c == null ? null : c.customMarker, 0xff1e88e5);
        }
    }

    private void drawIcon(Canvas canvas, RectF rect, BitmapDescriptor icon, int dotColor) {
        Bitmap b = icon == null ? null : icon.bitmap(getContext());
        if (b != null) {
            canvas.drawBitmap(b, null, rect, null);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(dotColor);
            canvas.drawOval(rect, mPaint);
        }
    }
}
