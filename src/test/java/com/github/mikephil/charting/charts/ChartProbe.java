package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;

/** Lets tests read the data and the marker a chart was handed (protected fields of the chart stand-in). */
public final class ChartProbe {

    public static ChartData<?> data(Chart<?> chart) {
        return chart.mData;
    }

    public static MarkerView marker(Chart<?> chart) {
        return chart.mMarkerView;
    }
}
