/*
 * Request parameters for customer feedback lookup: UserId, CustId and Type, all ints, added to
 * AbsRequestContent.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 根据类型和客户ID获取客户意见反馈请求参数
 */
public class GetOpinionFeedbackInfo extends AbsRequestContent {

    private int UserId;
    private int CustId;
    /**
     * Type is a bare int with no range check here; any of the three ints left unset stays 0.
     */
    private int Type;
    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getCustId() {
        return CustId;
    }

    public void setCustId(int custId) {
        CustId = custId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }



}
