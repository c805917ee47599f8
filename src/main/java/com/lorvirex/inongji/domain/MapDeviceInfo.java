/*
 * Request body holding one int customer id, 0 until set.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 实时定位请求：一个客户的全部终端
 */
public class MapDeviceInfo extends AbsRequestContent {
    private int CustId;

    public void setCustId(int custId) {
        CustId = custId;
    }
}
