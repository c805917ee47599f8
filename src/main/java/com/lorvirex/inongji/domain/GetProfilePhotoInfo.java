/*
 * Request body with a Type switch and two int ids; the id that the chosen Type does not use stays
 * 0 if unset.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 获取头像请求参数：Type 0 用 CustId，1 用 UserId
 */
public class GetProfilePhotoInfo extends AbsRequestContent {
    private int CustId;
    private int UserId;
    private int Type;

    public void setCustId(int CustId) {
        this.CustId = CustId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
