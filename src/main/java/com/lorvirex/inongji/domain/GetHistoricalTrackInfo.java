/*
 * Request parameters for a device's historical track: a device number FBatchNo and a start and end
 * time, added to AbsRequestContent.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 根据设备编号获取设备历史轨迹请求参数
 */
public class GetHistoricalTrackInfo extends AbsRequestContent{

    private String FBatchNo;
    /**
     * Both bounds are plain strings; nothing here parses them or checks that start comes before
     * end.
     */
    private String CreateUtcStart;
    private String CreateUtcEnd;

    public String getFBatchNo() {
        return FBatchNo;
    }

    public void setFBatchNo(String FBatchNo) {
        this.FBatchNo = FBatchNo;
    }

    public String getCreateUtcStart() {
        return CreateUtcStart;
    }

    public void setCreateUtcStart(String createUtcStart) {
        CreateUtcStart = createUtcStart;
    }

    public String getCreateUtcEnd() {
        return CreateUtcEnd;
    }

    public void setCreateUtcEnd(String createUtcEnd) {
        CreateUtcEnd = createUtcEnd;
    }
}
