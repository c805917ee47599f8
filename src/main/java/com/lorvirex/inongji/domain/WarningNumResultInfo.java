/*
 * Read-only response made of a success flag and a list that pairs a warning type name with an int
 * count.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 报警类型统计返回：每种报警类型的次数
 */
public class WarningNumResultInfo {
    private boolean IsSuccess;
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String WarnTypeLongName;
        /**
         * Defaults to 0 if the count is missing.
         */
        private int Num;

        public String getWarnTypeLongName() {
            return WarnTypeLongName;
        }

        public int getNum() {
            return Num;
        }
    }
}
