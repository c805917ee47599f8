/*
 * Request parameters carrying one int UserId, 0 until set, on top of AbsRequestContent.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 获取用户信息请求参数
 */
public class GetUserNowInfo extends AbsRequestContent{

    private int UserId;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

}
