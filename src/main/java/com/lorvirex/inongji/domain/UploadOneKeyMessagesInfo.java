/*
 * Carries the fields of a one-key repair request: a customer id, a batch number, a file list, a
 * remark, an address, a contact and a phone. Each field has a plain getter and setter. It extends
 * AbsRequestContent, so it can go wherever that request type is expected.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 一键报修类
 * 
 *
 */
public class UploadOneKeyMessagesInfo extends AbsRequestContent {
	private int CustomerId;
	private String FBatchNo;
	/**
	 * The file list is held as one String, not a collection. Every setter stores its value without
	 * a check, so null or empty values pass through.
	 */
	private String FileList;
	private String Remark;
	private String Address;
	private String FContact;
	private String Phone;
	public int getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}
	public String getFBatchNo() {
		return FBatchNo;
	}
	public void setFBatchNo(String fBatchNo) {
		FBatchNo = fBatchNo;
	}
	public String getFileList() {
		return FileList;
	}
	public void setFileList(String fileList) {
		FileList = fileList;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getFContact() {
		return FContact;
	}
	public void setFContact(String fContact) {
		FContact = fContact;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	
}
