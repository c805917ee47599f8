// Stand-in for MPAndroidChart's data set base: a labelled copy of the entries with colours and a value formatter.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    // The entries are copied: the callers clear and refill their lists for the next query.
    private final List<T> mEntries;
    private final String mLabel;
    private int[] mColors = {Color.rgb(100, 150, 220)};
    private int mHighLightColor = Color.rgb(255, 180, 90);
    private ValueFormatter mValueFormatter;

    public DataSet(List<T> entries, String label) {
        mEntries = new ArrayList<T>(entries);
        mLabel = label;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** The first entry at xIndex, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mEntries) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setColors(int[] colors) {
        mColors = colors.clone();
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    /** The colour of the entry at position i; the colours repeat. */
    public int getColor(int i) {
        return mColors[i % mColors.length];
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedValue(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value)
                : new DecimalFormat("#,##0.#").format(value);
    }
}
