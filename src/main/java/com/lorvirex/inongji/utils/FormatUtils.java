package com.lorvirex.inongji.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//转换格式用天
    public static SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy", Locale.CHINA);//转换格式用年
    public static SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM", Locale.CHINA);//转换格式用月

    /**
     * 年月日的格式化 转换成格式yyyy-MM-dd
     */
    public static void setButtonDay(TextView button, Date date) {
        button.setText(formatter.format(date));
    }

    /**
     * 年月的格式化 转换成格式yyyy-MM
     */
    public static void setButtonMonth(TextView button, Date date) {
        button.setText(formatter2.format(date));
    }

    /**
     * 年 的格式化 转换成格式yyyy
     */
    public static void setButtonYear(TextView button, Date date) {
        button.setText(formatter1.format(date));
    }

}
