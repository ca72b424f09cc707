/*
 * Holds payment data in two forms, a plain String and a structured WechatPayDto, each with its own
 * getter and setter.
 */
package com.talviren.httplib.resp;

import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.WechatPayDto;

public class PayResponse extends BaseResponse {
    /**
     * Independent of wechatPayInfo: either, both or neither may be set, and an unset one stays
     * null.
     */
    private String  payInfo;
    // 微信支付WECHAT后的参数
    private WechatPayDto wechatPayInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public WechatPayDto getWechatPayInfo() {
        return wechatPayInfo;
    }

    public void setWechatPayInfo(WechatPayDto wechatPayInfo) {
        this.wechatPayInfo = wechatPayInfo;
    }

    /**
     * Prints both fields in order, so an unset one appears as null.
     */
    @Override
    public String toString() {
        return "PayResponse{" +
                "payInfo=" + payInfo +
                "wechatPayInfo=" + wechatPayInfo +
                '}';
    }
}
