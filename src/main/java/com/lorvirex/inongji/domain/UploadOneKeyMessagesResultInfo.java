/*
 * Holds the reply to a one-key repair upload: a success flag and a single Data string, each with
 * plain accessors.
 */
package com.lorvirex.inongji.domain;

/**
 * 一键报修返回解析类
 * 
 */
public class UploadOneKeyMessagesResultInfo {

	private String Data;
	private boolean IsSuccess;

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
