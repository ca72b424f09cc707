/*
 * Handles callbacks from the push SDK's intent service. The pid, online state and command results
 * are only logged. A new client id is uploaded to the server with the logged-in user's token, and
 * any pending upload is cancelled first so only the latest id stays in flight. Each transmitted
 * message's payload is turned into a string and sent as a local broadcast with action "pushBegin"
 * and extra "pushIntent".
 */
package com.talviren.marinesat.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.utils.UserHttpHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.xutils.common.Callback;

public class PushIntentService extends GTIntentService {

    /**
     * Handle of the client id upload still running, or null; it is kept so the next client id can
     * cancel it.
     */
    private Callback.Cancelable uploadClientId;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

        Log.e("GTIntentService", "onReceiveServicePid: " + pid);


    }

    private void cancelUploadClicentId() {
        if (uploadClientId != null) {
            uploadClientId.cancel();
            uploadClientId = null;
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId: " + clientId);
        // With no logged-in user there is no token, so the id is neither uploaded nor kept for
        // later.
        if (UserManager.getInstance(this).isLoggedIn()) {
            cancelUploadClicentId();
            uploadClientId = UserHttpHelper.getInstance(this)
                    .updateClientId(UserManager.getInstance(this).getCurrentUser().getToken()
                            , clientId, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, context) {
                        @Override
                        public void onResultSuccess(Object src, BaseResponse data) {

                        }

                        @Override
                        public void onStarted() {
                            // Turns off the progress display before the base class's start
                            // handling runs.
                            setShowProgress(false);
                            super.onStarted();
                        }
                    });
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset.
        String pushIntent = new String(gtTransmitMessage.getPayload());
        // This is a local broadcast, so only receivers in this app's process that are registered
        // with LocalBroadcastManager for "pushBegin" get the payload.
        Intent intent = new Intent();
        intent.setAction("pushBegin");
        intent.putExtra("pushIntent", pushIntent);
        // 发送广播信息
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "onReceiveOnlineState: " + online);

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

        Log.e("GTIntentService", "onReceiveCommandResult: " + gtCmdMessage);

    }
}
