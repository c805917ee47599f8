package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 功能描述：设置用户头像请求
 */

public class SetProfilePhotoInfo extends AbsRequestContent{

    /**
     * CustId and Typ default to 0 and PhotoFile to null when unset. A boss (Typ 1) is known by
     * UserId.
     */
    public int CustId;
    public String PhotoFile;
    public int Typ;
    public int UserId;

    public void setCustId(int custId) {
        CustId = custId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setType(int type) {
        Typ = type;
    }

    public void setPhotoFile(String photoFile) {
        PhotoFile = photoFile;
    }
}
