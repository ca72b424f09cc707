/*
 * Test helpers for the network tab. loseWifi and portalSignedIn set the outside state: the active
 * network, and a portal session. open starts the main screen on Wi-Fi and waits in two steps:
 * first until the screen knows its network type, then until the network tab's view is inflated.
 */
package com.talviren.marinesat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RadioGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The network tab's part of the host: the ship's Wi-Fi lost, the portal's session, and
 * MainActivity on its network tab.
 */
public final class NetworkTab {

    private NetworkTab() {
    }

    /** The ship's Wi-Fi is lost and the phone falls back on its mobile network. */
    public static void loseWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Making mobile the active network is what the app sees as the Wi-Fi gone.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast tells the app's receivers to read the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The portal holds a session for this device, as after an earlier sign-in. */
    public static void portalSignedIn(String account, String password) throws Exception {
        // Logs in at the portal directly, so the session already exists before any screen asks.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.PORTAL + "/drcom/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Sent without URL encoding, so account and password must be plain text.
            out.write(("account=" + account + "&password=" + password).getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("portal sign-in: HTTP " + c.getResponseCode());
        }
        c.disconnect();
    }

    /** MainActivity of the signed-in user, the Wi-Fi connected, on its network tab. */
    public static MainActivity open() throws Exception {
        MainActivity main = Host.start(MainActivity.class);
        // Wi-Fi joins after the screen starts, so its receivers are registered for the broadcast.
        Host.joinWifi();
        // A non-null network type shows the screen handled the broadcast.
        Await.until(() -> main.getNetworkType() != null);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_parent);
        // The second tab is the network tab.
        tabs.getChildAt(1).performClick();
        // The container exists only once the network fragment has inflated.
        Await.until(() -> main.findViewById(R.id.network_show_container) != null);
        return main;
    }

    /**
     * True only for VISIBLE, never for INVISIBLE or GONE.
     */
    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
