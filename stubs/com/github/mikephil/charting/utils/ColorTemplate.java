// Stand-in for MPAndroidChart's ColorTemplate: a palette for bars and slices.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(220, 80, 70), Color.rgb(240, 170, 50), Color.rgb(90, 170, 80),
            Color.rgb(60, 140, 200), Color.rgb(150, 90, 180)
    };
}
