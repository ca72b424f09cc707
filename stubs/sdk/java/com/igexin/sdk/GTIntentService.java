/*
 * Stand-in for the GeTui push SDK's GTIntentService (com.igexin.sdk), which no registry serves.
 * Written from the app's PushIntentService. A real Service (declare the subclass in the
 * manifest): PushManager starts it with a client id or a pushed message, which onStartCommand
 * hands to the callbacks on the main thread.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.PAYLOAD";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system never restarts it with a null intent.
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This stub's onStartCommand never calls onReceiveServicePid, onReceiveOnlineState or
     * onReceiveCommandResult, while the GeTui SDK reports the push process id, online changes and
     * command results through them.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
