/*
 * Request body for one page of records: a customer id plus page index and page size, all ints that
 * default to 0.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 根据客户ID分页获取报修记录请求参数
 */
public class GetRepairRecordInfo extends AbsRequestContent {
    private int CustId;
    private int PageIndex;
    private int PageSize;

    public void setCustId(int custId) {
        CustId = custId;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
