// Stand-in for MPAndroidChart's chart base: a View that keeps its data and draws it in onDraw; a touch
// selects the value under it, tells the listener and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<D extends ChartData<?>> extends View {
    protected D mData;
    protected Highlight mHighlight;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Legend mLegend = new Legend();
    private final float[] mExtraOffsets = new float[4];
    private OnChartValueSelectedListener mListener;
    protected MarkerView mMarkerView;
    private String mDescription = "";
    private boolean mDrawGridBackground = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
    }

    /** Keeps the data (dropping any selection) and redraws. */
    public void setData(D data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /** Kept only: the stand-in draws no description. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
        invalidate();
    }

    /** Extra space (dp) around the drawing area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** No animation: the final state is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** The drawing area: the view less its padding and the extra offsets. */
    protected RectF contentRect() {
        return new RectF(getPaddingLeft() + mExtraOffsets[0] * mDensity,
                getPaddingTop() + mExtraOffsets[1] * mDensity,
                getWidth() - getPaddingRight() - mExtraOffsets[2] * mDensity,
                getHeight() - getPaddingBottom() - mExtraOffsets[3] * mDensity);
    }

    /** Draws mData (never null here) inside the content rectangle. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The value drawn at (x, y), or null when there is none. */
    protected abstract Highlight valueAt(RectF content, float x, float y);

    /** The point {x, y} the marker of a selected value points at. */
    protected abstract float[] markerPoint(RectF content, Highlight h);

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = contentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (mData == null) {
            return;
        }
        drawData(canvas, content);
        if (mHighlight != null && mMarkerView != null) {
            float[] p = markerPoint(content, mHighlight);
            mMarkerView.draw(canvas, p[0], p[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        mHighlight = valueAt(contentRect(), event.getX(), event.getY());
        if (mHighlight == null) {
            if (mListener != null) {
                mListener.onNothingSelected();
            }
        } else {
            int set = mHighlight.getDataSetIndex();
            Entry e = mData.getDataSets().get(set).getEntryForXIndex(mHighlight.getXIndex());
            if (mMarkerView != null) {
                mMarkerView.refreshContent(e, set);
            }
            if (mListener != null) {
                mListener.onValueSelected(e, set, mHighlight);
            }
        }
        invalidate();
        return true;
    }

    /** Draws text centred on x with its baseline at y. */
    protected void drawText(Canvas canvas, String text, float x, float y, int color) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, mPaint);
    }
}
