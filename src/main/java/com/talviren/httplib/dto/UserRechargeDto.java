/*
 * Holds one recharge record: when it was paid, the amount and who handled it. Time and amount are
 * kept as the strings received and are never parsed here.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A recharge record.
 */
public class UserRechargeDto extends BaseDto {
    private String payTime;
    private String payMoney;
    private String operatorName;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
