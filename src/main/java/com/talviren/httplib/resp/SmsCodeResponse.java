/*
 * A response holding a sign string and a mobile number next to BaseResponse's own fields. Both
 * stay null until they are set.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;

public class SmsCodeResponse extends BaseResponse {
    private String sign;
    private String mobile;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
