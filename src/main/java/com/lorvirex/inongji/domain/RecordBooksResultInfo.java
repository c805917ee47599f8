/*
 * Holds a success flag and a list of DataEntity records. Each record has ids, a batch number,
 * dates, a type with a numeric value, three separate money amounts, a work area and a path.
 * Accessors pass values through unchanged, so any total over LaborMoney, ComeonMoney and
 * RepairMoney is left to whoever reads them.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 功能描述：账本返回
 */

public class RecordBooksResultInfo {

    private boolean IsSuccess;

    /**
     * Null until setData is called; the getter returns the stored list itself, not a copy.
     */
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
        private int ID;
        private int CustId;
        private String FBatchNo;
        /**
         * RecordDate and CreateDate are kept as raw strings; nothing here parses them.
         */
        private String RecordDate;
        /**
         * Type is free text and TypeValue a double; this class does not tie one to the other.
         */
        private String Type;
        private double TypeValue;
        /**
         * The three money fields are independent doubles, so no sum is stored. Arithmetic on them
         * follows double rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double LaborMoney;//工钱

        /**
         * These accessors come before their fields are declared; Java allows members in any order,
         * so the placement has no effect.
         */
        public double getComeonMoney() {
            return ComeonMoney;
        }

        /**
         * The parameter is the lower-case comeonMoney, so the plain assignment reaches the field
         * without this; setRepairMoney and setPath work the same way.
         */
        public void setComeonMoney(double comeonMoney) {
            ComeonMoney = comeonMoney;
        }

        public double getRepairMoney() {
            return RepairMoney;
        }

        public void setRepairMoney(double repairMoney) {
            RepairMoney = repairMoney;
        }

        private double ComeonMoney;//柴油

        private double RepairMoney;//维修费

        /**
         * RowId is held separately from ID; this class does not relate the two.
         */
        private int RowId;
        private String CreateDate;
        private double Workarea;

        private String Path;

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getCustId() {
            return CustId;
        }

        public void setCustId(int CustId) {
            this.CustId = CustId;
        }

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        public String getRecordDate() {
            return RecordDate;
        }

        public void setRecordDate(String RecordDate) {
            this.RecordDate = RecordDate;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public double getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(double TypeValue) {
            this.TypeValue = TypeValue;
        }

        public double getLaborMoney() {
            return LaborMoney;
        }

        public void setLaborMoney(double LaborMoney) {
            this.LaborMoney = LaborMoney;
        }

        public int getRowId() {
            return RowId;
        }

        public void setRowId(int RowId) {
            this.RowId = RowId;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public double getWorkarea() {
            return Workarea;
        }

        public void setWorkarea(double Workarea) {
            this.Workarea = Workarea;
        }
    }
}
