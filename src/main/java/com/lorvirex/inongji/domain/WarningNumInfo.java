/*
 * Request body of four strings: model, start time, end time and type, each null until set. Its
 * time fields use start/end time names, not the date names of the task requests.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 报警类型统计请求参数
 */
public class WarningNumInfo extends AbsRequestContent {
    private String fmodel;
    private String starttime;
    private String endtime;
    private String type;

    public void setFmodel(String fmodel) {
        this.fmodel = fmodel;
    }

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
