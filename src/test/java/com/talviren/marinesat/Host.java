package com.talviren.marinesat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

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

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part for the tests and the start: the stand-in server up with its seed state, the
 * app's process-wide state made anew (a new process on Android), the package signed as an
 * install leaves it, the server settings pointed at this machine, and activities started as the
 * system starts them.
 */
public final class Host {

    public static final String PORTAL = "http://app.portal.example:8088/Portal";
    public static final String DRCOM = "http://app.portal.example:8088";

    private Host() {
    }

    public static Application prepare() {
        StubServer.start();
        StubServer.reset();
        restart();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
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
            ReflectionHelpers.setStaticField(cls, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(BaseDial.class, "mStateChangeListenerMap", new HashMap<>());
        ReflectionHelpers.setStaticField(BaseDial.class, "mProtalinfoListenerMap", new HashMap<>());
    }

    /** Signs in at the stand-in server as LoginActivity does and keeps the user, then restarts. */
    public static UserDto signIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoResponse[] answer = new UserInfoResponse[1];
        UserHttpHelper.getInstance(app).login("en", phone, Md5Utils.md5(password), "device",
                new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, app) {
                    @Override
                    public void onResultSuccess(Object obj, UserInfoResponse bean) {
                        answer[0] = bean;
                    }
                });
        Await.until(() -> answer[0] != null);
        UserManager.getInstance(app).login(answer[0].getUserInfo());
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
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

    /** Waits for the next activity of the app that is started, and starts it. System screens (a permission request) are passed over. */
    public static Activity follow() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return start(next[0]);
    }
}
