package com.talviren.marinesat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.RadioGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The network tab's part of the host: the ship's Wi-Fi as the system reports it, the portal's
 * session, and MainActivity on its network tab.
 */
public final class NetworkTab {

    private NetworkTab() {
    }

    /** The system's services report the ship's Wi-Fi, with an address from its gateway, and send the broadcast that it connected. */
    public static void connectWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("10.8.0.23"));
        shadowOf(info).setSSID("\"OceanStar\"");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x1700080a;
        dhcp.gateway = 0x0100080a;
        dhcp.dns1 = 0x0100080a;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);
        app.sendBroadcast(connected);
    }

    /** The ship's Wi-Fi is lost and the phone falls back on its mobile network. */
    public static void loseWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The portal holds a session for this device, as after an earlier sign-in. */
    public static void portalSignedIn(String account, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.PORTAL + "/drcom/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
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
        connectWifi();
        Await.until(() -> main.getNetworkType() != null);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_parent);
        tabs.getChildAt(1).performClick();
        Await.until(() -> main.findViewById(R.id.network_show_container) != null);
        return main;
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
