package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 功能描述：设置用户头像请求
 */

public class HeanderPhotoInfo extends AbsRequestContent{

    /**
     * Public fields with no accessors. CustId and Typ default to 0 and PhotoFile to null when
     * unset.
     */
    public int CustId;
    public String PhotoFile;
    public int Typ;
}
