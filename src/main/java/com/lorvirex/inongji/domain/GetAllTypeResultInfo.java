/*
 * Read-only response made of a success flag and a list of entries, each holding one model string,
 * FModel.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 农机型号列表返回
 */
public class GetAllTypeResultInfo {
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

    public static class DataEntity {
        private String FModel;

        public String getFModel() {
            return FModel;
        }
    }
}
