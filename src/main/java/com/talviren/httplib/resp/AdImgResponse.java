/*
 * Carries one BannerDto on top of the BaseResponse state, exposed through a single getter and
 * setter pair.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.BannerDto;

public class AdImgResponse extends BaseResponse {
    /**
     * Stays null until setAdInfo is called, and toString then prints it as null.
     */
    private BannerDto adInfo;

    public BannerDto getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(BannerDto adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        return "AdImgResponse{" +
                "adInfo=" + adInfo +
                '}';
    }
}
