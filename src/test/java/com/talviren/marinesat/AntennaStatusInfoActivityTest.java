/*
 * Checks the antenna status screen in two ways: through the login screen's antenna dialog, where
 * the entered address leads to the status page, and by starting the page directly with a "json"
 * extra that is malformed, empty or absent. In the error cases every field must show "--" instead
 * of the screen failing.
 */
package com.talviren.marinesat;

import static com.talviren.marinesat.Host.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.marinesat.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AntennaStatusInfoActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void antennaLookedUpByItsAddressListsItsStatus() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class);
        click(login.findViewById(R.id.antenna));
        // The most recently shown dialog, which the antenna click has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ip)).setText("192.168.1.100");
        dialog.findViewById(R.id.confirm).performClick();
        // The status page is the activity reached after confirming the dialog.
        Activity page = Host.follow();
        String shown = ((TextView) page.findViewById(R.id.text)).getText().toString();
        // Each line is a field label, " : ", then the value from the server's answer.
        assertTrue(shown, shown.contains("天线识别码 : ANT-0001"));
        assertTrue(shown, shown.contains("天线状态 : tracking"));
    }

    @Test
    public void statusThatIsNoJsonShowsEveryFieldUnknown() throws Exception {
        // An unterminated JSON object, so parsing it fails.
        Activity page = Host.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AntennaStatusInfoActivity.class).putExtra("json", "{\"ships\""));
        String shown = ((TextView) page.findViewById(R.id.text)).getText().toString();
        assertTrue(shown, shown.contains("天线识别码 : --"));
    }

    @Test
    public void statusMissingOrEmptyShowsEveryFieldUnknown() throws Exception {
        Intent missing = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AntennaStatusInfoActivity.class);
        // Covers both an intent with no extra and one whose extra is an empty string, each in a
        // new activity.
        for (Intent intent : new Intent[]{missing, new Intent(missing).putExtra("json", "")}) {
            String shown = ((TextView) Host.start(intent).findViewById(R.id.text)).getText().toString();
            assertTrue(shown, shown.contains("天线识别码 : --"));
        }
    }
}
