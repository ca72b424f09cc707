/*
 * A Robolectric test of the trial flow. From the login screen's trial button it gets an SMS code
 * from the StubServer, signs in by code and lands on ExperienceActivity. It joins Wi-Fi and
 * connects, checking the success toast, the button's label, the zero usage figures and the IP the
 * server received. It then disconnects and checks that the label returns.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExperienceActivityTest {

    @Test
    public void trialSignsInThenConnectsReportsTheIpShowsUsageAndDisconnects() throws Exception {
        Application app = Host.prepare();
        click(Host.start(LoginActivity.class), R.id.experience_button);
        VerificationCodeActivity sms = (VerificationCodeActivity) Host.follow();
        type(sms, R.id.verification_phone_edittext, "13900000000");
        // The toast shows the code request has finished, so the server has a code to read back.
        Await.toast(() -> click(sms, R.id.verification_code_tx));
        // The stub server keeps the code under the number with the 86 prefix.
        type(sms, R.id.verification_code_edittext, StubServer.lastCode("8613900000000"));
        click(sms, R.id.verification_submit_button);
        ExperienceActivity trial = (ExperienceActivity) Host.follow();
        // Sign-in by code finishes after the trial screen opens, so the test waits for the
        // logged-in state.
        Await.until(() -> UserManager.getInstance(app).isLoggedIn());

        Host.joinWifi();
        // The connect button is enabled only once the device is on Wi-Fi.
        Await.until(() -> trial.findViewById(R.id.experience_button_connect).isEnabled());
        assertEquals(app.getString(R.string.connect_network), text(trial, R.id.experience_button_connect));

        click(trial, R.id.experience_button_connect);
        Await.until(() -> ShadowToast.showedToast(app.getString(R.string.net_collect_success)));
        // The same button toggles, and its label shows the next action.
        assertEquals(app.getString(R.string.disconnect_network), text(trial, R.id.experience_button_connect));
        Await.until(() -> text(trial, R.id.experience_net_traffic_use).equals(app.getString(R.string.traffic_used, "0M")));
        assertEquals(app.getString(R.string.time_used, "0" + app.getString(R.string.minutes)), text(trial, R.id.experience_net_use_time));
        // The IP the device reports is the one the test Wi-Fi gives it.
        assertEquals("192.168.1.1", StubServer.lastParam("/app/user/IP", "IP"));

        click(trial, R.id.experience_button_connect);
        Await.until(() -> ShadowToast.showedToast(app.getString(R.string.net_dis_collect_success)));
        assertEquals(app.getString(R.string.connect_network), text(trial, R.id.experience_button_connect));
    }
}
