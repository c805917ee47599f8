/*
 * Request body with two strings, the mobile number and the verification code, each null until its
 * setter is called.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 登录请求参数：手机号和验证码
 */
public class LoginInfo extends AbsRequestContent {
    private String Mobile;
    private String VerificationCode;

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setVerificationCode(String VerificationCode) {
        this.VerificationCode = VerificationCode;
    }
}
