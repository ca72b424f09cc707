/*
 * Each test signs in and opens the VIP club, then moves between screens with Host.follow, which
 * returns the activity the last click started. cell builds an adapter row with no convertView and
 * reads one TextView, so list rows are checked without layout. shown scans an activity's support
 * fragments and returns the single one not hidden. Point history tabs are checked by which
 * fragment shown returns.
 */
package com.talviren.marinesat.mine;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.mine.fragment.PointGainFragment;
import com.talviren.marinesat.mine.fragment.PointUseFragment;
import com.talviren.marinesat.mine.point.GainPointActivity;
import com.talviren.marinesat.mine.point.PointDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP club and the pages it leads to: level, point rules, ways to earn, point history tabs. */
@RunWith(RobolectricTestRunner.class)
public class VipClubActivityTest {

    /**
     * Opened again in setUp, so each test starts on a new club screen.
     */
    private VipClubActivity club;

    @Before
    public void setUp() {
        Host.prepare();
        Host.signIn("13800000001", "123456");
        club = Host.start(VipClubActivity.class);
    }

    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void clubShowsPointsLevelPrivilegesAndTheLevelPage() throws Exception {
        // The points come from the server, so the test waits for them before reading the level and
        // the privileges.
        Await.until(() -> text(club, R.id.point_num).equals("860"));
        assertEquals("黄金会员", text(club, R.id.vip_level));
        GridView privileges = club.findViewById(R.id.vip_can_do);
        // The grid has three privilege cells; position 1 is the middle one.
        assertEquals(3, privileges.getAdapter().getCount());
        assertEquals("Coupons", ((TextView) privileges.getAdapter().getView(1, null, privileges)
                .findViewById(R.id.vip_text)).getText().toString());

        click(club, R.id.vip_level);
        VipLevelActivity level = (VipLevelActivity) Host.follow();
        assertEquals("Gold VIP privileges", text(level, R.id.vip_name));
        // The signed-in user's level makes the gold badge visible. Tapping normal_check switches
        // the heading to the regular tier.
        assertEquals(View.VISIBLE, level.findViewById(R.id.gold_vip_pre).getVisibility());
        click(level, R.id.normal_check);
        assertEquals("Regular member privileges", text(level, R.id.vip_name));
    }

    /** Each earn row acts on its own task: only the profile task (type "0") opens the profile. */
    @Test
    public void pointRulesAndTheWaysToEarn() throws Exception {
        click(club, R.id.point_rule);
        PointRuleActivity rules = (PointRuleActivity) Host.follow();
        ListView ruleList = rules.findViewById(R.id.point_rule_list);
        // The rules load after the screen opens, so the test waits for all three rows.
        Await.until(() -> ruleList.getAdapter().getCount() == 3);
        assertEquals("2", cell(ruleList, 1, R.id.rule_point_num));
        assertEquals("Points can be exchanged for traffic or coupons.", cell(ruleList, 1, R.id.rule_point_text));

        click(rules, R.id.gain_point);
        GainPointActivity earn = (GainPointActivity) Host.follow();
        assertEquals("860", text(earn, R.id.point_show));
        ListView tasks = earn.findViewById(R.id.gain_point_list);
        Await.until(() -> tasks.getAdapter().getCount() == 4);
        assertEquals("+5", cell(tasks, 1, R.id.task_point));
        // Row 1 is not the profile task. getNextStartedActivity returning null shows that tapping
        // it started nothing.
        tasks.performItemClick(null, 1, 1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Row 0 is the profile task and has to open PersonalSettingActivity.
        tasks.performItemClick(null, 0, 0);
        assertEquals(PersonalSettingActivity.class, Host.follow().getClass());
    }

    @Test
    public void pointHistoryTabsSwitch() throws Exception {
        click(club, R.id.gain_point);
        // The history page is reached through the earn page's point_detail button.
        click(Host.follow(), R.id.point_detail);
        PointDetailActivity history = (PointDetailActivity) Host.follow();
        click(history, R.id.point_gain);
        // Switching tabs hides one fragment and shows the other, so the test waits until shown
        // returns the expected class.
        Await.until(() -> shown(history) instanceof PointGainFragment);
        click(history, R.id.point_used);
        Await.until(() -> shown(history) instanceof PointUseFragment);
    }

    private static Fragment shown(FragmentActivity activity) {
        // Stays null if every fragment is hidden or the manager holds none.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // Fails as soon as a second visible fragment turns up, so a tab switch that leaves
                // both shown is caught.
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }
}
