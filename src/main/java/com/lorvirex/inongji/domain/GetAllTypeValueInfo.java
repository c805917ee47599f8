/*
 * Request parameters for looking up a customer's alert types: one CustId string added to
 * AbsRequestContent's content.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 根据客户ID 获取客户预警类型信息请求参数
 */
public class GetAllTypeValueInfo extends AbsRequestContent{
    private String CustId;

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

}
