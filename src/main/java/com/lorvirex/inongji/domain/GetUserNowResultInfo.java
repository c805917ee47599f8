/*
 * Carries the answer to a current-user request: a success flag plus one DataBean holding the
 * account's profile, settings and audit fields. Both classes are plain holders whose setters store
 * and whose getters return each value as given, with no checks or conversion. The caller decides
 * what to do when IsSuccess is false or Data is null.
 */
package com.lorvirex.inongji.domain;

/**
 * 功能描述：请求当前用户
 */

public class GetUserNowResultInfo {

    /**
     * Stays null until setData is called, so getData can return null even when IsSuccess is true
     * if no payload was set.
     */
    private DataBean Data;
    /**
     * A boolean field already named IsSuccess gets an is-prefixed getter, which yields the doubled
     * name isIsSuccess.
     */
    private boolean IsSuccess;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Static nested, so it can be created without an outer GetUserNowResultInfo instance.
     */
    public static class DataBean {

        private String Login_id;
        /**
         * Date and time values here, in LastLoginDate and in UpdateUtc are kept as raw strings;
         * nothing in this class parses them or checks their format.
         */
        private String CreateUtc;
        private String User_cust_name;
        /**
         * Every int and boolean field starts at 0 or false, so an unset value cannot be told apart
         * from a real 0 or false read back through its getter.
         */
        private int User_cust_id;
        private String UserName;
        private int UserId;
        /**
         * Stored and returned exactly as set, with no masking or transformation in this class.
         */
        private String UserPassword;
        /**
         * Lower-case, unlike its neighbours; its accessors are getFlag and setFlag.
         */
        private int flag;
        private boolean IsDelete;
        private boolean IsActive;
        private int SmsWarnNum;
        private int EmailWarnNum;
        private boolean IsCaptcha;
        /**
         * Kept as a raw int; this class attaches no meaning or range to its values, and the same
         * holds for User_class.
         */
        private int Sex;
        private String Mobile;
        private String Address;
        private String LastLoginDate;
        private String UpdateUtc;
        private String Tel;
        private int User_class;
        private String UpdateName;


        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getLogin_id() {
            return Login_id;
        }

        public void setLogin_id(String Login_id) {
            this.Login_id = Login_id;
        }

        public String getUserPassword() {
            return UserPassword;
        }

        public void setUserPassword(String UserPassword) {
            this.UserPassword = UserPassword;
        }

        public String getLastLoginDate() {
            return LastLoginDate;
        }

        public void setLastLoginDate(String LastLoginDate) {
            this.LastLoginDate = LastLoginDate;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getUser_class() {
            return User_class;
        }

        public void setUser_class(int User_class) {
            this.User_class = User_class;
        }

        public int getUser_cust_id() {
            return User_cust_id;
        }

        public void setUser_cust_id(int User_cust_id) {
            this.User_cust_id = User_cust_id;
        }

        public String getUser_cust_name() {
            return User_cust_name;
        }

        public void setUser_cust_name(String User_cust_name) {
            this.User_cust_name = User_cust_name;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public boolean isIsCaptcha() {
            return IsCaptcha;
        }

        public void setIsCaptcha(boolean IsCaptcha) {
            this.IsCaptcha = IsCaptcha;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public int getEmailWarnNum() {
            return EmailWarnNum;
        }

        public void setEmailWarnNum(int EmailWarnNum) {
            this.EmailWarnNum = EmailWarnNum;
        }

        public int getSmsWarnNum() {
            return SmsWarnNum;
        }

        public void setSmsWarnNum(int SmsWarnNum) {
            this.SmsWarnNum = SmsWarnNum;
        }

        public boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean IsActive) {
            this.IsActive = IsActive;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getCreateUtc() {
            return CreateUtc;
        }

        public void setCreateUtc(String CreateUtc) {
            this.CreateUtc = CreateUtc;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUpdateUtc() {
            return UpdateUtc;
        }

        public void setUpdateUtc(String UpdateUtc) {
            this.UpdateUtc = UpdateUtc;
        }

        public String getUpdateName() {
            return UpdateName;
        }

        public void setUpdateName(String UpdateName) {
            this.UpdateName = UpdateName;
        }


    }
}
