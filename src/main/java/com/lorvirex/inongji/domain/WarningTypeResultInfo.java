/*
 * Holds a fault-analysis reply: a success flag and a list of DataEntity rows. Each row pairs an
 * FModel string with an int Sum.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 故障分析解析
 * 
 *
 */
public class WarningTypeResultInfo {


	private boolean IsSuccess;
	/**
	 * Stays null until setData is called, since no default list is created.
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

	/**
	 * Static nested, so rows can be created without an outer instance.
	 */
	public static class DataEntity {
		private String FModel;
		private int Sum;

		public String getFModel() {
			return FModel;
		}

		public void setFModel(String FModel) {
			this.FModel = FModel;
		}

		public int getSum() {
			return Sum;
		}

		public void setSum(int Sum) {
			this.Sum = Sum;
		}
	}
}
