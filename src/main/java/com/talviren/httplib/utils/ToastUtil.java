/*
 * Shows short messages on the main thread and reuses one shared Toast. A new message replaces the
 * text and duration of the Toast already on screen instead of queuing another. Each show starts a
 * thread whose only job is to post work to the main-looper handler. Every read and write of the
 * shared Toast happens inside toastLock. ResourceToast runs the same update with a string resource
 * id instead of text.
 */
package com.talviren.httplib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Toast creation and updates are posted here because a Toast needs a thread with a Looper.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first show with that caller's context, then reused, so contexts passed later
     * are ignored.
     */
    static Toast toast = null;
    private static Toast cachedToast = null;
    static Object toastLock = new Object();

    public static void show(Context act, String msg){
        // Only this entry point drops a null context; showWithDuration has no such check.
        if (act == null) return;
        showWithDuration(act, msg, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(final Context act, final String msg, final int len){
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (toastLock){
                            if (toast != null){
                                toast.setText(msg);
                                toast.setDuration(len);
                            }else {
                                toast = Toast.makeText(act, msg, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    static final class ResourceToast implements Runnable {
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
}
