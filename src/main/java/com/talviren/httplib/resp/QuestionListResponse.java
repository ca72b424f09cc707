/*
 * A response holding the list of security questions. The list is null, not empty, when it was
 * never set.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserQuestionDto;

import java.util.List;

public class QuestionListResponse extends BaseResponse {
    /**
     * Each entry carries one question text.
     */
    private List<UserQuestionDto> questionList;

    public List<UserQuestionDto> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<UserQuestionDto> questionList) {
        this.questionList = questionList;
    }
}
