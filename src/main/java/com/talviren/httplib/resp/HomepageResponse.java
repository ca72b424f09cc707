/*
 * Groups two lists, BannerDto entries and WebServiceDto entries, on top of the BaseResponse state;
 * each list can be set and read on its own.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.BannerDto;
import com.talviren.httplib.dto.WebServiceDto;

import java.util.List;

public class HomepageResponse  extends BaseResponse {
    /**
     * Both fields are public, so callers can read or replace them directly as well as through the
     * accessors below, which work on the same fields.
     */
    public List<BannerDto> bannerList;  //幻灯片
    public List<WebServiceDto> serviceList;  //服务列表
    public List<BannerDto> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerDto> bannerList) {
        this.bannerList = bannerList;
    }

    public List<WebServiceDto> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<WebServiceDto> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Each label runs straight into the list's text with no separator, so an unset banner list
     * prints as bannerListnull.
     */
    @Override
    public String toString() {
        return "HomepageResponse{" +
                "bannerList"  + bannerList +
                "serviceList"  + serviceList +
                '}';
    }
}
