/*
 * Holds a success flag and a list of DataEntity rows, each with names, a batch number, customer
 * fields, a boolean WarningState with its type text, two double values and a time, and three
 * readings: EngineRotation, WaterTemp and OilPressure. Data is null until setData runs. The
 * accessors are plain, and the getter for the boolean WarningState is getWarningState rather than
 * isWarningState.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

public class GetAllMachinesResultInfo {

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

    /**
     * Not Serializable, unlike the rows of ErrorAllResultInfo and ADetailResultInfo.
     */
    public static class DataEntity {

        private String CreateDate;
        private String FName;
        private String FBatchNo;
        /**
         * customername, phoneno and customerid start in lower case, unlike the other fields, yet
         * their accessors still capitalise, as in getCustomername.
         */
        private String customername;
        private String phoneno;
        /**
         * EngineRotation is an int, so any fractional value has to be dropped before it is set.
         */
        private int EngineRotation;
        /**
         * Boolean here, while ErrorAllResultInfo keeps WarningState as a String, so converting
         * between them needs an explicit mapping.
         */
        private boolean WarningState;
        private String WarnTypeLongName;
        private String FModel;
        /**
         * Doubles defaulting to 0.0; nothing here relates WarningValue to WarningTemplateValue.
         */
        private double WarningValue;
        private double WarningTemplateValue;
        private String WarningTime;
        private String EquipmentNum;
        /**
         * An int customerid, while AddRecordBooksInfo holds CustId as a String.
         */
        private int customerid;
        /**
         * WaterTemp and OilPressure read as 0.0 when unset, which looks the same as a real zero
         * reading.
         */
        private double WaterTemp;
        private double OilPressure;

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getFName() {
            return FName;
        }

        public void setFName(String FName) {
            this.FName = FName;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        /**
         * Uses the get prefix for a boolean, so code that follows the bean convention and looks
         * for isWarningState will not find it.
         */
        public boolean getWarningState() {
            return WarningState;
        }

        public void setWarningState(boolean WarningState) {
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

        public int getCustomerid() {
            return customerid;
        }

        public void setCustomerid(int customerid) {
            this.customerid = customerid;
        }

        public int getEngineRotation() {
            return EngineRotation;
        }

        /**
         * Accepts any int, negatives included, with no range check.
         */
        public void setEngineRotation(int EngineRotation) {
            this.EngineRotation = EngineRotation;
        }

        public double getWaterTemp() {
            return WaterTemp;
        }

        public void setWaterTemp(double WaterTemp) {
            this.WaterTemp = WaterTemp;
        }

        public double getOilPressure() {
            return OilPressure;
        }

        public void setOilPressure(double OilPressure) {
            this.OilPressure = OilPressure;
        }
    }
}
