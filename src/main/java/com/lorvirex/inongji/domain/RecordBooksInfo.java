/*
 * Request body of four strings: customer id, batch number, start date and end date.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 功能描述：账本查询请求（客户、农机编号、起止日期）
 */
public class RecordBooksInfo extends AbsRequestContent {
    /**
     * The customer id is a string here, while MapDeviceInfo and other requests hold it as an int.
     */
    private String CustId;
    private String FBatchNo;
    private String StartDate;
    private String EndDate;

    public void setCustId(String custId) {
        CustId = custId;
    }

    public void setFBatchNo(String FBatchNo) {
        this.FBatchNo = FBatchNo;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }
}
