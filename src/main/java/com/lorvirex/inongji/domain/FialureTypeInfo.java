/*
 * Adds a questiondescription string to AbsRequestContent; because the field is public, callers can
 * bypass its getter and setter.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class FialureTypeInfo extends AbsRequestContent {
    public String questiondescription;

    public String getQuestiondescription() {
        return questiondescription;
    }

    public void setQuestiondescription(String questiondescription) {
        this.questiondescription = questiondescription;
    }
}
