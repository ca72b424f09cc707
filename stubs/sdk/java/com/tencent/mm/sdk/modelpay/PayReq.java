/*
 * Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which no registry
 * serves: the fields of a payment request, as the app fills them from the server's reply.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * Plain fields only, while WeChat's PayReq extends BaseReq and has checkArgs.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
