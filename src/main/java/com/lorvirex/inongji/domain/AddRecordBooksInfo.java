/*
 * Extends AbsRequestContent with four string values (CustId, FBatchNo, RecordDate and Type) and
 * five double amounts, and every setter assigns its field directly without validation.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class AddRecordBooksInfo extends AbsRequestContent {
    /**
     * CustId is a String here, while GetAllMachinesInfo holds CustId as an int, so callers have to
     * convert between the two.
     */
    private String CustId;
    private String FBatchNo;
    /**
     * RecordDate is plain text; this class checks no format.
     */
    private String RecordDate;
    private String Type;
    /**
     * The double fields default to 0.0, so a value never set reads as zero rather than as absent.
     */
    private double Workarea;
    private double TypeValue;
    /**
     * The amounts are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004 rather
     * than an exact decimal.
     */
    private double LaborMoney;
    private double ComeonMoney;
    private double RepairMoney;

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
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

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public double getWorkarea() {
        return Workarea;
    }

    public void setWorkarea(double workarea) {
        Workarea = workarea;
    }

    public double getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(double typeValue) {
        TypeValue = typeValue;
    }

    public double getLaborMoney() {
        return LaborMoney;
    }

    public void setLaborMoney(double laborMoney) {
        LaborMoney = laborMoney;
    }

    public double getComeonMoney() {
        return ComeonMoney;
    }

    public void setComeonMoney(double comeonMoney) {
        ComeonMoney = comeonMoney;
    }

    public double getRepairMoney() {
        return RepairMoney;
    }

    public void setRepairMoney(double repairMoney) {
        RepairMoney = repairMoney;
    }
}
