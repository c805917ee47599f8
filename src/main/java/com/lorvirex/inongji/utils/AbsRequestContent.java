/*
 * Holds a time stamp, a signature and a protocol version, all strings, that every request subclass
 * inherits; only setters are declared here.
 */
package com.lorvirex.inongji.utils;

/**
 * 请求内容基类：每个请求都带时间戳、签名和协议版本号
 */
public abstract class AbsRequestContent {
    private String TimeStamp;
    private String Sign;
    private String Version;

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
