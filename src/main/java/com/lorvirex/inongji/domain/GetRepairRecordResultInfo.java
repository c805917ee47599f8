/*
 * Carries the reply to a customer's warranty and repair record query: an IsSuccess flag and a list
 * of DataEntity records. Each record holds ids, a device number, remarks, times and contact
 * details as ints and strings, plus two attachment lists: CustomerUploadfileEntity entries with
 * picture, voice and video paths, and WebUploadfileEntity entries with a single web path. The
 * record and both attachment types implement Serializable, so a whole record with its attachments
 * can go through Java serialization.
 */
package com.lorvirex.inongji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 根据客户ID获取保修报修记录返回实体类
 */
public class GetRepairRecordResultInfo {

    private boolean IsSuccess;

    /**
     * Null until set; getData returns this list itself, so changes through it show here.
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
     * Serializable lets a single record be serialized on its own; the enclosing result class does
     * not implement it.
     */
    public static class DataEntity implements Serializable{
        private int Id;
        private int CustomerId;
        private String FBatchNo;
        private String AdminRemark;
        private String CustomerRemark;
        /**
         * CreateTime and ConfirmTime are plain strings; nothing here parses them or orders them.
         */
        private String CreateTime;
        /**
         * A bare int with no range check; it stays 0 until set.
         */
        private int State;
        private String Customer_name;
        private String Phone_no;
        private String Address;
        private String FContact;
        private String Phone;
        private String ConfirmTime;
        /**
         * Here Type is a String, while the feedback request in GetOpinionFeedbackInfo uses an int
         * Type.
         */
        private String Type;
        /**
         * Both attachment lists default to null and are returned as held, not copied, by their
         * getters.
         */
        private List<CustomerUploadfileEntity> CustomerUploadfile;
        private List<WebUploadfileEntity> WebUploadfile;

        public List<WebUploadfileEntity> getWebUploadfile() {
            return WebUploadfile;
        }

        public void setWebUploadfile(List<WebUploadfileEntity> webUploadfile) {
            WebUploadfile = webUploadfile;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(int CustomerId) {
            this.CustomerId = CustomerId;
        }

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        public String getAdminRemark() {
            return AdminRemark;
        }

        public void setAdminRemark(String AdminRemark) {
            this.AdminRemark = AdminRemark;
        }

        public String getCustomerRemark() {
            return CustomerRemark;
        }

        public void setCustomerRemark(String CustomerRemark) {
            this.CustomerRemark = CustomerRemark;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getCustomer_name() {
            return Customer_name;
        }

        public void setCustomer_name(String Customer_name) {
            this.Customer_name = Customer_name;
        }

        public String getPhone_no() {
            return Phone_no;
        }

        public void setPhone_no(String Phone_no) {
            this.Phone_no = Phone_no;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getFContact() {
            return FContact;
        }

        public void setFContact(String FContact) {
            this.FContact = FContact;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getConfirmTime() {
            return ConfirmTime;
        }

        public void setConfirmTime(String ConfirmTime) {
            this.ConfirmTime = ConfirmTime;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public List<CustomerUploadfileEntity> getCustomerUploadfile() {
            return CustomerUploadfile;
        }

        public void setCustomerUploadfile(List<CustomerUploadfileEntity> CustomerUploadfile) {
            this.CustomerUploadfile = CustomerUploadfile;
        }

        /**
         * Static nested class, so instances need no enclosing record and can be created or
         * serialized on their own.
         */
        public static class CustomerUploadfileEntity implements Serializable{
            private int Id;
            /**
             * Nothing here checks that CustomerWarningId equals the Id of the record whose list
             * holds this entry.
             */
            private int CustomerWarningId;
            /**
             * Each of the three paths is an independent string and may be null when that kind of
             * file is not set.
             */
            private String PicPath;
            private String VoicePath;
            private String VideoPath;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getCustomerWarningId() {
                return CustomerWarningId;
            }

            public void setCustomerWarningId(int CustomerWarningId) {
                this.CustomerWarningId = CustomerWarningId;
            }

            public String getPicPath() {
                return PicPath;
            }

            public void setPicPath(String PicPath) {
                this.PicPath = PicPath;
            }

            public String getVoicePath() {
                return VoicePath;
            }

            public void setVoicePath(String voicePath) {
                VoicePath = voicePath;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            public void setVideoPath(String videoPath) {
                VideoPath = videoPath;
            }
        }

        /**
         * Unlike CustomerUploadfileEntity this is an inner class, not static: each instance holds
         * a hidden reference to an enclosing DataEntity, must be created through one, and Java
         * serialization of it also writes that enclosing record.
         */
        public class WebUploadfileEntity implements Serializable{
            private int Id;
            /**
             * As with the customer attachments, CustomerWarningId is not checked against the
             * enclosing record's Id.
             */
            private int CustomerWarningId;
            /**
             * The only content field; a plain string that stays null until set.
             */
            private String WebPath;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getCustomerWarningId() {
                return CustomerWarningId;
            }

            public void setCustomerWarningId(int CustomerWarningId) {
                this.CustomerWarningId = CustomerWarningId;
            }

            public String getWebPath() {
                return WebPath;
            }

            public void setWebPath(String WebPath) {
                this.WebPath = WebPath;
            }
        }



    }
}
