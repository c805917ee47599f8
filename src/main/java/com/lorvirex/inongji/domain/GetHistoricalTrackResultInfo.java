/*
 * Read-only response made of a success flag and a list of points, each a latitude and longitude
 * pair.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 根据设备编号获取设备历史轨迹返回值：时段内按时间排列的轨迹点
 */
public class GetHistoricalTrackResultInfo {

    private boolean IsSuccess;
    /**
     * Points keep the order received; the list is null when absent.
     */
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private double Latitude;
        private double Longitude;

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }
    }
}
