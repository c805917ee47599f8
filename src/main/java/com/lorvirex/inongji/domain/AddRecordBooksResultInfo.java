/*
 * Pairs an int Data with an IsSuccess flag; they read as 0 and false until their setters run.
 */
package com.lorvirex.inongji.domain;

public class AddRecordBooksResultInfo {
    private int Data;
    private boolean IsSuccess;

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        Data = data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }
}
