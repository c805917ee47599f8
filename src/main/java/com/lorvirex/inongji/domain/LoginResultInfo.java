/*
 * Read-only login response: a success flag and one DataBean with customer fields (id, name, phone)
 * and user fields (id, name, mobile, address, sex), read through getters.
 */
package com.lorvirex.inongji.domain;

/**
 * 登录返回：账号类型（0 客户，1 老板）与账号信息
 */
public class LoginResultInfo {
    private boolean IsSuccess;
    /**
     * Null when absent.
     */
    private DataBean Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Type decides which group of fields applies. If the response leaves out the other group,
         * its ints read 0 and its strings null.
         */
        private int Type;
        private int Customer_id;
        private String Customer_name;
        private String Phone_no;
        private int UserId;
        private String UserName;
        private String Mobile;
        private String Address;
        private int Sex;

        public int getType() {
            return Type;
        }

        public int getCustomer_id() {
            return Customer_id;
        }

        public String getCustomer_name() {
            return Customer_name;
        }

        public String getPhone_no() {
            return Phone_no;
        }

        public int getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getAddress() {
            return Address;
        }

        public int getSex() {
            return Sex;
        }
    }
}
