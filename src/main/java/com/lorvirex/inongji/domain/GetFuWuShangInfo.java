/*
 * Request body with two int ids; the one that is not set stays 0.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 获取用户关联服务商请求参数：客户用 CustId，老板用 UserId
 */
public class GetFuWuShangInfo extends AbsRequestContent {
    private int CustId;
    private int UserId;

    public void setCustId(int CustId) {
        this.CustId = CustId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
