/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
 * serves. Billing answers unpaid: the WeChat app is reported installed only when the device has
 * its package, and sendReq hands the request to nothing, so no payment is ever made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /**
     * appId and checkSignature are ignored here, while the WeChat SDK with checkSignature true
     * also checks the signature of the installed WeChat app.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /**
             * Nothing is sent and nothing is paid: false, as for a request WeChat never got.
             */
            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
