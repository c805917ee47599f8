/*
 * Read-only response made of a success flag and per-machine records of batch number, coordinates
 * and two state flags.
 */
package com.lorvirex.inongji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 实时定位返回值：每台农机的编号、位置、工作和报警状态
 */
public class MapDeviceResultInfo {
    private boolean IsSuccess;
    /**
     * Null when absent.
     */
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Serializable, so a record can travel in an Intent extra. It has the same fields as the
     * records of AllMachineryDetailResultInfo, minus the customer name.
     */
    public static class DataEntity implements Serializable {
        private String FBatchNo;
        private double Latitude;
        private double Longitude;
        private boolean WorkingState;
        private boolean Warningstate;

        public String getFBatchNo() {
            return FBatchNo;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public boolean getWorkingState() {
            return WorkingState;
        }

        public boolean getWarningstate() {
            return Warningstate;
        }
    }
}
