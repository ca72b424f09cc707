/*
 * Relays the local LOGOUT_TIMEOUT broadcast, sent by BaseHttpCallBack when the server returns code
 * 66, to an OnAccountChangedListener. The registered flag makes register and unregister
 * idempotent, so repeated calls neither register twice nor unregister a receiver that is not
 * registered.
 */
package com.talviren.httplib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LogoutReceiver extends BroadcastReceiver {
    private Context context;
    private OnAccountChangedListener listener;
    private boolean registered = false;

    public LogoutReceiver(Context context, OnAccountChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            registered = true;
            LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(
                    "com.talviren.httplib.LOGOUT_TIMEOUT"));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check ignores any other intent, and a null listener turns the receiver into a
        // no-op.
        if (listener != null
                && "com.talviren.httplib.LOGOUT_TIMEOUT".equals(intent.getAction())) {
            listener.onLogout();
        }
    }

    public interface OnAccountChangedListener {
        void onLogout();
    }
}
