// Stand-in for Baidu's BDLocation: one fix (degrees, accuracy radius in metres) and its address,
// "" when unknown.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    String addrStr = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
