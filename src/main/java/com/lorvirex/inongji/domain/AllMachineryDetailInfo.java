/*
 * Request body carrying only the boss's user id, which this class sets but never reads.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 老板实时定位请求：老板名下的全部农机
 */
public class AllMachineryDetailInfo extends AbsRequestContent {
    private int UserId;

    public void setUserId(int userId) {
        UserId = userId;
    }
}
