/*
 * Holds one trade entry: a numeric id, an amount, a value, a creation time and op_id, all but the
 * id kept as received strings. There is no logic, and unset strings stay null. The accessors
 * follow the field name op_id as it stands, so bean-style mapping sees a property called op_id.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

/**
 * A traffic package to buy, or a gift/exchange record.
 */
public class UserTradeDto extends BaseDto {
    private int id;
    private String money;
    private String value;
    private String createTime;
    private String op_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }
}
