/*
 * Reports whether the device has a connection and whether that connection is Wi-Fi.
 */
package com.lorvirex.inongji.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkStateUtils {

    /** 当前网络类型：0 无网络，1 wifi，2 移动网络 */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and one not yet connected both count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected non-Wi-Fi type, not only mobile, returns 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
