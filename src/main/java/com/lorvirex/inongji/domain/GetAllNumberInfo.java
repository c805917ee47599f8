/*
 * Request body holding one user id as a string.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 老板名下农机编号请求参数（UserId，与 GetAllFBatchNoInfo 同名）
 */
public class GetAllNumberInfo extends AbsRequestContent {
    private String UserId;

    /**
     * The setter's lowercase name differs from the field, but it writes UserId.
     */
    public void setUserid(String userid) {
        UserId = userid;
    }
}
