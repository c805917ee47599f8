/*
 * Response for the profile photo: an IsSuccess flag and a Data string.
 */
package com.lorvirex.inongji.domain;

/**
 * 获取头像信息返回实体类
 */
public class GetProfilePhotoResultInfo {
    /**
     * IsSuccess : true
     * Data : image url
     */

    private boolean IsSuccess;
    /**
     * A plain string with no format check; it stays null until set.
     */
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
