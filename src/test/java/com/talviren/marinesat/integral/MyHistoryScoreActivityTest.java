/*
 * Robolectric tests of the point history screen. One test reaches it from the exchange screen's
 * title bar and checks that it lists only point records, with signed amounts, and that its back
 * button closes it. The other starts it for an account with no records and checks that the empty
 * note shows.
 */
package com.talviren.marinesat.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the point history, reached from the exchange screen's title bar. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryScoreActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    /** Only point records are listed, not the growth records of the rules screen. */
    @Test
    public void pointHistoryListsThePointRecords() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");
        // The detail button has no id, so it is found by its text.
        PointsHost.text(exchange, R.string.minel_point_detail).performClick();
        Activity history = Host.follow();
        assertEquals(MyHistoryScoreActivity.class, history.getClass());
        AbsListView list = history.findViewById(R.id.listview);
        // The list adapter is set only after the records load, so its presence marks the end of
        // the load.
        Await.until(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // A spent record shows a negative amount; records are listed newest first, which puts the
        // flow exchange before the recharge.
        assertEquals("50M flow -100", PointsHost.row(list, 0, R.id.score_name, R.id.score_num));
        assertEquals("Recharge 100 +100", PointsHost.row(list, 1, R.id.score_name, R.id.score_num));
        // With records present the empty note stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.noContents).getVisibility());
        PointsHost.text(history, R.string.minel_back).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void noRecordsShowsTheEmptyNote() {
        // The second account has no point records.
        Host.signIn("13800000002", "654321");
        MyHistoryScoreActivity history = Host.start(MyHistoryScoreActivity.class);
        AbsListView list = history.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter() != null);

        assertEquals(View.VISIBLE, history.findViewById(R.id.noContents).getVisibility());
    }
}
