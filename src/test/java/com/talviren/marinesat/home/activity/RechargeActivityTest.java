/*
 * Tests how the recharge screen chooses the account to recharge. It starts with the signed-in
 * phone and the holder's name. ChangeAccountActivity checks another number with the server and
 * returns it, with the result handed back by hand through Robolectric shadows. An empty number and
 * an unknown number are refused with a toast, and the change screen stays open.
 */
package com.talviren.marinesat.home.activity;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
        Host.signIn(PHONE, PASSWORD);
    }

    @Test
    public void anotherAccountCheckedAtTheServerBecomesTheOneToRecharge() throws Exception {
        RechargeActivity recharge = Host.start(RechargeActivity.class);
        assertEquals(PHONE, text(recharge.findViewById(R.id.input_phone)));
        // For the own account the name follows the my_phone label. After a change, the field holds
        // the bare name.
        assertEquals(app.getString(R.string.my_phone) + "Li Wei", text(recharge.findViewById(R.id.my_phone_local)));

        click(recharge.findViewById(R.id.change_account));
        ChangeAccountActivity change = (ChangeAccountActivity) Host.follow();
        ((EditText) change.findViewById(R.id.account_change)).setText("13800000002");
        click(confirm(change));
        // The change screen finishes only after the server has confirmed the number, so the test
        // waits before collecting its result.
        Await.until(change::isFinishing);
        shadowOf(recharge).receiveResult(new Intent(recharge, ChangeAccountActivity.class),
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("13800000002", text(recharge.findViewById(R.id.input_phone)));
        assertEquals("Zhang Min", text(recharge.findViewById(R.id.my_phone_local)));
    }

    @Test
    public void emptyOrUnknownAccountIsRefusedAndTheScreenStays() {
        ChangeAccountActivity change = Host.start(ChangeAccountActivity.class);
        // An empty number gets the input prompt. An unknown one gets the server's reason, and in
        // neither case does the screen finish.
        assertEquals(app.getString(R.string.please_input_recharge_account),
                Await.toast(() -> click(confirm(change))));
        ((EditText) change.findViewById(R.id.account_change)).setText("13899999999");
        assertEquals("No such account", Await.toast(() -> click(confirm(change))));
        assertFalse(change.isFinishing());
    }

    /** The confirm button at the foot of the account list. */
    private static View confirm(ChangeAccountActivity change) {
        // The confirm button sits in the first footer view of the account list, so it is found
        // through the list's shadow.
        return shadowOf((ListView) change.findViewById(R.id.account_list)).getFooterViews().get(0).findViewById(R.id.confirm_account);
    }

    /**
     * Takes Object so findViewById results need no cast at the call site.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
