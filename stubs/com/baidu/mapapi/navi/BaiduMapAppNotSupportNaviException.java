// Stand-in for Baidu's BaiduMapAppNotSupportNaviException: no installed app handles the navigation intent.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
