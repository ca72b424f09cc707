/*
 * A response that adds a single date string, timeInfo, kept exactly as text received.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;

public class TimeInfoResponse extends BaseResponse {
    // the scheduled date
    private String timeInfo;

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }
}
