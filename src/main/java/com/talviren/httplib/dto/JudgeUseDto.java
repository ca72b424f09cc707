/*
 * Groups one month's entries: the year and month as strings, a list of per-day DataDto rows and a
 * list of per-session UserBillDto rows. The setters store the lists as given, without copying, and
 * the lists stay null until set.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

import java.util.List;

/**
 * A month group of the usage detail, filled on the client from the bill answer.
 */
public class JudgeUseDto extends BaseDto {
    private String year;
    private String month;
    private List<DataDto> dataDtoList;
    private List<UserBillDto> userBillDtoList;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public List<DataDto> getDataDtoList() {
        return dataDtoList;
    }

    public void setDataDtoList(List<DataDto> dataDtoList) {
        this.dataDtoList = dataDtoList;
    }

    public List<UserBillDto> getUserBillDtoList() {
        return userBillDtoList;
    }

    public void setUserBillDtoList(List<UserBillDto> userBillDtoList) {
        this.userBillDtoList = userBillDtoList;
    }
}
