/*
 * Response holding only an IsSuccess flag, read through isIsSuccess and set through setIsSuccess.
 */
package com.lorvirex.inongji.domain;

/**
 * 获取同一天的消息数量返回实体类
 */
public class GetNumResultInfo {
    /**
     * IsSuccess : true
     */

    private boolean IsSuccess;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
