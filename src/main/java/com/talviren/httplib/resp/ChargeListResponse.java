/*
 * Attaches a list of UserChargeDto to a BaseResponse, with plain accessors and a toString.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserChargeDto;

import java.util.List;

public class ChargeListResponse extends BaseResponse {
    /**
     * Null until setChargeList is called; the setter stores the caller's list itself, not a copy.
     */
    private List<UserChargeDto> chargeList;

    public List<UserChargeDto> getChargeList() {
        return chargeList;
    }

    public void setChargeList(List<UserChargeDto> chargeList) {
        this.chargeList = chargeList;
    }

    @Override
    public String toString() {
        return "ChargeListResponse{" +
                "chargeList=" + chargeList +
                '}';
    }
}
