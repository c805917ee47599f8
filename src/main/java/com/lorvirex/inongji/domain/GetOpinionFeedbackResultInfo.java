/*
 * Read-only response listing feedback entries. Each entry carries its ID, contact details,
 * creation date, text, reply and a nested list of file paths.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

/**
 * 获取意见反馈列表返回值，每条反馈带其图片路径列表 FileLsit
 */
public class GetOpinionFeedbackResultInfo {
    private boolean IsSuccess;
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * An int, so it reads 0 when missing.
         */
        private int ID;
        private String Mobile;
        private String Email;
        private String CreateDate;
        private String FeedbackCount;
        /**
         * Null if the response omits it.
         */
        private String FeedResult;
        /**
         * May be null when absent; each element exposes only its Path string.
         */
        private List<FileLsitEntity> FileLsit;

        public int getID() {
            return ID;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getEmail() {
            return Email;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getFeedbackCount() {
            return FeedbackCount;
        }

        public String getFeedResult() {
            return FeedResult;
        }

        public List<FileLsitEntity> getFileLsit() {
            return FileLsit;
        }

        public static class FileLsitEntity {
            private String Path;

            public String getPath() {
                return Path;
            }
        }
    }
}
