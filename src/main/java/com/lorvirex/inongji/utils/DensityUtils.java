/*
 * Converts dp to pixels using the system display density.
 */
package com.lorvirex.inongji.utils;

import android.content.res.Resources;

/**
 * 屏幕密度换算工具类
 */
public class DensityUtils {

    /**
     * dp 转为像素
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 rounds: 3 dp at density 1.5 gives 5 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
