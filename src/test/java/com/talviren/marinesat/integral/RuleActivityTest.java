/*
 * A Robolectric test of the rules and level screen, reached by tapping the exchange screen's
 * meter. It checks the points and level labels and the growth record list. It then checks the
 * three ways out: the level note opens VerbActivity, the customer service text opens
 * CustomActivity, and back closes the screen.
 */
package com.talviren.marinesat.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.home.activity.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the rules and level screen, reached from the exchange screen's meter. */
@RunWith(RobolectricTestRunner.class)
public class RuleActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void meterOpensGrowthRecordsLevelNoteAndCustomerService() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");
        exchange.findViewById(R.id.meter).performClick();
        Activity rules = Host.follow();
        assertEquals(RuleActivity.class, rules.getClass());
        // The labels carry the same 860 points and level that the meter draws.
        assertEquals("Points：860", ((TextView) rules.findViewById(R.id.myScore)).getText().toString());
        assertEquals("Level：黄金会员", ((TextView) rules.findViewById(R.id.myLevel)).getText().toString());
        AbsListView history = rules.findViewById(R.id.history);
        // The growth records load after the screen opens, so the test waits for the adapter.
        Await.until(() -> history.getAdapter() != null);
        // These are growth records, different from the point records of the history screen: both
        // are recharges, with no flow exchange.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Recharge 100 +100", PointsHost.row(history, 0, R.id.score_name, R.id.score_num));
        assertEquals("Recharge 200 +200", PointsHost.row(history, 1, R.id.score_name, R.id.score_num));

        rules.findViewById(R.id.nounVerb).performClick();
        Activity note = Host.follow();
        assertEquals(VerbActivity.class, note.getClass());
        // The note's back view closes only the note, leaving the rules screen open.
        Host.click(note.findViewById(R.id.activity_back));
        assertTrue(note.isFinishing());

        PointsHost.text(rules, R.string.minel_customer_service).performClick();
        assertEquals(CustomActivity.class, Host.follow().getClass());
        // Back is pressed on the rules screen after customer service was opened, so the rules
        // screen is still open.
        PointsHost.text(rules, R.string.minel_back).performClick();
        assertTrue(rules.isFinishing());
    }
}
