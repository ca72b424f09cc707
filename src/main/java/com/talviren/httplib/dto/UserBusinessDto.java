/*
 * Bean for one business record: its type, its time and the operator's name, all plain strings with
 * no parsing or checks.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A business record.
 */
public class UserBusinessDto extends BaseDto {
    private String businessType;
    private String businessTime;
    private String operatorName;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
