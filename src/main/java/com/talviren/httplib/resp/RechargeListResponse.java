/*
 * Carries a list of UserRechargeDto on a BaseResponse, with plain accessors and a toString.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserRechargeDto;

import java.util.List;

public class RechargeListResponse extends BaseResponse {
    /**
     * Null until setRechargeList runs; the setter stores the given list reference, so changes the
     * caller makes later show up here too.
     */
    private List<UserRechargeDto> rechargeList;

    public List<UserRechargeDto> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(List<UserRechargeDto> rechargeList) {
        this.rechargeList = rechargeList;
    }

    @Override
    public String toString() {
        return "RechargeListResponse{" +
                "rechargeList=" + rechargeList +
                '}';
    }
}
