/*
 * A response that adds one url string to BaseResponse; it is null when unset.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;

public class UrlResponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
