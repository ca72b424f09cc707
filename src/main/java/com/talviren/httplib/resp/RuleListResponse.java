/*
 * Pairs a free-text String with a list of UserpointRuleDto on top of the BaseResponse state; the
 * two are filled and read separately.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserpointRuleDto;

import java.util.List;

public class RuleListResponse extends BaseResponse {
    private List<UserpointRuleDto> ruleList;
    /**
     * Kept apart from ruleList, so a response may hold text, rules, both or neither.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UserpointRuleDto> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<UserpointRuleDto> ruleList) {
        this.ruleList = ruleList;
    }

    /**
     * Prints content before ruleList, the reverse of the order the fields are declared in.
     */
    @Override
    public String toString() {
        return "RuleListResponse{" +
                "content="  + content +
                "ruleList="  + ruleList +
                '}';
    }
}
