/*
 * Holds the answer to the real-time statistics request: a success flag and a list of DataEntity
 * rows. Each row carries product and device numbers, a timestamp, and WorkingAarea, WorkingOil and
 * Proportion values alongside their His-prefixed counterparts. No totals, ratios or checks are
 * computed here, and every value passes through its setter and getter unchanged.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 功能描述：实时统计返回值
 */

public class GetWorkNowResultInfo {

    private boolean IsSuccess;

    /**
     * Null until setData is called, which a caller iterating it must tell apart from an empty
     * list. The getter returns the stored list itself rather than a copy.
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
        private int Id;
        private String ProductNo;
        private String DeviceNo;
        /**
         * Timestamp kept as raw text, like CreateUtc; no parsing is done here.
         */
        private String StatisticsDateTime;
        /**
         * The accessor names repeat the spelling WorkingAarea, as do those of HisWorkingAarea, so
         * callers must use that exact name.
         */
        private double WorkingAarea;
        private double WorkingOil;
        /**
         * Stored as given; this class does not derive it from WorkingAarea or WorkingOil, and
         * HisProportion is likewise independent of its neighbours.
         */
        private double Proportion;
        private double HisWorkingAarea;
        private double HisWorkingOil;
        private double HisProportion;
        private String CreateUtc;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public String getDeviceNo() {
            return DeviceNo;
        }

        public void setDeviceNo(String DeviceNo) {
            this.DeviceNo = DeviceNo;
        }

        public String getStatisticsDateTime() {
            return StatisticsDateTime;
        }

        public void setStatisticsDateTime(String StatisticsDateTime) {
            this.StatisticsDateTime = StatisticsDateTime;
        }

        public double getWorkingAarea() {
            return WorkingAarea;
        }

        public void setWorkingAarea(double WorkingAarea) {
            this.WorkingAarea = WorkingAarea;
        }

        public double getWorkingOil() {
            return WorkingOil;
        }

        public void setWorkingOil(double WorkingOil) {
            this.WorkingOil = WorkingOil;
        }

        public double getProportion() {
            return Proportion;
        }

        public void setProportion(double Proportion) {
            this.Proportion = Proportion;
        }

        public double getHisWorkingAarea() {
            return HisWorkingAarea;
        }

        public void setHisWorkingAarea(double HisWorkingAarea) {
            this.HisWorkingAarea = HisWorkingAarea;
        }

        public double getHisWorkingOil() {
            return HisWorkingOil;
        }

        public void setHisWorkingOil(double HisWorkingOil) {
            this.HisWorkingOil = HisWorkingOil;
        }

        public double getHisProportion() {
            return HisProportion;
        }

        public void setHisProportion(double HisProportion) {
            this.HisProportion = HisProportion;
        }

        public String getCreateUtc() {
            return CreateUtc;
        }

        public void setCreateUtc(String CreateUtc) {
            this.CreateUtc = CreateUtc;
        }
    }
}
