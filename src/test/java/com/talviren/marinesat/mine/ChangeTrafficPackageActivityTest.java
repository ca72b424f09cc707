/*
 * Tests the traffic package purchase screen against the stub server. The package grid loads, a
 * cell is chosen and bought, and the account's balance and traffic are read back through MineTab.
 * Further tests cover a paused service, a purchase the balance can't cover, and switching to
 * another account through a chooser screen. The chooser's result is delivered by hand. open()
 * returns only once the grid holds its four cells, and cell() reads a cell's label by position.
 */
package com.talviren.marinesat.mine;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeTrafficPackageActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    private static GridView open() {
        Activity screen = Host.start(ChangeTrafficPackageActivity.class);
        GridView grid = screen.findViewById(R.id.traffic_change_grid);
        // The grid fills asynchronously, so every test reads cells only after open() has seen all
        // four.
        Await.until(() -> grid.getChildCount() == 4);
        return grid;
    }

    private static TextView cell(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.traffic_text);
    }

    /** The chosen cell is outlined. */
    @Test
    public void buysTheChosenPackageFromTheBalance() {
        String token = Host.signIn("13800000001", "123456").getToken();
        GridView grid = open();
        Activity screen = (Activity) grid.getContext();
        assertEquals("30 yuan / 1024 MB", cell(grid, 2).getText().toString());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The short wait lets the selection redraw. Only the chosen cell's current background
        // should then be a GradientDrawable outline.
        Await.elapse(50);
        assertTrue(cell(grid, 2).getBackground().getCurrent() instanceof GradientDrawable);
        assertFalse(cell(grid, 0).getBackground().getCurrent() instanceof GradientDrawable);
        assertEquals("Package bought", Await.toast(() -> click(screen, R.id.traffic_change_imm)));
        JsonObject user = MineTab.user(token);
        // 98.5 is the 128.5 that the same account keeps when nothing is bought, less the 30 yuan
        // of cell 2.
        assertEquals(98.5, user.get("restBalance").getAsDouble(), 0);
        assertEquals(3072, user.get("restFlow").getAsDouble(), 0);
    }

    @Test
    public void aPausedServiceBuysNothing() {
        String token = Host.signIn("13800000001", "123456").getToken();
        // After the stop call the account signs in again, and the balance check uses the new
        // token.
        MineTab.ask("/app/user/status/stop", "token", token, "type", "1");
        token = Host.signIn("13800000001", "123456").getToken();
        Activity screen = (Activity) open().getContext();
        assertEquals(screen.getString(R.string.please_buy_before), Await.toast(() -> click(screen, R.id.traffic_change_imm)));
        // The balance stays at 128.5, so the refused purchase charged nothing.
        assertEquals(128.5, MineTab.user(token).get("restBalance").getAsDouble(), 0);
    }

    /** This build is the default channel: a refused buy shows the server's reason and hands nothing on. */
    @Test
    public void aBuyBeyondTheBalanceShowsTheServersReason() {
        String token = Host.signIn("13800000002", "654321").getToken();
        GridView grid = open();
        // Cell 3 costs more than this account's balance of 20. The purchase fails, no activity is
        // started, and the balance is unchanged.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("Balance too low, please recharge",
                Await.toast(() -> click((Activity) grid.getContext(), R.id.traffic_change_imm)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(20, MineTab.user(token).get("restBalance").getAsDouble(), 0);
    }

    @Test
    public void anotherAccountCanBeChosen() throws Exception {
        Host.signIn("13800000001", "123456");
        Activity screen = (Activity) open().getContext();
        assertEquals("Account holder: Li Wei", text(screen, R.id.my_phone_local));
        click(screen, R.id.change_account);
        Activity choose = Host.follow();
        ((EditText) choose.findViewById(R.id.account_change)).setText("13800000002");
        ListView accounts = choose.findViewById(R.id.account_list);
        // The last row of the account list is built through the adapter and its confirm button
        // pressed, which makes the chooser finish.
        accounts.getAdapter().getView(accounts.getAdapter().getCount() - 1, null, accounts)
                .findViewById(R.id.confirm_account).performClick();
        Await.until(choose::isFinishing);

        // The chooser's result code and Intent are handed to the package screen by hand, which
        // updates its phone field and holder name.
        shadowOf(screen).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("13800000002", text(screen, R.id.input_phone));
        assertEquals("Zhang Min", text(screen, R.id.my_phone_local));
    }
}
