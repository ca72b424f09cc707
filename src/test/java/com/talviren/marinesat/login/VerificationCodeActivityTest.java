/*
 * Exercises the SMS verification screen that the login screen's trial button opens. One test picks
 * a country from a popup wheel, sends a code and sees the send button disabled and counting, then
 * submits that code to open ExperienceActivity. A second test covers the toasts that refuse a
 * missing phone, a missing code and a wrong code. A third checks CountDownView's text when no
 * suffix is set.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.view.CountDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void trialSendsTheCodeToTheChosenCountryWithACountdownThenChecksItAndOpensTheTrial() throws Exception {
        click(Host.start(LoginActivity.class), R.id.experience_button);
        VerificationCodeActivity sms = (VerificationCodeActivity) Host.follow();
        click(sms, R.id.verification_phone_tx);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView wheel = popup.getContentView().findViewById(R.id.national_choose);
        // After confirming, wheel position 1 must label the phone prefix as "Philippines +63".
        wheel.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.confirm_nation).performClick();
        assertEquals("Philippines +63", text(sms, R.id.verification_phone_tx));

        type(sms, R.id.verification_phone_edittext, "9171234567");
        String idle = text(sms, R.id.verification_code_tx);
        // Sending shows a success toast, and afterwards the button stays disabled with text that
        // differs from its idle label.
        assertEquals(app.getString(R.string.verificatio_send_code_success), Await.toast(() -> click(sms, R.id.verification_code_tx)));
        assertFalse(sms.findViewById(R.id.verification_code_tx).isEnabled());
        assertNotEquals(idle, text(sms, R.id.verification_code_tx));

        // The stub server is asked for the code it last sent to 639171234567, which is the prefix
        // 63 followed by the typed 9171234567. The number must therefore be sent with its country
        // prefix.
        type(sms, R.id.verification_code_edittext, StubServer.lastCode("639171234567"));
        click(sms, R.id.verification_submit_button);
        assertEquals(ExperienceActivity.class, Host.follow().getClass());
    }

    @Test
    public void emptyPhoneEmptyCodeAndAWrongCodeAreRefused() throws Exception {
        VerificationCodeActivity sms = Host.start(VerificationCodeActivity.class);
        String noPhone = app.getString(R.string.verificatio_phone_input_hint);
        // Both sending and submitting with an empty phone give the same phone hint. The code hint
        // only appears once a phone is typed.
        assertEquals(noPhone, Await.toast(() -> click(sms, R.id.verification_code_tx)));
        assertEquals(noPhone, Await.toast(() -> click(sms, R.id.verification_submit_button)));
        type(sms, R.id.verification_phone_edittext, "13900000000");
        assertEquals(app.getString(R.string.verificatio_code_input_hint), Await.toast(() -> click(sms, R.id.verification_submit_button)));

        type(sms, R.id.verification_code_edittext, "000000");
        click(sms, R.id.verification_submit_button);
        // The wrong-code toast joins the app's failure text and the server's reason with a
        // full-width colon. Await.until is needed because the reply arrives later.
        Await.until(() -> ShadowToast.showedToast(app.getString(R.string.verificatio_code_failed) + "：Wrong verification code"));
    }

    @Test
    public void aCountdownWithoutASuffixShowsTheSecondsAlone() {
        CountDownView count = new CountDownView(app, Robolectric.buildAttributeSet().build());
        count.start();
        // Idling the main looper lets start() show its first value. With no suffix, the text is
        // just the seconds, 60.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", count.getText().toString());
    }
}
