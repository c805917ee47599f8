/*
 * Request body for a new feedback entry: sender type and ids, the text, contact details and an
 * uploaded-file list kept as one string. All fields are set-only.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 提交意见反馈请求参数，FileList 为上传文件接口的返回内容
 */
public class FeedbackInfo extends AbsRequestContent {
    private int Type;
    private int CustId;
    private int UserId;
    private String FeedbackCount;
    private String Email;
    private String Mobile;
    /**
     * Kept as a plain string and not parsed here; null if never set.
     */
    private String FileList;

    public void setType(int type) {
        Type = type;
    }

    public void setCustId(int custId) {
        CustId = custId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setFeedbackCount(String feedbackCount) {
        FeedbackCount = feedbackCount;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setFileList(String fileList) {
        FileList = fileList;
    }
}
