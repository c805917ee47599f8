/*
 * Request body with the same four string fields as CumulativeTaskInfo: start date, end date, model
 * and type. Any left unset stays null.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 作业时间明细请求参数
 */
public class TimeTaskAnalysisInfo extends AbsRequestContent {
    private String startdate;
    private String enddate;
    private String fmodel;
    private String type;

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFmodel(String fmodel) {
        this.fmodel = fmodel;
    }

    public void setType(String type) {
        this.type = type;
    }
}
