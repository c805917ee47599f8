// Stand-in for Baidu's Overlay: something drawn on a BaiduMap until it is removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
