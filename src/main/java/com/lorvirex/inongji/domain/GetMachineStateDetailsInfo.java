/*
 * Request parameters for a device's state details, holding one device number string on top of
 * AbsRequestContent.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 根据设备编号获取设备状态详请求参数
 */
public class GetMachineStateDetailsInfo extends AbsRequestContent{
    private String fBatchNo;

    public String getFBatchNo() {
        return fBatchNo;
    }

    public void setFBatchNo(String fBatchNo) {
        this.fBatchNo = fBatchNo;
    }
}
