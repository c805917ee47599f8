// Stand-in for MPAndroidChart's LineDataSet: one line with its point circles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean mDrawCubic;
    private boolean mDrawCircles = true;
    private float mCircleSize = 3f;
    private int mCircleColor = Color.rgb(100, 150, 220);
    private int mCircleColorHole = Color.WHITE;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Kept only: the stand-in draws straight segments. */
    public void setDrawCubic(boolean drawCubic) {
        mDrawCubic = drawCubic;
    }

    public void setDrawCircles(boolean drawCircles) {
        mDrawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /** Radius in dp. */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    /**
     * Returns the size as set; MPAndroidChart's setter converts dp to pixels, so its getter gives
     * pixels.
     */
    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleColorHole() {
        return mCircleColorHole;
    }
}
