/*
 * Checks that the network tab shows its pages only while the portal dial has the ship online and
 * shows the sorry panel otherwise. The test reaches the network and home fragments through the
 * activity's fragment manager. Connect and disconnect go through the home tab's button. Wi-Fi loss
 * goes through NetworkTab. Afterwards the portal client's dial log is read back from external
 * storage to confirm the protocol, sign-in and sign-out it wrote.
 */
package com.talviren.marinesat.fragment;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.NetworkTab.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.NetworkTab;
import com.talviren.marinesat.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 24 and 28: the network tab follows the portal dial's Wi-Fi and online status. */
@RunWith(RobolectricTestRunner.class)
public class NetworkFragmentTest {

    @Before
    public void setUp() {
        Host.prepare();
        Host.signIn("13800000001", "123456");
    }

    @Test
    public void pagesShowOnlyWhileTheDialHasTheShipOnline() throws Exception {
        // Kept by the login screen's remember-me; the home tab's Connect signs in to the portal with it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", 0)
                .edit().putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD", "123456").apply();
        MainActivity main = NetworkTab.open();
        View network = fragment(main, NetworkFragment.class).getView();
        View home = fragment(main, HomeFragment.class).getView();
        TextView connect = (TextView) home.findViewById(R.id.disconnect_web);
        // An enabled connect button means the Wi-Fi is present, yet the network tab still shows
        // the sorry panel because the portal is not signed in.
        Await.until(connect::isEnabled);
        assertTrue(shown(network.findViewById(R.id.no_network_show)));
        assertFalse(shown(network.findViewById(R.id.network_show_container)));
        assertEquals("Sorry, this page works only on the MarineSat Wi-Fi on board with the network connected.",
                ((TextView) network.findViewById(R.id.sorry_tv)).getText().toString());

        ((RadioGroup) main.findViewById(R.id.radio_parent)).getChildAt(0).performClick();
        assertEquals("Connected", Await.toast(() -> click(connect)));
        // The tab switches views asynchronously after the connect toast, so the check waits. The
        // network fragment's views stay reachable while its tab is hidden.
        Await.until(() -> shown(network.findViewById(R.id.network_show_container)));
        assertFalse(shown(network.findViewById(R.id.no_network_show)));

        assertEquals("Disconnected", Await.toast(() -> click(connect)));
        Await.until(() -> shown(network.findViewById(R.id.no_network_show)));
        assertFalse(shown(network.findViewById(R.id.network_show_container)));

        String log = dialLog();
        // The whole log is the failure message, so a failing check prints what was written.
        assertTrue(log, log.contains("protocol 1 at " + Host.PORTAL));
        assertTrue(log, log.contains("signed in as 13800000001"));
        assertTrue(log, log.contains("signed out"));
    }

    @Test
    public void pagesHideWhenTheShipWifiIsLost() throws Exception {
        // The portal is already signed in when the activity starts, so the pages appear without a
        // click.
        NetworkTab.portalSignedIn("13800000001", "123456");
        MainActivity main = NetworkTab.open();
        View network = fragment(main, NetworkFragment.class).getView();
        Await.until(() -> shown(network.findViewById(R.id.network_show_container)));

        // Losing the Wi-Fi alone, with no sign-out, is enough to hide the pages.
        NetworkTab.loseWifi();
        Await.until(() -> shown(network.findViewById(R.id.no_network_show)));
        assertFalse(shown(network.findViewById(R.id.network_show_container)));
    }

    /**
     * Returns the first fragment of the class that the manager holds. If the tab's fragment has
     * not been added yet, it fails with an AssertionError.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The dial log that the home tab has the portal client write. */
    private static String dialLog() throws Exception {
        StringBuilder all = new StringBuilder();
        // Joins every file in DialLog except those whose name contains "App", read as UTF-8. The
        // file order is not fixed, so callers only test with contains.
        for (File f : new File(Environment.getExternalStorageDirectory(), "DialLog").listFiles()) {
            if (!f.getName().contains("App")) {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return all.toString();
    }
}
