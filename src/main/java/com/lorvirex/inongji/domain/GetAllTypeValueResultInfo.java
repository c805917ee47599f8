/*
 * Response for the customer alert-type lookup: an IsSuccess flag plus a list of DataEntity rows,
 * each an int ID with TypeValue and Remark strings. Field names match the keys in the sample
 * above.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 根据客户ID 获取客户预警类型信息返回实体类
 */
public class GetAllTypeValueResultInfo {

    /**
     * IsSuccess : true
     * Data : [{"ID":1,"TypeValue":"TypeValue-1","Remark":"Remark1"},{"ID":2,"TypeValue":"TypeValue-2","Remark":"Remark2"},{"ID":3,"TypeValue":"TypeValue-3","Remark":"Remark3"}]
     */

    private boolean IsSuccess;
    /**
     * ID : 1
     * TypeValue : TypeValue-1
     * Remark : Remark1
     */

    private List<DataEntity> Data;

    /**
     * Named isIsSuccess because the field itself is IsSuccess; the same getter pair appears in the
     * other result classes here.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Returns the held list itself, or null if Data was never set.
     */
    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int ID;
        private String TypeValue;
        private String Remark;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(String TypeValue) {
            this.TypeValue = TypeValue;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
