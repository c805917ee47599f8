/*
 * Holds the yearly total work-area reply named in its own heading: a success flag and a list of
 * rows. Each row has an FModel string, a Mianji double and a Date string.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 年全部作业面积
 * 
 *
 */
public class YearTaskAllResultInfo {

	private boolean IsSuccess;
	/**
	 * Null until setData runs, since no default list is made.
	 */
	private List<DataEntity> Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public static class DataEntity {
		private String FModel;
		/**
		 * Kept as a double, so fractional areas keep their decimals.
		 */
		private double Mianji;
		private String Date;

		public String getFModel() {
			return FModel;
		}

		public void setFModel(String FModel) {
			this.FModel = FModel;
		}

		public double getMianji() {
			return Mianji;
		}

		public void setMianji(double Mianji) {
			this.Mianji = Mianji;
		}

		public String getDate() {
			return Date;
		}

		public void setDate(String Date) {
			this.Date = Date;
		}
	}
}
