/*
 * Adds int CustId and UserId to AbsRequestContent; both read as 0 until set, and the setters
 * accept any int.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class GetAllMachinesInfo extends AbsRequestContent {
    private int CustId;
    private int UserId;

    public int getCustId() {
        return CustId;
    }

    public void setCustId(int custId) {
        CustId = custId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }


}
