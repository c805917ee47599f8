/*
 * Holds an int result and a success flag; neither is checked or converted, and they read 0 and
 * false until set.
 */
package com.lorvirex.inongji.domain;

/**
 * 功能描述：设置用户头像返回
 */

public class HeanderPhotoResultInfo {

    private int Data;
    private boolean IsSuccess;

    public int getData() {
        return Data;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
