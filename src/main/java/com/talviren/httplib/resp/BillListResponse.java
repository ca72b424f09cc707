/*
 * Holds two independent lists, one of UserBillDto and one of DataDto, next to the BaseResponse
 * state; each list has its own getter and setter.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.DataDto;
import com.talviren.httplib.dto.UserBillDto;

import java.util.List;

public class BillListResponse extends BaseResponse {
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up here.
     */
    private List<UserBillDto> billList;
    private List<DataDto> dataList;

    public List<UserBillDto> getBillList() {
        return billList;
    }

    public void setBillList(List<UserBillDto> billList) {
        this.billList = billList;
    }

    public List<DataDto> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataDto> dataList) {
        this.dataList = dataList;
    }

    /**
     * An unset list prints as the text null, because string concatenation turns a null reference
     * into that word.
     */
    @Override
    public String toString() {
        return "BillListResponse{" +
                "billList=" + billList +
                "dataList=" + dataList +
                '}';
    }
}
