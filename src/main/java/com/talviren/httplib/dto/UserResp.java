package com.talviren.httplib.dto;

public class UserResp {
    private String state;
    private UserInfo message;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public UserInfo getMessage() {
        return message;
    }

    public void setMessage(UserInfo message) {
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
