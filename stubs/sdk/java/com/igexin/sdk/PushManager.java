/*
 * Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk), which no registry serves.
 * Written from the app's calls. There is no push server: initialize gives this install a client
 * id and hands it to the registered intent service, as the push service would once connected; a
 * message reaches that service only through pushMessage, which a test calls in the push server's
 * part.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the client id on the first start and keeps it in preferences, so it stays the same
     * across starts. The id is handed over after this call returns, on the main thread, to the
     * service registered by then. There is no push connection to run, so userServiceClass is not
     * used.
     */
    public void initialize(final Context context, Class<? extends Service> userServiceClass) {
        SharedPreferences prefs = context.getSharedPreferences("getui-push", Context.MODE_PRIVATE);
        if (prefs.getString("clientid", null) == null) {
            // The id is made on the device from a random UUID with its dashes dropped, whereas the
            // GeTui SDK gets its client id from its push server when it connects.
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (serviceClass != null) {
                    context.startService(new Intent(context, serviceClass)
                            .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
                }
            }
        });
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Null before the first initialize.
     */
    public String getClientid(Context context) {
        return context.getSharedPreferences("getui-push", Context.MODE_PRIVATE).getString("clientid", null);
    }

    /**
     * The push server's part (for tests): hands payload to the registered service as a
     * pass-through message.
     */
    public void pushMessage(Context context, byte[] payload) {
        context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
}
