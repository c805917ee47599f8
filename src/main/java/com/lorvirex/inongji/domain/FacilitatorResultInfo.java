/*
 * Read-only response listing service stations. Each entry has a name, address, contact, phone,
 * coordinates and Juli, all exposed through getters only.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 附近维修站返回值：由近到远，Juli 为到当前位置的距离（公里）
 */
public class FacilitatorResultInfo {
    private boolean IsSuccess;
    /**
     * Null if absent. The order is whatever the list holds, because nothing here sorts it.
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
        private String FAddress;
        private String FContact;
        private String FPhone;
        private double Lat;
        private double Lng;
        /**
         * Numeric fields default to 0.0 when missing, so a zero Juli can also mean the value was
         * absent.
         */
        private double Juli;

        public String getFName() {
            return FName;
        }

        public String getFAddress() {
            return FAddress;
        }

        public String getFContact() {
            return FContact;
        }

        public String getFPhone() {
            return FPhone;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }

        public double getJuli() {
            return Juli;
        }
    }
}
