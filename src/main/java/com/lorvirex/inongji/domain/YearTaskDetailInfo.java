/*
 * Request body with three strings, a date, a batch number and a type, each null until set.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 单机作业面积请求参数
 */
public class YearTaskDetailInfo extends AbsRequestContent {
    private String date;
    private String FBatchNo;
    private String type;

    public void setDate(String date) {
        this.date = date;
    }

    public void setFBatchNo(String FBatchNo) {
        this.FBatchNo = FBatchNo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
