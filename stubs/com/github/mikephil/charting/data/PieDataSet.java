// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    private float mSliceSpace;
    private float mSelectionShift = 12f;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Kept only: slices are drawn without gaps. */
    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    /** How far (px) a selected slice moves out of the pie. */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }
}
