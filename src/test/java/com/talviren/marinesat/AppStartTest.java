/*
 * Checks the app's launch path from the splash screen in two cases. With no saved user it must
 * lead to the login screen. With a user saved by an earlier sign-in, it must send that user's
 * token to the start-page request and then open the main screen with three tabs.
 */
package com.talviren.marinesat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;

import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.login.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void signedOutStartReachesLogin() throws Exception {
        Host.start(SplashActivity.class);
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }

    @Test
    public void signedInStartAsksStartPageThenShowsMainWithThreeTabs() throws Exception {
        // signIn restarts the process-wide state after saving the user, so the splash screen sees
        // only what was persisted.
        String token = Host.signIn("13800000001", "123456").getToken();

        Host.start(SplashActivity.class);
        Activity main = Host.follow();
        // The server records the parameters of the last call to each path, so this shows the
        // splash screen sent the saved token.
        assertEquals(token, StubServer.lastParam("/app/user/start/page", "token"));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(3, ((RadioGroup) main.findViewById(R.id.radio_parent)).getChildCount());
    }
}
