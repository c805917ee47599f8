/*
 * Read-only update-check response: a success flag and one DataBean holding version, description
 * and address strings.
 */
package com.lorvirex.inongji.domain;

/**
 * 检查更新返回：最新版本号、说明和下载地址
 */
public class CheckUpdateRequestInfo {
    private boolean IsSuccess;
    /**
     * Null when absent, so check it before reading the version.
     */
    private DataBean Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String Version;
        private String Description;
        private String Address;

        public String getVersion() {
            return Version;
        }

        public String getDescription() {
            return Description;
        }

        public String getAddress() {
            return Address;
        }
    }
}
