/*
 * Bean for one session: start and end dates, traffic and time, all kept as strings, so any sums or
 * sorting need parsing first.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * One session of the usage detail.
 */
public class UserBillDto extends BaseDto {
    private String startDate;
    private String endDate;
    private String flow;
    private String time;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
