/*
 * Turns a second count into clock text or a degree-minute-second string, dropping leading zero
 * units.
 */
package com.lorvirex.inongji.utils;

/**
 * 时间格式化工具类
 */
public class TimeFormatter {

    /**
     * 格式化秒数格式，小时为00时只显示分:秒
     *
     * @param time 总秒数
     * @return 格式化后的时间字符串
     */
    public static String formatTime(int time) {
        // Example: 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05", since
        // a zero hour is omitted.
        int hour = time / 60 / 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        int minute = time / 60 % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        int second = time % 60;
        String secondStr = second < 10 ? "0" + second : "" + second;
        return !"00".equals(hourStr) ?
                hourStr + ":" + minuteStr + ":" + secondStr :
                minuteStr + ":" + secondStr;
    }

    // 格式化为度分秒
    public static String formatTimeAsDms(int time) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = time / 60 / 60;
        minute = time / 60 % 60;
        second = time % 60;
        // Leading zero units are dropped but inner zeros kept: 3725 gives "1°2'5''", 3605 gives
        // "1°0'5''", and 65 gives "1'5''".
        if (hour != 0)
            return hour + "°" + minute + "'" + second + "''";
        if (minute != 0)
            return minute + "'" + second + "''";
        return second + "''";
    }

}
