/*
 * Robolectric tests of recharging by card. setUp signs in, opens RechargeActivity and switches it
 * to the card tab. The pay helper types a card number and password, taps the card button and
 * returns the toast shown. The tests check the prompts for missing fields, the result for a known
 * and an unknown card, the balance the StubServer holds afterwards, and the account history list.
 */
package com.talviren.marinesat.home.fragment;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.home.activity.ChangeAccountActivity;
import com.talviren.marinesat.home.activity.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardRechargeFragmentTest {

    private Application app;
    private RechargeActivity recharge;

    @Before
    public void setUp() {
        app = Host.prepare();
        Host.signIn(PHONE, PASSWORD);
        recharge = Host.start(RechargeActivity.class);
        ((RadioGroup) recharge.findViewById(R.id.recharge_group)).getChildAt(1).performClick();
        // The card fragment's views appear after the tab switch, so the test waits for its button.
        Await.until(() -> recharge.findViewById(R.id.recharge_by_card) != null);
    }

    @Test
    public void cardRechargesTheAccountWhichJoinsTheHistory() {
        assertEquals(app.getString(R.string.recharge_card_success), pay("8800000001", "111111"));
        // After a successful recharge the card number field is cleared.
        assertEquals("", ((EditText) recharge.findViewById(R.id.recharge_card_num)).getText().toString());
        // The balance is read from the stub server's account, not from the screen, with a
        // tolerance of 0.001.
        assertEquals(178.5, StubServer.account(PHONE).getAsJsonObject("user").get("restBalance").getAsDouble(), 0.001);

        ChangeAccountActivity change = Host.start(ChangeAccountActivity.class);
        ListView history = change.findViewById(R.id.account_list);
        // The recharged phone number heads the history list of ChangeAccountActivity.
        assertEquals(PHONE, history.getAdapter().getItem(0));
    }

    @Test
    public void cardNumberAndPasswordAreNeeded() {
        assertEquals(app.getString(R.string.card_num_empty), pay("", "111111"));
        assertEquals(app.getString(R.string.card_pwd_empty), pay("8800000001", ""));
        // The card 8800000002 is refused by the server, which gives the fail toast rather than a
        // prompt.
        assertEquals(app.getString(R.string.recharge_card_fail), pay("8800000002", "111111"));
    }

    private String pay(String number, String password) {
        ((EditText) recharge.findViewById(R.id.recharge_card_num)).setText(number);
        ((EditText) recharge.findViewById(R.id.recharge_card_pass)).setText(password);
        return Await.toast(() -> click(recharge.findViewById(R.id.recharge_by_card)));
    }
}
