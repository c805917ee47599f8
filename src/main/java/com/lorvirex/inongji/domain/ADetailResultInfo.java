/*
 * Holds a result made of a success flag and one DataEntity record carrying a batch number, a
 * Lng/Lat pair and a set of string fields. IsSuccess and Data are set independently, and Data
 * stays null until setData runs, so a reader has to check both before using fields. Only
 * DataEntity is Serializable, so the record can go through Java serialization while this wrapper
 * cannot. DataEntity's toString prints every field on one line.
 */
package com.lorvirex.inongji.domain;

import java.io.Serializable;

public class ADetailResultInfo {



    /**
     * Null until setData runs; nothing here ties it to IsSuccess.
     */
    private DataEntity Data;
    /**
     * Reads as false when never set.
     */
    private boolean IsSuccess;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * The is prefix joined to the field name IsSuccess produces this doubled name; it returns the
     * raw flag.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape;
     * adding or removing a field changes it, and copies written before the change no longer read
     * back.
     */
    public static class DataEntity implements Serializable {
        private String FBatchNo;
        /**
         * Lng and Lat are plain doubles, so an unset coordinate reads as 0.0 rather than null and
         * cannot be told apart from a real zero.
         */
        private double Lng;
        private double Lat;
        /**
         * The FEntrySelf fields are kept as raw strings; nothing in this class parses or validates
         * them.
         */
        private String FEntrySelfB0421;
        /**
         * Held as text, with no date parsing in this class.
         */
        private String FkfDate;
        private String FEntrySelfA0239;
        private String FEntrySelfA0240;
        private String FEntrySelfA0241;
        private String FEntrySelfA0242;
        private String FEntrySelfA0243;
        private String FEntrySelfA0244;
        private String FEntrySelfA0245;
        private String FEntrySelfA0246;
        private String FEntrySelfA0249;
        private String FModel;
        private String FName;
        private String OrganizationName;
        private String FContact;
        private String FPhone;
        private String FAddress;
        /**
         * Kept as text, so leading zeros or letters in it survive unchanged.
         */
        private String EquipmentNum;

        public String getFBatchNo() {
            return FBatchNo;
        }

        /**
         * Like every setter in DataEntity, this stores the value as given, with no null or format
         * check.
         */
        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        public double getLng() {
            return Lng;
        }

        /**
         * Accepts any double, including NaN or values outside the usual longitude range; no bounds
         * are enforced.
         */
        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public double getLat() {
            return Lat;
        }

        /**
         * As with Lng, there is no range check, so a latitude above 90 is stored as given.
         */
        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public String getFEntrySelfB0421() {
            return FEntrySelfB0421;
        }

        public void setFEntrySelfB0421(String FEntrySelfB0421) {
            this.FEntrySelfB0421 = FEntrySelfB0421;
        }

        public String getFkfDate() {
            return FkfDate;
        }

        public void setFkfDate(String FkfDate) {
            this.FkfDate = FkfDate;
        }

        public String getFEntrySelfA0239() {
            return FEntrySelfA0239;
        }

        public void setFEntrySelfA0239(String FEntrySelfA0239) {
            this.FEntrySelfA0239 = FEntrySelfA0239;
        }

        public String getFEntrySelfA0240() {
            return FEntrySelfA0240;
        }

        public void setFEntrySelfA0240(String FEntrySelfA0240) {
            this.FEntrySelfA0240 = FEntrySelfA0240;
        }

        public String getFEntrySelfA0241() {
            return FEntrySelfA0241;
        }

        public void setFEntrySelfA0241(String FEntrySelfA0241) {
            this.FEntrySelfA0241 = FEntrySelfA0241;
        }

        public String getFEntrySelfA0242() {
            return FEntrySelfA0242;
        }

        public void setFEntrySelfA0242(String FEntrySelfA0242) {
            this.FEntrySelfA0242 = FEntrySelfA0242;
        }

        public String getFEntrySelfA0243() {
            return FEntrySelfA0243;
        }

        public void setFEntrySelfA0243(String FEntrySelfA0243) {
            this.FEntrySelfA0243 = FEntrySelfA0243;
        }

        public String getFEntrySelfA0244() {
            return FEntrySelfA0244;
        }

        public void setFEntrySelfA0244(String FEntrySelfA0244) {
            this.FEntrySelfA0244 = FEntrySelfA0244;
        }

        public String getFEntrySelfA0245() {
            return FEntrySelfA0245;
        }

        public void setFEntrySelfA0245(String FEntrySelfA0245) {
            this.FEntrySelfA0245 = FEntrySelfA0245;
        }

        public String getFEntrySelfA0246() {
            return FEntrySelfA0246;
        }

        public void setFEntrySelfA0246(String FEntrySelfA0246) {
            this.FEntrySelfA0246 = FEntrySelfA0246;
        }

        public String getFEntrySelfA0249() {
            return FEntrySelfA0249;
        }

        public void setFEntrySelfA0249(String FEntrySelfA0249) {
            this.FEntrySelfA0249 = FEntrySelfA0249;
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

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String OrganizationName) {
            this.OrganizationName = OrganizationName;
        }

        public String getFContact() {
            return FContact;
        }

        public void setFContact(String FContact) {
            this.FContact = FContact;
        }

        public String getFPhone() {
            return FPhone;
        }

        public void setFPhone(String FPhone) {
            this.FPhone = FPhone;
        }

        public String getFAddress() {
            return FAddress;
        }

        public void setFAddress(String FAddress) {
            this.FAddress = FAddress;
        }

        public String getEquipmentNum() {
            return EquipmentNum;
        }

        public void setEquipmentNum(String EquipmentNum) {
            this.EquipmentNum = EquipmentNum;
        }

        /**
         * Lists all 21 fields in declaration order; strings are wrapped in single quotes and
         * doubles are not, so a null string prints as 'null' and looks the same as the text null.
         */
        @Override
        public String toString() {
            // Example: with FBatchNo "B7", Lng 116.4 and everything else unset, the result starts
            // DataEntity{FBatchNo='B7', Lng=116.4, Lat=0.0, FEntrySelfB0421='null', and continues
            // the same way through EquipmentNum='null'}.
            return "DataEntity{" +
                    "FBatchNo='" + FBatchNo + '\'' +
                    ", Lng=" + Lng +
                    ", Lat=" + Lat +
                    ", FEntrySelfB0421='" + FEntrySelfB0421 + '\'' +
                    ", FkfDate='" + FkfDate + '\'' +
                    ", FEntrySelfA0239='" + FEntrySelfA0239 + '\'' +
                    ", FEntrySelfA0240='" + FEntrySelfA0240 + '\'' +
                    ", FEntrySelfA0241='" + FEntrySelfA0241 + '\'' +
                    ", FEntrySelfA0242='" + FEntrySelfA0242 + '\'' +
                    ", FEntrySelfA0243='" + FEntrySelfA0243 + '\'' +
                    ", FEntrySelfA0244='" + FEntrySelfA0244 + '\'' +
                    ", FEntrySelfA0245='" + FEntrySelfA0245 + '\'' +
                    ", FEntrySelfA0246='" + FEntrySelfA0246 + '\'' +
                    ", FEntrySelfA0249='" + FEntrySelfA0249 + '\'' +
                    ", FModel='" + FModel + '\'' +
                    ", FName='" + FName + '\'' +
                    ", OrganizationName='" + OrganizationName + '\'' +
                    ", FContact='" + FContact + '\'' +
                    ", FPhone='" + FPhone + '\'' +
                    ", FAddress='" + FAddress + '\'' +
                    ", EquipmentNum='" + EquipmentNum + '\'' +
                    '}';
        }
    }
}
