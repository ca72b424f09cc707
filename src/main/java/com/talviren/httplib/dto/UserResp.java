/*
 * Pairs a status string with a UserDto payload. It does not extend BaseResponse, so it cannot be
 * BaseHttpCallBack's T, and toString prints both for logging.
 */
package com.talviren.httplib.dto;

public class UserResp {
    private String state;
    private UserDto message;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public UserDto getMessage() {
        return message;
    }

    public void setMessage(UserDto message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UserResp{" +
                "state='" + state + '\'' +
                ", message=" + message +
                '}';
    }
}
