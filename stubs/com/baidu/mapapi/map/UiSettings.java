// Stand-in for Baidu's UiSettings: the stand-in map has no rotation, compass or overlooking, so these do nothing.
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
