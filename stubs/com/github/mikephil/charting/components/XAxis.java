// Stand-in for MPAndroidChart's XAxis: where the x labels go, the axis line, and labels to skip.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private int mLabelsToSkip;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** Kept only: the stand-in draws no grid lines. */
    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    /** Labels left out between two drawn labels; 0 draws every label. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
