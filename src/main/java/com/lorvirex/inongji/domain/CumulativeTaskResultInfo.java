/*
 * Holds a success flag and a list of DataEntity rows, each pairing a TimeKey and an FModel with a
 * SumWorkingHour total. Data is null until setData runs, and the list is stored by reference, so
 * later changes made by its owner show through getData.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

public class CumulativeTaskResultInfo {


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

        /**
         * A double total, so an unset value reads as 0.0.
         */
        private double SumWorkingHour;
        private String TimeKey;
        private String FModel;

        public double getSumWorkingHour() {
            return SumWorkingHour;
        }

        public void setSumWorkingHour(double SumWorkingHour) {
            this.SumWorkingHour = SumWorkingHour;
        }

        public String getTimeKey() {
            return TimeKey;
        }

        public void setTimeKey(String TimeKey) {
            this.TimeKey = TimeKey;
        }

        public String getFModel() {
            return FModel;
        }

        public void setFModel(String FModel) {
            this.FModel = FModel;
        }
    }
}
