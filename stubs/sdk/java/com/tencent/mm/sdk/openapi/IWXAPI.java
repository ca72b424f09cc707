/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry
 * serves: the calls the app makes to hand a payment to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /**
     * WeChat's IWXAPI takes any BaseReq in sendReq.
     */
    boolean sendReq(PayReq req);
}
