/*
 * Holds the text of one security question, as listed in QuestionListResponse.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A security question.
 */
public class UserQuestionDto extends BaseDto {
    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
