/*
 * Plain Serializable record of one feedback entry with getters and setters, so a whole entry can
 * be put in an Intent extra.
 */
package com.lorvirex.inongji.entity;

import java.io.Serializable;

/**
 * 意见反馈条目：列表页传给详情页
 */
public class FeedBack implements Serializable {
    /**
     * Type, CustId and UserId are the same sender fields that FeedbackDetailInfo carries.
     */
    private int Type;
    private int CustId;
    private int UserId;
    /**
     * Ints default to 0 and strings to null when not set.
     */
    private int ID;
    private String Mobile;
    private String Email;
    private String CreateDate;
    private String FeedbackCount;
    private String FeedResult;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getFeedbackCount() {
        return FeedbackCount;
    }

    public void setFeedbackCount(String feedbackCount) {
        FeedbackCount = feedbackCount;
    }

    public String getFeedResult() {
        return FeedResult;
    }

    public void setFeedResult(String feedResult) {
        FeedResult = feedResult;
    }
}
