/*
 * Request body holding one mobile number string, null until set.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 获取验证码请求参数
 */
public class GetNumInfo extends AbsRequestContent {
    private String Mobile;

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
}
