/*
 * A response that adds one status string to BaseResponse; it is null until set.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;

public class StatueResponse extends BaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
