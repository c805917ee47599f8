package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.data.ChartData;

/** Lets tests read the data a chart was handed (a protected field of the chart stand-in). */
public final class ChartProbe {

    public static ChartData<?> data(Chart<?> chart) {
        return chart.mData;
    }
}
