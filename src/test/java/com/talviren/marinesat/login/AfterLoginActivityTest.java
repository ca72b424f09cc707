/*
 * Robolectric tests of the terms screen that follows sign-in for a user who has not agreed to
 * them. The first test signs in through LoginActivity. It waits for the terms text and the
 * countdown that enables the agree button, agrees, lands on MainActivity and checks the stored
 * isAgree value. The second test checks that cancel signs the user out, so both the login screen
 * and a later splash start lead back to LoginActivity.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.login.SignInSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void userWhoHasNotAgreedReadsTheTermsAgreesAfterTheCountdownThenMain() throws Exception {
        // This account has not agreed to the terms, so sign-in leads to the terms screen instead
        // of the main screen.
        AfterLoginActivity terms = (AfterLoginActivity) signIn(Host.start(LoginActivity.class), "13800000002", "654321");
        Await.until(() -> text(terms, R.id.welcome_content).startsWith("Terms of use"));
        assertEquals(app.getString(R.string.welcome, "Zhang Min"), text(terms, R.id.welcome_title));
        // The agree button starts disabled and is enabled only when the countdown ends.
        assertFalse(terms.findViewById(R.id.welcome_confirm).isEnabled());
        Await.until(() -> terms.findViewById(R.id.welcome_confirm).isEnabled());
        assertEquals(app.getString(R.string.i_agree), text(terms, R.id.welcome_confirm));

        click(terms, R.id.welcome_confirm);
        assertEquals(MainActivity.class, Host.follow().getClass());
        // Signing in again reads the stored user, whose isAgree is now "0".
        assertEquals("0", Host.signIn("13800000002", "654321").getIsAgree());
    }

    @Test
    public void cancelSignsOutAndGoesBackToLogin() throws Exception {
        Host.signIn("13800000002", "654321");
        AfterLoginActivity terms = Host.start(AfterLoginActivity.class);

        click(terms, R.id.welcome_cancel);
        assertEquals(LoginActivity.class, Host.follow().getClass());
        // A later splash start also goes to login, so the sign-out was kept and not only the
        // screen changed.
        Host.start(SplashActivity.class);
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }
}
