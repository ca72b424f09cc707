/*
 * Wraps one ProgressDialog as the blocking loading indicator that BaseHttpCallBack shows during
 * requests. show first dismisses any dialog still showing, and dismiss forgets the dialog, so each
 * show builds a fresh one. Errors thrown while showing or dismissing are swallowed.
 */
package com.talviren.httplib.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talviren.httplib.R;

public class LoadingManager {

    private Context context;
    ProgressDialog dialog;
    private boolean showing = false;
    /**
     * A message with what 0 dismisses the dialog, and dismiss removes pending ones first so a
     * stale message cannot close a newer dialog. The Handler binds to the constructing thread's
     * Looper, so LoadingManager must be created on a thread that has one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0)
                dismiss();
            return false;
        }
    });
    long lastShowTime = System.currentTimeMillis();

    public LoadingManager(Context context) {
        this.context = context;
    }

    private CharSequence getText(int res) {
        return context.getText(res);
    }

    public void dismiss() {
        handler.removeMessages(0);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            showing = false;
            dialog = null;
        }
    }


    public void show(CharSequence message) {
        show(message, null);
    }

    public void show(CharSequence message, DialogInterface.OnCancelListener onCancelListener) {
        try {
            // Since dismiss sets dialog to null, this check creates a new ProgressDialog whenever
            // the previous one was closed.
            if (showing)
                dismiss();
            if (dialog == null)
                dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            // A null message falls back to the R.string.loading resource, which is what
            // BaseHttpCallBack's default null msg shows.
            if (message == null)
                message = getText(R.string.loading);
            dialog.setMessage(message);
            // With a listener, the back key can cancel the dialog; without one it stays until
            // dismiss is called, and outside touches never cancel it.
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
                dialog.setCancelable(true);
            } else {
                dialog.setCancelable(false);
            }
            showing = true;
            lastShowTime = System.currentTimeMillis();
            dialog.show();
        } catch (Throwable e) {
        }
    }

}
