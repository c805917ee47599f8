/*
 * Request body carrying the current latitude and longitude as doubles; both stay 0.0 if never set.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 附近维修站请求：当前位置
 */
public class FacilitatorInfo extends AbsRequestContent {
    private double Lat;
    private double Lng;

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLng(double lng) {
        Lng = lng;
    }
}
