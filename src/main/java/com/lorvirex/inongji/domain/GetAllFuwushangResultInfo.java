/*
 * Read-only response listing service providers. Each entry has a name, contact, phone, address and
 * coordinates, available through getters only.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 服务商列表返回
 */
public class GetAllFuwushangResultInfo {
    private boolean IsSuccess;
    /**
     * Null when the response has no list.
     */
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String FName;
        private String FContact;
        private String FPhone;
        private String FAddress;
        /**
         * Coordinates default to 0.0 when the response omits them.
         */
        private double Lat;
        private double Lng;

        public String getFName() {
            return FName;
        }

        public String getFContact() {
            return FContact;
        }

        public String getFPhone() {
            return FPhone;
        }

        public String getFAddress() {
            return FAddress;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
