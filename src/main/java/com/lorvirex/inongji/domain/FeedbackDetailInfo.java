/*
 * Request body for a follow-up on an existing feedback entry, picked by ID. It carries the sender
 * (Type, CustId, UserId), the texts and the contact fields, each with a setter and none read back.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 对已有反馈（ID）追加反馈的请求参数
 */
public class FeedbackDetailInfo extends AbsRequestContent {
    private int Type;
    private int CustId;
    private int UserId;
    /**
     * The id of the entry being followed up; it stays 0 if not set.
     */
    private int ID;
    private String FeedbackCount;
    private String FeedResult;
    /**
     * Strings left unset stay null.
     */
    private String FeedBackCountRequest;
    private String Email;
    private String Mobile;
    private String CreateDate;

    public void setType(int type) {
        Type = type;
    }

    public void setCustId(int custId) {
        CustId = custId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setFeedbackCount(String feedbackCount) {
        FeedbackCount = feedbackCount;
    }

    public void setFeedResult(String feedResult) {
        FeedResult = feedResult;
    }

    public void setFeedBackCountRequest(String feedBackCountRequest) {
        FeedBackCountRequest = feedBackCountRequest;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
