/*
 * Holds a success flag and a list of DataEntity rows, each carrying a batch number, Latitude and
 * Longitude, WarningState and WarnTypeLongName text, two double values, a time string and other
 * descriptive strings. Only DataEntity is Serializable, so single rows can go through Java
 * serialization while the wrapper cannot. Data is null until setData runs, and toString prints
 * every field of a row.
 */
package com.lorvirex.inongji.domain;

import java.io.Serializable;
import java.util.List;

public class ErrorAllResultInfo {


    private boolean IsSuccess;
    /**
     * Null until setData runs; the list is kept by reference, not copied.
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
     * Serializable without a serialVersionUID, so adding or removing a field changes the derived
     * id and breaks reading of copies written before the change.
     */
    public static class DataEntity implements Serializable {

        private String FBatchNo;
        /**
         * Here the coordinates are called Latitude and Longitude, while ADetailResultInfo names
         * its pair Lat and Lng.
         */
        private double Latitude;
        private double Longitude;
        /**
         * WarningState is a String here, while GetAllMachinesResultInfo holds a field of the same
         * name as a boolean.
         */
        private String WarningState;
        private String WarnTypeLongName;
        private String FModel;
        private String FName;
        /**
         * Both values are doubles that default to 0.0, and this class never compares them.
         */
        private double WarningValue;
        private double WarningTemplateValue;
        /**
         * Kept as text; no date parsing.
         */
        private String WarningTime;
        private String EquipmentNum;

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public String getWarningState() {
            return WarningState;
        }

        public void setWarningState(String WarningState) {
            this.WarningState = WarningState;
        }

        public String getWarnTypeLongName() {
            return WarnTypeLongName;
        }

        public void setWarnTypeLongName(String WarnTypeLongName) {
            this.WarnTypeLongName = WarnTypeLongName;
        }

        public String getFModel() {
            return FModel;
        }

        public void setFModel(String FModel) {
            this.FModel = FModel;
        }

        public String getFName() {
            return FName;
        }

        public void setFName(String FName) {
            this.FName = FName;
        }

        public double getWarningValue() {
            return WarningValue;
        }

        public void setWarningValue(double WarningValue) {
            this.WarningValue = WarningValue;
        }

        public double getWarningTemplateValue() {
            return WarningTemplateValue;
        }

        public void setWarningTemplateValue(double WarningTemplateValue) {
            this.WarningTemplateValue = WarningTemplateValue;
        }

        public String getWarningTime() {
            return WarningTime;
        }

        public void setWarningTime(String WarningTime) {
            this.WarningTime = WarningTime;
        }

        public String getEquipmentNum() {
            return EquipmentNum;
        }

        public void setEquipmentNum(String EquipmentNum) {
            this.EquipmentNum = EquipmentNum;
        }

        @Override
        public String toString() {
            // Lists all 11 fields in declaration order, quoting strings but not doubles. Example:
            // a row with only FBatchNo "E2" and WarningValue 3.5 set gives
            // DataEntity{FBatchNo='E2', Latitude=0.0, Longitude=0.0, WarningState='null', ...,
            // WarningValue=3.5, WarningTemplateValue=0.0, ...}.
            return "DataEntity{" +
                    "FBatchNo='" + FBatchNo + '\'' +
                    ", Latitude=" + Latitude +
                    ", Longitude=" + Longitude +
                    ", WarningState='" + WarningState + '\'' +
                    ", WarnTypeLongName='" + WarnTypeLongName + '\'' +
                    ", FModel='" + FModel + '\'' +
                    ", FName='" + FName + '\'' +
                    ", WarningValue=" + WarningValue +
                    ", WarningTemplateValue=" + WarningTemplateValue +
                    ", WarningTime='" + WarningTime + '\'' +
                    ", EquipmentNum='" + EquipmentNum + '\'' +
                    '}';
        }
    }
}
