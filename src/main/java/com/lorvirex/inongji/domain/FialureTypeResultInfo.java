/*
 * Holds a success flag and a list of DataEntity rows, each with a QuestionId, QuestionDescription
 * and AnswerDescription text, a QuestionType, and creation and update names and times. Data is
 * null until setData runs and is stored by reference. None of the row fields is parsed or checked.
 */
package com.lorvirex.inongji.domain;

import java.util.List;

public class FialureTypeResultInfo {


    private boolean IsSuccess;
    private List<DataEntity> Data;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * Not Serializable, unlike the rows of ErrorAllResultInfo, so these rows cannot go through
     * Java serialization as they stand.
     */
    public static class DataEntity {

        /**
         * QuestionId is the only numeric field, and an unset id reads as 0.
         */
        private int QuestionId;
        private String QuestionDescription;
        private String AnswerDescription;
        private String QuestionType;
        /**
         * CreateUtc and UpdateUtc are kept as strings, and no time zone or date conversion happens
         * here.
         */
        private String CreateUtc;
        private String CreatedName;
        private String UpdateUtc;
        private String UpdateName;

        public int getQuestionId() {
            return QuestionId;
        }

        /**
         * Every setter in DataEntity stores the value as given, with no checks.
         */
        public void setQuestionId(int QuestionId) {
            this.QuestionId = QuestionId;
        }

        public String getQuestionDescription() {
            return QuestionDescription;
        }

        public void setQuestionDescription(String QuestionDescription) {
            this.QuestionDescription = QuestionDescription;
        }

        public String getAnswerDescription() {
            return AnswerDescription;
        }

        public void setAnswerDescription(String AnswerDescription) {
            this.AnswerDescription = AnswerDescription;
        }

        public String getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(String QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getCreateUtc() {
            return CreateUtc;
        }

        public void setCreateUtc(String CreateUtc) {
            this.CreateUtc = CreateUtc;
        }

        public String getCreatedName() {
            return CreatedName;
        }

        public void setCreatedName(String CreatedName) {
            this.CreatedName = CreatedName;
        }

        public String getUpdateUtc() {
            return UpdateUtc;
        }

        public void setUpdateUtc(String UpdateUtc) {
            this.UpdateUtc = UpdateUtc;
        }

        public String getUpdateName() {
            return UpdateName;
        }

        public void setUpdateName(String UpdateName) {
            this.UpdateName = UpdateName;
        }
    }
}
