/*
 * Writes a Date into a TextView at day, month or year precision, using three public static
 * formatters. Because the formatter fields are public and non-final, other code can replace them,
 * and every later call then uses the replacement.
 */
package com.lorvirex.inongji.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    /**
     * Each of these patterns is applied to the date argument only; no time-of-day fields are ever
     * shown.
     */
    public static SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//转换格式用天
    public static SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.CHINA);//转换格式用年
    public static SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);//转换格式用月

    /**
     * 年月日的格式化 转换成格式yyyy-MM-dd
     */
    public static void setButtonDay(TextView button, Date date) {
        button.setText(dayFormatter.format(date));
    }

    /**
     * 年月的格式化 转换成格式yyyy-MM
     */
    public static void setButtonMonth(TextView button, Date date) {
        button.setText(monthFormatter.format(date));
    }

    /**
     * 年 的格式化 转换成格式yyyy
     */
    public static void setButtonYear(TextView button, Date date) {
        button.setText(yearFormatter.format(date));
    }

}
