/*
 * Checks the hidden server-settings screen. Pressing the login logo opens it, and it shows the
 * defaults. Confirming stores each field on its own, and an emptied field removes its key. A
 * stored portal reaches BaseApi.backupUrl both at once and when the application is created again.
 * Restoring clears the stored portal.
 */
package com.talviren.marinesat;

import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talviren.httplib.base.BaseApi;
import com.talviren.marinesat.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditConfigActivityTest {

    @Test
    public void holdingTheLogoOpensTheConfigWhereEachFieldIsStoredOrClearedOnItsOwn() throws Exception {
        Host.prepare();
        LoginActivity login = Host.start(LoginActivity.class);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with equal down and event times; the follow below waits for
        // the config screen to be started from it.
        login.findViewById(R.id.login_logo_iv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        EditConfigActivity config = (EditConfigActivity) Host.follow();
        // Mode 0 is MODE_PRIVATE; these are the preferences the screen writes to.
        SharedPreferences prefs = config.getSharedPreferences("app-config", 0);
        // With nothing stored, the fields show the built-in server address and the portal that
        // Host.prepare set.
        assertEquals("http://app.example:8080/Server", text(config, R.id.server));
        assertEquals(Host.PORTAL, text(config, R.id.portal));

        String server = "http://app.vessel.example:8080/Vessel";
        type(config, R.id.server, server);
        type(config, R.id.portal, "");
        assertEquals("配置成功！", Await.toast(() -> press(config, R.string.confirmed)));
        assertEquals(server, prefs.getString("server", null));
        // An empty field is saved as an absent key, not as an empty string.
        assertNull(prefs.getString("portal", null));
        assertEquals(server, text(config, R.id.server));
        assertEquals("", text(config, R.id.portal));

        type(config, R.id.server, "");
        type(config, R.id.portal, Host.PORTAL);
        assertEquals("配置成功！", Await.toast(() -> press(config, R.string.confirmed)));
        assertNull(prefs.getString("server", null));
        assertEquals(Host.PORTAL, prefs.getString("portal", null));
        // Confirming also updates the running process, not only the stored value.
        assertEquals(Host.PORTAL, BaseApi.backupUrl);
        // The next start reads what is stored.
        BaseApi.backupUrl = null;
        ((MyApp) config.getApplication()).onCreate();
        assertEquals(Host.PORTAL, BaseApi.backupUrl);

        assertEquals("配置已恢复！", Await.toast(() -> press(config, R.string.login_config_restore)));
        assertNull(prefs.getString("portal", null));
        assertEquals("", text(config, R.id.portal));
    }

    /** Presses the button that shows the text. */
    private static void press(Activity activity, int textId) {
        // Buttons are found by their visible label, because find searches the decor view
        // depth-first and returns the first shown match.
        Host.find(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
    }
}
