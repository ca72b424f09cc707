/*
 * Broadcast receiver that maps the result code in the received intent to WXPayCallback calls: -2
 * to onCancel, -1 to onFailure and 0 to onSuccess.
 */
package com.talviren.marinesat.core.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talviren.marinesat.core.intf.WXPayCallback;

public class WXPayReceiver extends BroadcastReceiver {

    public static final String ACTION = "WXPayReceiver.ACTION";
    public static final String EXTRA_ERROR_CODE = "WXPayReceiver.EXTRA_ERROR_CODE";

    private WXPayCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 9999, which matches no case, so like any other unknown code
        // it is ignored.
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 9999);
        switch (errorCode) {
            case -2:
                // 用户取消
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case -1:
                // 发送失败
                if (callback != null) {
                    callback.onFailure();
                }
                break;
            case 0:
                // 发起成功
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Until a callback is set, or after null is set, every result is dropped silently.
     */
    public void setWXPayCallback(WXPayCallback callback) {
        this.callback = callback;
    }
}
