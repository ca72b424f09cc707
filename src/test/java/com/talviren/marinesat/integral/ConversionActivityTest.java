/*
 * Robolectric tests of the points exchange screen. Two tests reach it through
 * PointsHost.openExchange, which signs in and walks from the mine tab. One test starts
 * ConversionActivity directly against an unreachable address. The tests check the meter's drawn
 * texts, the package grid, the task list, that the profile task shows done once the profile is
 * saved, and that the reload note refills a grid that failed to load.
 */
package com.talviren.marinesat.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.talviren.httplib.base.BaseApi;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.mine.PersonalSettingActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the points exchange screen, its meter, package grid and task list. */
@RunWith(RobolectricTestRunner.class)
public class ConversionActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void mineTabOpensMeterPackagesAndTasksAndBackCloses() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");

        // The meter draws the point total first and the level name after it.
        assertEquals(Arrays.asList("860", "黄金会员"), PointsHost.meter(exchange));
        AbsListView packages = exchange.findViewById(R.id.packages);
        assertEquals(4, packages.getAdapter().getCount());
        // Package rows show their points with the unit attached, with no space.
        assertEquals("100Points", PointsHost.row(packages, 0, R.id.num));
        assertEquals("150Points", PointsHost.row(packages, 3, R.id.num));
        assertEquals(View.GONE, exchange.findViewById(R.id.noValues).getVisibility());
        AbsListView tasks = exchange.findViewById(R.id.userTasks);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals("Complete your personal information +3000 To do",
                PointsHost.row(tasks, 0, R.id.task_tag, R.id.task_integral, R.id.task_isOver));

        // The back button has no id, so it is found by its text.
        PointsHost.text(exchange, R.string.minel_back).performClick();
        assertTrue(exchange.isFinishing());
    }

    /** The profile task opens the profile; once it is saved the task shows done on return. */
    @Test
    public void profileTaskIsDoneAfterTheProfileIsSaved() throws Exception {
        ConversionActivity exchange = PointsHost.openExchange("13800000001", "123456");
        AbsListView tasks = exchange.findViewById(R.id.userTasks);

        tasks.performItemClick(null, 0, 0);
        // The intent is read before follow, because receiveResult later needs that same intent to
        // deliver the result to the exchange screen.
        Intent started = shadowOf(exchange).peekNextStartedActivityForResult().intent;
        Activity profile = Host.follow();
        assertEquals(PersonalSettingActivity.class, profile.getClass());
        Host.click(profile.findViewById(R.id.submit_user_info));
        Await.until(profile::isFinishing);
        // The result is RESULT_CANCELED, yet the task must show done, so the state comes from a
        // reload on return and not from the result code.
        shadowOf(exchange).receiveResult(started, Activity.RESULT_CANCELED, null);

        assertEquals("Done", PointsHost.row(tasks, 0, R.id.task_isOver));
    }

    /** An unreachable server leaves the grid empty with the reload note, which loads it again. */
    @Test
    public void failedLoadShowsReloadNoteThatFillsTheGrid() throws Exception {
        Host.signIn("13800000001", "123456");
        // The base address is pointed at a port where nothing answers, so the first load fails.
        BaseApi.baseUrl = "http://app.vessel.example:8089/Vessel";
        ConversionActivity exchange = Host.start(ConversionActivity.class);
        View noValues = exchange.findViewById(R.id.noValues);
        // The reload note becomes visible only after the failure is handled.
        Await.until(() -> noValues.getVisibility() == View.VISIBLE);

        // The address is cleared before the retry, so the second load is not sent to the port that
        // does not answer.
        BaseApi.baseUrl = null;
        noValues.performClick();
        AbsListView packages = exchange.findViewById(R.id.packages);
        // The wait lasts until the adapter exists and has all four packages.
        Await.until(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 4);
        assertEquals(View.GONE, noValues.getVisibility());
    }
}
