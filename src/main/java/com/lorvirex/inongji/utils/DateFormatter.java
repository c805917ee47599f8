/*
 * Formats dates into display strings. Preset shapes pick one of several shared SimpleDateFormat
 * instances, in either Chinese year-month-day style or dash style. Free patterns get a new
 * formatter per call. Overloads without an isChinese flag default to the Chinese style.
 */
package com.lorvirex.inongji.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public class DateFormatter {
    public enum DateType {yMd, yMdhm, yMdhms, hms}

    /**
     * The default for every overload that takes no isChinese argument.
     */
    private static final boolean SUPPORT_CHINESE = true;        //是否支持显示中文简体化

    /**
     * Shared formatters, built once with the China locale and reused by every call to the preset
     * overloads.
     */
    private static SimpleDateFormat chineseYMdhmsFormat = new SimpleDateFormat("yyyy年MM月dd日 " +
            "HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat yMdhmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    private static SimpleDateFormat chineseYMdhmFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
            Locale.CHINA);
    private static SimpleDateFormat yMdhmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.CHINA);
    private static SimpleDateFormat chineseYMdFormat = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
    private static SimpleDateFormat yMdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    public static String getCurrentTime(DateType type) {
        return getFormattedTime(new Date(), type, SUPPORT_CHINESE);
    }

    public static String getCurrentTime(DateType type, boolean isChinese) {
        return getFormattedTime(new Date(), type, isChinese);
    }

    public static String getCurrentTime(String pattern) {
        return getFormattedTime(new Date(), pattern);
    }

    public static String getFormattedTime(Date date, DateType type) {
        return getFormattedTime(date, type, SUPPORT_CHINESE);
    }

    /**
     * Chooses the pattern from the type and style. For example, yMdhm with isChinese false gives
     * "yyyy-MM-dd HH:mm", and with true gives "yyyy年MM月dd日 HH:mm". A null type throws
     * NullPointerException at the switch.
     */
    public static String getFormattedTime(Date date, DateType type, boolean isChinese) {
        /* 选择模板 */
        SimpleDateFormat formatter = null;
        switch (type) {
            case yMdhms:
                formatter = isChinese ? chineseYMdhmsFormat : yMdhmsFormat;
                break;
            case yMdhm:
                formatter = isChinese ? chineseYMdhmFormat : yMdhmFormat;
                break;
            case yMd:
                formatter = isChinese ? chineseYMdFormat : yMdFormat;
                break;
            // hms has one pattern only, so the isChinese flag is ignored for it.
            case hms:
                formatter = hmsFormat;
                break;
        }
        /* 对date按指定模板进行格式化，返回 */
        return formatter.format(date);
    }

    /**
     * Builds a fresh formatter from the caller's pattern; a malformed pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getFormattedTime(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        return formatter.format(date);
    }
}
