// Stand-in for Baidu's BDLocationListener: receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
