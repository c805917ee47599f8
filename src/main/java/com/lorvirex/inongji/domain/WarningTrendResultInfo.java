/*
 * Read-only response made of a success flag and rows of year, month, warning type name and count.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 报警走势返回：按年（Year）或按月（Month）每种报警类型的次数
 */
public class WarningTrendResultInfo {
    private boolean IsSuccess;
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * Year is an int that reads 0 when missing, while Month is a string that reads null.
         */
        private int Year;
        private String Month;
        private String WarnTypeLongName;
        private int Counts;

        public int getYear() {
            return Year;
        }

        public String getMonth() {
            return Month;
        }

        public String getWarnTypeLongName() {
            return WarnTypeLongName;
        }

        public int getCounts() {
            return Counts;
        }
    }
}
