package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {

    @Test
    public void trialSignsInThenConnectsReportsTheIpShowsUsageAndDisconnects() throws Exception {
        Application app = Host.prepare();
        click(Host.start(LoginActivity.class), R.id.experience_button);
        VerificationCodeActivity sms = (VerificationCodeActivity) Host.follow();
        type(sms, R.id.verification_phone_edittext, "13900000000");
        Await.toast(() -> click(sms, R.id.verification_code_tx));
        type(sms, R.id.verification_code_edittext, StubServer.lastCode("8613900000000"));
        click(sms, R.id.verification_submit_button);
        ExperienceActivity trial = (ExperienceActivity) Host.follow();
        Await.until(() -> UserManager.getInstance(app).isLoggedIn());

        joinShipWifi(app);
        Await.until(() -> trial.findViewById(R.id.experience_button_connect).isEnabled());
        assertEquals(app.getString(R.string.connect_network), text(trial, R.id.experience_button_connect));

        click(trial, R.id.experience_button_connect);
        Await.until(() -> ShadowToast.showedToast(app.getString(R.string.net_collect_success)));
        assertEquals(app.getString(R.string.disconnect_network), text(trial, R.id.experience_button_connect));
        Await.until(() -> text(trial, R.id.experience_net_traffic_use).equals(app.getString(R.string.traffic_used, "0M")));
        assertEquals(app.getString(R.string.time_used, "0" + app.getString(R.string.minutes)), text(trial, R.id.experience_net_use_time));
        assertEquals("192.168.1.1", StubServer.lastParam("/app/user/IP", "IP"));

        click(trial, R.id.experience_button_connect);
        Await.until(() -> ShadowToast.showedToast(app.getString(R.string.net_dis_collect_success)));
        assertEquals(app.getString(R.string.connect_network), text(trial, R.id.experience_button_connect));
    }

    /** The phone joins the ship's Wi-Fi (192.168.1.23, gateway 192.168.1.1) and the system says so. */
    private static void joinShipWifi(Application app) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("ShipNet");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED));
        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTING, NetworkInfo.State.CONNECTED}) {
            NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING;
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network(detail, state)));
        }
    }

    private static NetworkInfo network(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }
}
