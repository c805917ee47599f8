/*
 * Extends AbsRequestContent with a single FBatchNo string, which is stored and returned as given
 * with no checks.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class ADetailInfo extends AbsRequestContent {
    private String FBatchNo;

    public String getFBatchNo() {
        return FBatchNo;
    }

    public void setFBatchNo(String FBatchNo) {
        this.FBatchNo = FBatchNo;
    }
}
