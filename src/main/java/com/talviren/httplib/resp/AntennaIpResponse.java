/*
 * A response whose one field, msg, carries its payload as text for the caller to parse.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;

public class AntennaIpResponse extends BaseResponse {
    // a JSON text (ships / message) or the pay channels "1,2,7,8"
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
