/*
 * Shows toasts from any thread. Each call starts a short worker thread, and that thread posts the
 * real work to the main looper. One Toast is shared: the first call creates it with that call's
 * context, and every later call changes its text and duration and shows it again, so a new message
 * replaces the one on screen instead of queuing. Exceptions thrown by show are swallowed. The two
 * short wrappers ignore a null context. The duration variants have no such check.
 */
package com.talviren.marinesat.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper, so creating and showing the Toast always happens on the UI thread,
     * whatever thread the caller is on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once with the context passed on first use. Later contexts are used only if this is
     * still null.
     */
    private static Toast currentToast = null;
    private static Toast pendingToast = null;

    /**
     * Guards the shared Toast. All posted blocks run on the main thread in posting order.
     */
    private static Object lock = new Object();

    public static void showToast(Context act, String msg) {
        if (act == null) {
            return;
        }
        showToastWithDuration(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastResId(Context act, int resId) {
        if (act == null) {
            return;
        }
        showToastResWithDuration(act, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final Context act,
                                             final String msg, final int len) {
        // The worker thread only posts. The display happens later, on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (currentToast != null) {
                                // Reusing the Toast replaces the visible text rather than stacking
                                // a second toast.
                                currentToast.setText(msg);
                                currentToast.setDuration(len);
                            } else {
                                currentToast = Toast.makeText(act, msg, len);
                            }
                            try {
                                currentToast.show();
                            } catch (Throwable e) {
                                // nothing to do
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public static void showToastResWithDuration(final Context act,
                                                final int resId, final int len) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            if (currentToast != null) {
                                // The resource id is resolved through the context the shared Toast
                                // was created with.
                                currentToast.setText(resId);
                                currentToast.setDuration(len);
                            } else {
                                currentToast = Toast.makeText(act, resId, len);
                            }
                            try {
                                currentToast.show();
                            } catch (Throwable e) {
                                // nothing to do
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
