/*
 * Holds a success flag and a list of DataEntity rows, each pairing a TimeKey string and an FModel
 * string with a SumWorkingHour double. Values pass through the accessors unchanged; no summing or
 * grouping happens here.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 功能描述：时间任务分析返回
 */

public class TimeTaskAnalysisResultInfo {

    private boolean IsSuccess;

    /**
     * Null until setData is called; the getter returns the stored list itself.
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
