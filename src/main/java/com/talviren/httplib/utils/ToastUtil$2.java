package com.talviren.httplib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource through ToastUtil's shared Toast and lock; the fields are read when the
 * posted task runs.
 */
final class ToastUtil$2 implements Runnable {
    int messageRes;
    int duration;
    Context context;

    @Override
    public void run() {
        ToastUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ToastUtil.toastLock) {
                    if (ToastUtil.toast != null) {
                        ToastUtil.toast.setText(messageRes);
                        ToastUtil.toast.setDuration(duration);
                    } else {
                        ToastUtil.toast = Toast.makeText(context, messageRes, duration);
                    }
                    ToastUtil.toast.show();
                }
            }
        });
    }
}
