/*
 * Request body with three strings: start time, end time and type. Unlike WarningNumInfo, it has no
 * model field.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 各型号报警占比请求参数
 */
public class WarningTypeInfo extends AbsRequestContent {
    private String starttime;
    private String endtime;
    private String type;

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
