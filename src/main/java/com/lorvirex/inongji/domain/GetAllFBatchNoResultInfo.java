/*
 * Holds a success flag and a list of DataEntity rows, each an int FItemID with its FBatchNo
 * string. GetAllNumberResultInfo has the same shape, but the two nested classes are distinct
 * types, so a list of one cannot be assigned to the other.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

public class GetAllFBatchNoResultInfo {


    private boolean IsSuccess;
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

    public static class DataEntity {

        private int FItemID;
        private String FBatchNo;

        public int getFItemID() {
            return FItemID;
        }

        public void setFItemID(int FItemID) {
            this.FItemID = FItemID;
        }

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }
    }
}
