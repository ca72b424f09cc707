/*
 * Tests MyDialManager against the portal gateway. Listeners record into volatile fields what the
 * portal reports; the tests then join Wi-Fi through Host.joinWifi and wait on those fields. They
 * cover sign-in and sign-out, a wrong password, the session reported to a rebuilt manager, the
 * config kept across a restart, the count of background refresh threads, and the DNS servers sent
 * to the strategy check.
 */
package com.talviren.marinesat.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lib.drcomws.dial.Jni;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Tool.DrSettingManager;
import com.lib.drcomws.dial.callback.JnihasDialServerStrategyCallBack;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.manager.BaseDial;
import com.lib.drcomws.dial.net.DrNetWorkUtil;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The portal dial as the screens join it: MyDialManager's listeners, sign-in and sign-out, over
 * the Jni stand-in and the stand-in server's portal gateway, on a Wi-Fi that the host reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDialManagerTest {

    private Application app;
    /** What the portal reported last: through the state listener, the protocol fetch, the login listener. */
    private volatile OnlineInfo state;
    /**
     * Set on the dial's callback threads and read by the test thread, hence volatile.
     */
    private volatile OnlineInfo fetched;
    private volatile OnlineInfo signedIn;
    private volatile String loginError;
    /**
     * Set by the logout callback in the sign-in test.
     */
    private volatile boolean signedOut;

    /**
     * Only the state change is recorded; the network change events are ignored.
     */
    private final IStateChangeListener stateListener = new IStateChangeListener() {
        @Override
        public void OnStateChange(OnlineInfo obj) {
            state = obj;
        }

        @Override
        public void OnNetworkChangeStart() {
        }

        @Override
        public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType type) {
        }
    };

    private final IGetProtalinfoListener protalinfoListener = new IGetProtalinfoListener() {
        @Override
        public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {
        }

        @Override
        public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
            // Only the authoritative result counts; the cached result is ignored.
            fetched = authProtocolInfo.OnlineInfo;
        }

        @Override
        public void OnFail(int errorcode) {
        }
    };

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void signInReachesStateListenerOnlineAndSignOutReturnsToLoggedOut() throws Exception {
        joinOnWifi();
        // Before sign-in, the fetch reports status type 640, the same value the state returns to
        // after logout.
        assertEquals(640, fetched.statusType);

        signIn("123456");
        // Waits for both the login callback and the state listener; either alone could arrive
        // first.
        Await.until(() -> signedIn != null && state != null && state.statusType == 584);
        assertTrue(state.isOnline);
        assertEquals("13800000001", state.loginAccount);

        MyDialManager.getInstance(app).logout(new onLogoutListener() {
            @Override
            public void onSuccess() {
                signedOut = true;
            }

            @Override
            public void onFail(int errcode) {
            }
        });
        // Both logout success and the returned status are required, because they come through
        // different callbacks.
        Await.until(() -> signedOut && state.statusType == 640);
        assertFalse(state.isOnline);
    }

    @Test
    public void wrongPasswordEndsInOnFail() throws Exception {
        joinOnWifi();

        signIn("000000");
        Await.until(() -> loginError != null);
        // The gateway's error text reaches onFail unchanged, and onSuccess is never called.
        assertEquals("wrong account or password", loginError);
        assertNull(signedIn);
    }

    /** The session is the portal's: a manager built anew asks the gateway and is told it. */
    @Test
    public void statusAfterRebuildReportsThePortalsSession() throws Exception {
        joinOnWifi();
        signIn("123456");
        Await.until(() -> state != null && state.statusType == 584);
        MyDialManager.getInstance(app).Destory();
        // Cleared so the next wait sees only what the second join reports.
        state = null;
        fetched = null;

        joinOnWifi();
        // The second fetch reports the session that the portal still holds, with the signed-in
        // account.
        assertEquals(584, fetched.statusType);
        assertEquals("13800000001", fetched.loginAccount);
    }

    /** The config the native client hands over after a protocol fetch is read back by a new process. */
    @Test
    public void configHandedOverIsKeptAcrossRestart() throws Exception {
        joinOnWifi();
        // restart nulls DrSettingManager's instance, so the reads below come from what was saved.
        Host.restart();

        assertFalse(DrSettingManager.getInstance().isNeed2Syc());
        assertEquals(Host.PORTAL, DrSettingManager.getInstance().getConfigJsonobj().getString("gateway"));
    }

    /** With background refresh on, each protocol fetch of a Wi-Fi that connects anew leaves one refresh thread, which ends with the dial. */
    @Test
    public void backgroundRefreshKeepsOneThreadThatEndsWithTheDial() throws Exception {
        // Shortens the refresh period so a refresh thread starts within the test; finally puts
        // back 30 s for later tests.
        ReflectionHelpers.setStaticField(BaseDial.class, "REFLASH_STATUS_TIMER", 1000L);
        try {
            MyDialManager.getInstance(app).setProtalinfoListener(protalinfoListener);
            MyDialManager.getInstance(app).setReflashStatusInBackground(true);
            // Sending a connecting state before each join makes every round a fresh connection.
            NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
            for (int i = 0; i < 3; i++) {
                fetched = null;
                app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connecting));
                Host.joinWifi();
                Await.until(() -> fetched != null);
            }
            // Gives any extra refresh threads time to appear before the count.
            Await.elapse(500);
            assertEquals(1, refreshThreads());

            // Destroying the dial must end its refresh thread.
            MyDialManager.getInstance(app).Destory();
            Await.until(() -> refreshThreads() == 0);
        } finally {
            ReflectionHelpers.setStaticField(BaseDial.class, "REFLASH_STATUS_TIMER", 30 * 1000L);
        }
    }

    /** The strategy check hands the native client both DNS servers of the Wi-Fi. */
    @Test
    public void strategyCheckSendsBothDnsServers() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101a8c0;
        dhcp.dns2 = 0x0201a8c0;
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        String[] sent = new String[1];
        MyDialManager dial = MyDialManager.getInstance(app);
        // Replaces the native bridge in the manager's field with one that captures the parameter
        // string and reports success.
        ReflectionHelpers.setField(BaseDial.class, dial, "mJni", new Jni() {
            @Override
            public int hasUpdateServerStrategy(String param, JnihasDialServerStrategyCallBack callBack) {
                sent[0] = param;
                return 0;
            }
        });
        dial.hasUpdateServerStrategy("1", null);
        JSONObject json = new JSONObject(sent[0]);
        assertEquals("192.168.1.1", json.optString("strDNSIP"));
        assertEquals("192.168.1.2", json.optString("strDNSIP2"));
    }

    /** Threads that run BaseDial's background status refresh. */
    private static long refreshThreads() {
        // The second-to-last frame of a thread's stack is the run of the Runnable it was given; a
        // BaseDial inner class there marks a refresh thread.
        return Thread.getAllStackTraces().values().stream()
                .filter(s -> s.length > 1 && s[s.length - 2].getClassName().startsWith(BaseDial.class.getName() + "$"))
                .count();
    }

    /** Registers the listeners as the screens do, then connects Wi-Fi as the system reports it, and waits for the protocol fetch. */
    private void joinOnWifi() throws Exception {
        MyDialManager.getInstance(app).setProtalinfoListener(protalinfoListener);
        MyDialManager.getInstance(app).setStateChangeListener(stateListener);
        // Background refresh is off here, so no refresh thread is left running.
        MyDialManager.getInstance(app).setReflashStatusInBackground(false);

        Host.joinWifi();
        // The protocol fetch that follows the Wi-Fi join sets fetched through the listener.
        Await.until(() -> fetched != null);
    }

    private void signIn(String password) {
        LoginInfo login = new LoginInfo();
        login.loginID = "13800000001";
        login.loginPass = password;
        login.simCarrier = 1;
        // The result arrives through exactly one of the callbacks, which the tests wait on.
        MyDialManager.getInstance(app).login(login, new onLoginListener() {
            @Override
            public void onSuccess(OnlineInfo onlineInfo) {
                signedIn = onlineInfo;
            }

            @Override
            public void onFail(String ErrorMsg) {
                loginError = ErrorMsg;
            }
        });
    }
}
