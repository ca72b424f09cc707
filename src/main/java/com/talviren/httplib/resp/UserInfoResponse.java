/*
 * A response that wraps the signed-in user's UserDto, which is null until it is set.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;

public class UserInfoResponse extends BaseResponse {
    private UserDto userInfo;

    public UserDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }
}
