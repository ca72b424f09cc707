/*
 * Adds a list of UserBusinessDto to the BaseResponse state, with a getter, a setter and a
 * toString.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserBusinessDto;

import java.util.List;

public class BusinessListResponse extends BaseResponse {
    /**
     * Null until set; getBusinessList returns the same list object the setter received.
     */
    private List<UserBusinessDto> businessList;

    public List<UserBusinessDto> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<UserBusinessDto> businessList) {
        this.businessList = businessList;
    }

    /**
     * The printed prefix is a fixed literal, so renaming the class does not change this output.
     */
    @Override
    public String toString() {
        return "BillListResponse{" +
                "businessList=" + businessList +
                '}';
    }
}
