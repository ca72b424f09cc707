/*
 * Checks where the start screen sends a user who is already signed in. With a start page, the skip
 * label counts down and skip leads to MainActivity. Without a start page, the user goes straight
 * to MainActivity, and after the stub server is reset the user goes to LoginActivity. Each test
 * begins from a fresh Host.prepare() in setUp.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void startPageCountsDownFromItsSkipTimeAndSkipGoesToMain() throws Exception {
        Host.signIn("13800000001", "123456");
        SplashActivity splash = Host.start(SplashActivity.class);
        // The label is awaited at 3 and then at 2, so the countdown must start at three and drop
        // by one each tick.
        Await.until(() -> app.getString(R.string.confirm_skip, 3).equals(text(splash, R.id.skip_splash)));
        Await.until(() -> app.getString(R.string.confirm_skip, 2).equals(text(splash, R.id.skip_splash)));
        // The start-page image loads asynchronously, so the test waits until the ImageView holds a
        // drawable before pressing skip.
        Await.until(() -> ((ImageView) splash.findViewById(R.id.splash_img)).getDrawable() != null);

        splash.findViewById(R.id.skip_splash).performClick();
        assertEquals(MainActivity.class, Host.follow().getClass());
    }

    @Test
    public void withoutAStartPageTheSignedInUserGoesOnToMain() throws Exception {
        Host.signIn("13800000001", "123456");
        StubServer.noStartPage();

        Host.start(SplashActivity.class);
        assertEquals(MainActivity.class, Host.follow().getClass());
    }

    @Test
    public void expiredSignInAtTheStartPageGoesToLogin() throws Exception {
        Host.signIn("13800000001", "123456");
        // Resetting the stub server after signing in leaves the app holding a sign-in that is
        // treated as expired.
        StubServer.reset();

        Host.start(SplashActivity.class);
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }
}
