package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 老板名下农机编号请求参数
 */
public class GetAllNumberInfo extends AbsRequestContent {
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
