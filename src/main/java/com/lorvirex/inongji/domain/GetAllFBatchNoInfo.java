/*
 * Request body with two int ids, CustId and UserId; either one left unset stays 0.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 获取农机编号请求参数：农户按 CustId，代理商按 UserId
 */
public class GetAllFBatchNoInfo extends AbsRequestContent {

    private int CustId;
    private int UserId;

    public void setCustId(int custId) {
        CustId = custId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
