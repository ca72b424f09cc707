/*
 * Keeps two lists of the same element type, UserMessageDto, in separate fields, so system entries
 * and activity entries never mix in one list.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserMessageDto;

import java.util.List;

public class SendMessageResponse extends BaseResponse {
    /**
     * Both lists stay null until their setters run, and each setter keeps the caller's reference.
     */
    private List<UserMessageDto> systemList;
    private List<UserMessageDto> activityList;

    public List<UserMessageDto> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<UserMessageDto> systemList) {
        this.systemList = systemList;
    }

    public List<UserMessageDto> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<UserMessageDto> activityList) {
        this.activityList = activityList;
    }

    /**
     * Prints the system list first and then the activity list; null lists show as null.
     */
    @Override
    public String toString() {
        return "SendMessageResponse{" +
                "systemList="  + systemList +
                "activityList="  + activityList +
                '}';
    }
}
