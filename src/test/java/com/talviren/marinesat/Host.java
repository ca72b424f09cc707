/*
 * Shared test setup and input helpers. prepare brings the server up in its seed state, resets
 * process-wide singletons through restart, gives the package a signature, and points BaseApi at
 * the test portal. signIn logs in the way the login screen does, then calls restart so later
 * screens see only persisted data. start, next and follow launch activities from intents the app
 * issued. joinWifi, click, type, pull and find imitate the system and the user.
 */
package com.talviren.marinesat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.drcomws.dial.Tool.CopyFile;
import com.lib.drcomws.dial.Tool.DrSettingManager;
import com.lib.drcomws.dial.manager.BaseDial;
import com.lib.drcomws.dial.wifi.DrWifiToolManagement;
import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.core.manager.MyDialManager;
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.login.LoginActivity;

import java.net.InetAddress;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part for the tests and the start: the stand-in server up with its seed state, the
 * app's process-wide state made anew (a new process on Android), the package signed as an
 * install leaves it, the server settings pointed at this machine, activities started as the
 * system starts them, the ship's Wi-Fi as the system reports it, and the user's gestures.
 */
public final class Host {

    /**
     * Portal base URL that prepare assigns to BaseApi.backupUrl; the config and portal tests
     * compare against it.
     */
    public static final String PORTAL = "http://app.portal.example:8088/Portal";
    public static final String DRCOM = "http://app.portal.example:8088";

    private Host() {
    }

    public static Application prepare() {
        // Start, then reset, so each test sees the seed data whether or not an earlier test in
        // this JVM changed it.
        StubServer.start();
        StubServer.reset();
        restart();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Gives the installed package a signature that update-archive checks can compare against.
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        BaseApi.backupUrl = PORTAL;
        BaseApi.drcomUrl = DRCOM;
        return app;
    }

    /**
     * The process ends: what the app and its dial keep process-wide is made anew. Robolectric
     * never destroys the activities of earlier tests, so they would stay on the default bus and
     * in the dial's listener maps.
     */
    public static void restart() {
        for (Class<?> cls : new Class<?>[]{UserManager.class, UserHttpHelper.class, MyDialManager.class,
                DrWifiToolManagement.class, DrSettingManager.class, CopyFile.class}) {
            // Each of these classes keeps its singleton in a static field named instance; nulling
            // it makes the next getInstance build a fresh one.
            ReflectionHelpers.setStaticField(cls, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LoginActivity.class, "portalPassword", null);
        // Fresh maps drop the listeners that activities from earlier tests registered.
        ReflectionHelpers.setStaticField(BaseDial.class, "mStateChangeListenerMap", new HashMap<>());
        ReflectionHelpers.setStaticField(BaseDial.class, "mProtalinfoListenerMap", new HashMap<>());
    }

    /** Signs in at the stand-in server as LoginActivity does and keeps the user, then restarts. */
    public static UserDto signIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // One-element array, so the callback can hand its result to the waiting lambda.
        UserInfoResponse[] answer = new UserInfoResponse[1];
        // The password is sent as its MD5, matching what the server compares against.
        UserHttpHelper.getInstance(app).login("en", phone, Md5Utils.md5(password), "device",
                new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, app) {
                    @Override
                    public void onResultSuccess(Object obj, UserInfoResponse bean) {
                        answer[0] = bean;
                    }
                });
        Await.until(() -> answer[0] != null);
        UserManager.getInstance(app).login(answer[0].getUserInfo());
        // Restarting after login means the returned user comes from what UserManager persisted,
        // not from memory.
        restart();
        return UserManager.getInstance(app).getCurrentUser();
    }

    /** Starts the activity of the intent and brings it to the front. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next screen the app asked for, system ones such as a permission request passed over; null when none. */
    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started-activity queue in order, dropping permission requests until an app
        // intent turns up.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Waits for the next activity of the app that is started, and starts it. Screens of other apps are passed over. */
    public static Activity follow() throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        // The assignment happens inside the condition; intents without a component, meant for
        // other apps, are skipped and polling continues.
        Await.until(() -> (next[0] = next()) != null && next[0].getComponent() != null);
        return start(next[0]);
    }

    /**
     * The system's services report the ship's Wi-Fi (ShipNet, address 192.168.1.23 from its
     * gateway 192.168.1.1), and send the broadcast that it connected.
     */
    public static void joinWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setSSID("\"ShipNet\"");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x1701a8c0;
        dhcp.gateway = 0x0101a8c0;
        dhcp.dns1 = 0x0101a8c0;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        // The broadcast is sent after every service is primed, so receivers that query the
        // services see the connected state.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }

    /** A tap, after the 300 ms in which xUtils drops a second click. */
    public static void click(View view) {
        // Waiting 350 ms keeps two consecutive clicks in a test from landing inside the 300 ms
        // window.
        Await.elapse(350);
        view.performClick();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pull to refresh: SwipeRefreshLayout calls its listener at the end of its spinner animation,
     * which is not run here, so the listener is called as it would be. The app's spinner shows,
     * and goes once the app's refresh is answered.
     */
    public static void pull(SwipeRefreshLayout layout) {
        // Reads the private listener field and invokes it directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        // The app's listener must set refreshing itself; the wait then lasts until the answer
        // clears it.
        assertTrue(layout.isRefreshing());
        Await.until(() -> !layout.isRefreshing());
    }

    /** The shown view under root whose text contains the text, or null. */
    public static TextView find(View root, String text) {
        // Pre-order depth-first search. Hidden views never match, and the first match wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
