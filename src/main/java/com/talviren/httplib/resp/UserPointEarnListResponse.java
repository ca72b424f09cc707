/*
 * Wraps a list of UserPointEarnDto on a BaseResponse, with a getter, a setter and a toString.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserPointEarnDto;

import java.util.List;

public class UserPointEarnListResponse extends BaseResponse {
    /**
     * Null until setUserPointEarnList is called; the setter stores the given reference, not a
     * copy.
     */
    private List<UserPointEarnDto> userPointEarnList;

    public List<UserPointEarnDto> getUserPointEarnList() {
        return userPointEarnList;
    }

    public void setUserPointEarnList(List<UserPointEarnDto> userPointEarnList) {
        this.userPointEarnList = userPointEarnList;
    }

    @Override
    public String toString() {
        return "UserPointEarnListResponse{" +
                "userPointEarnList=" + userPointEarnList +
                '}';
    }
}
