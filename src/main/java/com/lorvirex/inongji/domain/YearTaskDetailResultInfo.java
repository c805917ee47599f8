/*
 * Holds a work-detail reply: a success flag and a list of rows, each with an FModel, a double
 * Mianji and a Date string. Its DataEntity is its own nested class, so rows from this reply and
 * from YearTaskAllResultInfo are different types even though their fields match.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**作业明细
 * 
 *
 */
public class YearTaskDetailResultInfo {

		private boolean IsSuccess;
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
