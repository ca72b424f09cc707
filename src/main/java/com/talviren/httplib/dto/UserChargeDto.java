/*
 * Bean for one charge: start and end dates, the money used and the creation date, all strings; the
 * amount is not a number here, so callers must parse it before adding amounts up.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A charge (payment) record.
 */
public class UserChargeDto extends BaseDto {
    private String startDate;
    private String endDate;
    private String useMoney;
    private String createDate;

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

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
