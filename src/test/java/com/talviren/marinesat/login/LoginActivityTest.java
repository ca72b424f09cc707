/*
 * Robolectric tests of LoginActivity. They cover a remembered sign-in surviving a restart and an
 * unremembered password that is not stored. They also cover the order of the input checks, the
 * language radio setting the language parameter of requests, the antenna lookup dialog, and the
 * links to the portal, the agreement and the privacy pages. The signInWithWrongPassword and
 * loadedUrl helpers serve single tests; signIn comes from SignInSupport.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.restart;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static com.talviren.marinesat.login.SignInSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.marinesat.AntennaStatusInfoActivity;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void signInKeepsTheUserAndRemembersTheAccount() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        // Remember me must be ticked before signing in for the account to be kept.
        click(login, R.id.remember_me);
        assertEquals(MainActivity.class, signIn(login, "13800000001", "123456").getClass());

        // After the restart the login screen shows the kept account and password, and splash goes
        // straight to the main screen.
        restart();
        LoginActivity again = Host.start(LoginActivity.class);
        assertEquals("13800000001", text(again, R.id.input_username));
        assertEquals("123456", text(again, R.id.input_password));
        Host.start(SplashActivity.class);
        assertEquals(MainActivity.class, Host.follow().getClass());
    }

    @Test
    public void aPasswordNotRememberedIsNotStoredYetConnectsThePortal() throws Exception {
        MainActivity main = (MainActivity) signIn(Host.start(LoginActivity.class), "13800000001", "123456");
        // Without remember me, the history preferences hold no password under that key.
        assertEquals(null, app.getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", 0)
                .getString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD", null));

        Host.joinWifi();
        TextView connect = main.findViewById(R.id.disconnect_web);
        // The connect view is enabled only once the device is on Wi-Fi.
        Await.until(connect::isEnabled);
        assertEquals(app.getString(R.string.net_collect_success), Await.toast(() -> click(connect)));
    }

    @Test
    public void signInRefusesEmptyAccountBadPasswordUntickedAgreementAndShowsTheServersRefusal() {
        LoginActivity login = Host.start(LoginActivity.class);
        // The checks run in a fixed order: empty account, password length of 4 to 20, agreement,
        // then the server's answer, so each step fixes only the problem of the one before.
        assertEquals(app.getString(R.string.please_input_your_account), Await.toast(() -> click(login, R.id.login_button)));
        type(login, R.id.input_username, "13800000001");
        type(login, R.id.input_password, "123");
        // A three-character password is below the minimum of 4.
        assertEquals(app.getString(R.string.find_pwd_input_pwd_count_tip, 4, 20), Await.toast(() -> click(login, R.id.login_button)));
        type(login, R.id.input_password, "1234567");
        assertEquals(app.getString(R.string.please_confirm_xieyi), Await.toast(() -> click(login, R.id.login_button)));
        click(login, R.id.ifxieyi);
        // The refusal text comes from the server.
        assertEquals("Wrong account or password", Await.toast(() -> click(login, R.id.login_button)));
        // No activity was started by any of the refused attempts.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void languageRadioRedrawsTheScreensAndSetsTheLanguageOfRequests() throws Exception {
        // The controller keeps the activity, and controller.get() is read again after each switch.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Sign in", text(controller.get(), R.id.login_button));

        controller.get().findViewById(R.id.radio0).performClick();
        // The labels change after the language switch is handled, so the test waits for the new
        // text.
        Await.until(() -> "登录".equals(text(controller.get(), R.id.login_button)));
        signInWithWrongPassword(controller.get());
        // The request sent after choosing Chinese carries language "ch".
        assertEquals("ch", StubServer.lastParam("/app/user/login", "language"));

        controller.get().findViewById(R.id.radio1).performClick();
        Await.until(() -> "Sign in".equals(text(controller.get(), R.id.login_button)));
        signInWithWrongPassword(controller.get());
        assertEquals("en", StubServer.lastParam("/app/user/login", "language"));
    }

    private void signInWithWrongPassword(LoginActivity login) {
        type(login, R.id.input_username, "13800000001");
        type(login, R.id.input_password, "000000");
        // The agreement box toggles, so it is clicked only when unticked; a second click would
        // untick it.
        if (!((CheckBox) login.findViewById(R.id.ifxieyi)).isChecked()) {
            click(login, R.id.ifxieyi);
        }
        // The wrong password gives a toast, and waiting for it means the login request was sent.
        Await.toast(() -> click(login, R.id.login_button));
    }

    @Test
    public void antennaLookupListsTheAntennaOfTheIpOrSaysNoneAnswers() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        click(login, R.id.antenna);
        // The lookup dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ip)).setText("192.168.1.9");
        // An IP with no antenna gives a toast that carries the server's error text in parentheses.
        assertEquals("接口地址访问失败！(no antenna answers at 192.168.1.9)",
                Await.toast(() -> dialog.findViewById(R.id.confirm).performClick()));

        ((EditText) dialog.findViewById(R.id.ip)).setText("192.168.1.100");
        // With a known IP the confirm opens AntennaStatusInfoActivity.
        dialog.findViewById(R.id.confirm).performClick();
        AntennaStatusInfoActivity info = (AntennaStatusInfoActivity) Host.follow();
        String shown = ((TextView) info.findViewById(R.id.text)).getText().toString();
        // The shown text is passed as the failure message, so a failure prints what was displayed.
        assertTrue(shown, shown.contains("ANT-0001") && shown.contains("tracking"));
    }

    @Test
    public void portalLinkOpensTheBrowserAndAgreementAndPrivacyOpenTheirPages() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        click(login, R.id.portal);
        // The portal link opens a view intent with an http address.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http", browser.getData().getScheme());

        click(login, R.id.xieyi);
        // The agreement and privacy pages are both XieyiActivity, told apart by the address each
        // loads.
        assertEquals(app.getString(R.string.xieyi), loadedUrl((XieyiActivity) Host.follow()));
        click(login, R.id.yinsi);
        assertEquals(app.getString(R.string.privacy_statement), loadedUrl((XieyiActivity) Host.follow()));
    }

    private static String loadedUrl(XieyiActivity page) {
        ViewGroup middle = page.findViewById(R.id.middle);
        // The WebView is the last child of the middle container.
        return shadowOf((WebView) middle.getChildAt(middle.getChildCount() - 1)).getLastLoadedUrl();
    }
}
