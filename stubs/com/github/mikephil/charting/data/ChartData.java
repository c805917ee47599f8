// Stand-in for MPAndroidChart's chart data base: copies of the x labels and the data sets, with their ranges.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = new ArrayList<String>(xVals);
        mDataSets = new ArrayList<T>(dataSets);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** Number of x positions: the labels, or more if an entry's x index lies beyond them. */
    public int getXCount() {
        int n = Math.max(1, mXVals.size());
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                n = Math.max(n, e.getXIndex() + 1);
            }
        }
        return n;
    }

    /** {min, max} of all values, always including 0 and never empty. */
    public float[] getYRange() {
        float min = 0, max = 0;
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        return new float[]{min, max > min ? max : min + 1};
    }
}
