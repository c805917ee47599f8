/*
 * Request content for the real-time statistics call, extending AbsRequestContent with a user id, a
 * batch number and a date.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 功能描述：实时统计请求
 */

public class GetWorkNowInfo extends AbsRequestContent {
    /**
     * These fields are public and also have accessors, so setting one directly or through its
     * setter has the same effect.
     */
    public int userid;
    public String FBatchNo;//批次号
    /**
     * Held as an unparsed string; no format is enforced here.
     */
    public String date;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFBatchNo() {
        return FBatchNo;
    }

    public void setFBatchNo(String FBatchNo) {
        this.FBatchNo = FBatchNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
