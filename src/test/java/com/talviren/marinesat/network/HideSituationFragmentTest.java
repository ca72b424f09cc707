/*
 * Signs in to the app and the portal, opens the network tab, taps shield_button on NetworkFragment
 * and waits for the visible HideSituationFragment, keeping its view in page. showCase sets the
 * ship's interrupt value and pulls the page. The assertions then check how each value is shown: a
 * leading case code followed by comma-separated degrees, or "" for none. rotate_table is turned to
 * minus the ship's heading, so a seeded heading of 86 gives -86.
 */
package com.talviren.marinesat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.NetworkTab;
import com.talviren.marinesat.R;
import com.talviren.marinesat.fragment.NetworkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 26: the shield page of the network tab, each "interrupt" case of /app/user/moon and the rotating table. */
@RunWith(RobolectricTestRunner.class)
public class HideSituationFragmentTest {

    /**
     * Root view of the shield page, assigned inside the wait condition once the fragment is
     * visible.
     */
    private View page;

    @Test
    public void showsEachInterruptCaseAndTurnsTheTableAgainstTheHeading() throws Exception {
        Host.prepare();
        Host.signIn("13800000001", "123456");
        NetworkTab.portalSignedIn("13800000001", "123456");
        MainActivity main = NetworkTab.open();
        Fragment network = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetworkFragment) {
                network = f;
            }
        }
        network.getView().findViewById(R.id.shield_button).performClick();
        // The assignment runs on every poll, so the wait ends only when the shield fragment is
        // shown and its first sector text is filled.
        Await.until(() -> (page = shieldPage(main)) != null && text(R.id.begin_shield).length() > 0);

        // Seed "3,300,40": clear now, blocked in the sector 300°..40°, which crosses north.
        assertEquals("Not blocked", text(R.id.shield_status));
        assertEquals("The signal is clear now. It is blocked when the ship heads into the sector below.", text(R.id.shield_notice));
        assertTrue(NetworkTab.shown(page.findViewById(R.id.hide_container)));
        assertEquals("Blocked from: 300°", text(R.id.begin_shield));
        assertEquals("Blocked to: 40°", text(R.id.end_shield));
        // The table turns by animation, so the rotation is read after a pause.
        Await.elapse(600);
        assertEquals(-86f, page.findViewById(R.id.rotate_table).getRotation(), 0.01f);

        // Case 1: blocked, with a right turn of 10° to 20° and a blocked sector of 30° to 40°.
        showCase("1,10,20,30,40");
        assertEquals("Blocked", text(R.id.shield_status));
        assertEquals("The satellite signal is blocked by the ship's structure.", text(R.id.shield_notice));
        assertEquals("Turn the ship right by 10° to 20° to clear the signal.", text(R.id.hide_warning_text));
        assertEquals("Blocked from: 30°", text(R.id.begin_shield));
        assertEquals("Blocked to: 40°", text(R.id.end_shield));

        // Case 2 has the same layout, but the advice is a left turn.
        showCase("2,15,25,35,45");
        assertEquals("Blocked", text(R.id.shield_status));
        assertEquals("Turn the ship left by 15° to 25° to clear the signal.", text(R.id.hide_warning_text));
        assertEquals("Blocked from: 35°", text(R.id.begin_shield));
        assertTrue(NetworkTab.shown(page.findViewById(R.id.hide_container)));

        // Case 4: clear, with no known sector, so the sector box is hidden.
        showCase("4");
        assertEquals("Not blocked", text(R.id.shield_status));
        assertEquals("The signal is clear now. No blocked sector is known for this ship.", text(R.id.shield_notice));
        assertFalse(NetworkTab.shown(page.findViewById(R.id.hide_container)));

        // Case 5: clear signal, sector box hidden.
        showCase("5");
        assertEquals("The satellite signal is clear.", text(R.id.shield_notice));
        assertFalse(NetworkTab.shown(page.findViewById(R.id.hide_container)));

        // A heading of 120 with no interrupt empties the status and notice texts and turns the
        // table to -120.
        StubServer.ship("heading", "120");
        showCase("");
        assertEquals("", text(R.id.shield_status));
        assertEquals("", text(R.id.shield_notice));
        Await.elapse(600);
        assertEquals(-120f, page.findViewById(R.id.rotate_table).getRotation(), 0.01f);
    }

    /** The ship's status gives this interrupt ("" for none), and the user pulls the page. */
    private void showCase(String interrupt) throws Exception {
        StubServer.ship("interrupt", interrupt);
        // The pull reloads the status, so the new interrupt is shown without waiting for a timer.
        Host.pull((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout));
    }

    /**
     * Returns null while no shield fragment is visible. Checking isVisible avoids picking a hidden
     * page.
     */
    private static View shieldPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetworkFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HideSituationFragment && child.isVisible()) {
                        return child.getView();
                    }
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
