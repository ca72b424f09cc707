/*
 * Tests the message centre against the stub server for an account signed in before each test.
 * ReportActivity previews the newest system and activity notices and opens a NoticeActivity list
 * for each kind. Clearing deletes on the server. List rows and the empty view follow each
 * pull-to-refresh. Dates are shown in the device's zone. Every screen goes through loaded first,
 * so assertions run only after its first answer has arrived.
 */
package com.talviren.marinesat.home.activity;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.next;
import static com.talviren.marinesat.Host.pull;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private static final String FILES = "http://app.vessel.example:8080/Vessel/files/";
    private static final String NET_DETAIL = "com.talviren.marinesat.NET_DETAIL";

    private Application app;
    private UserDto user;

    @Before
    public void setUp() {
        app = Host.prepare();
        user = Host.signIn(PHONE, PASSWORD);
    }

    @Test
    public void centrePreviewsEachKindAndItsListOpensTheActivityPage() throws Exception {
        ReportActivity report = loaded(Host.start(ReportActivity.class));
        assertEquals("Network maintenance on Sunday 02:00-03:00 ship time.", text(report, R.id.system_notice));
        assertEquals("Winter offer: recharge 100, get 10% more traffic.", text(report, R.id.activity_notice));

        // Opening the activity section gives a list titled activity_report with the server's two
        // activity notices.
        click(report.findViewById(R.id.activity_container));
        NoticeActivity notice = loaded((NoticeActivity) Host.follow());
        assertEquals(app.getString(R.string.activity_report), text(notice, R.id.notice_main_title));
        assertEquals(2, list(notice).getCount());
        // The second row opens news.html in a detail screen.
        clickRow(notice, 1);
        assertEquals(FILES + "news.html", next().getStringExtra(NET_DETAIL));
    }

    @Test
    public void clearingSystemNoticesDeletesThemAtTheServer() throws Exception {
        ReportActivity report = loaded(Host.start(ReportActivity.class));
        // After clear_report, tapping the system section opens nothing; the test checks it, then
        // ticks system_check and deletes.
        click(report.findViewById(R.id.clear_report));
        click(report.findViewById(R.id.system_container));
        assertNull(next());
        report.findViewById(R.id.system_check).performClick();
        assertEquals(app.getString(R.string.sys_clear_success), Await.toast(() -> click(report.findViewById(R.id.delete_report))));
        assertEquals(app.getString(R.string.no_message_actually), text(report, R.id.system_notice));

        // A freshly opened system list is empty as well, which shows the notices were removed at
        // the server and not only on screen.
        NoticeActivity notice = (NoticeActivity) Host.start(notices(R.string.system_notice));
        Await.until(() -> notice.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        assertEquals(0, list(notice).getCount());
    }

    @Test
    public void listRowsAndEmptyViewFollowEachRefresh() throws Exception {
        NoticeActivity notice = loaded((NoticeActivity) Host.start(notices(R.string.activity_report)));
        // The new activity notice is listed first: the count goes from 2 to 3 and row 0 opens its
        // weather.html page.
        StubServer.message(PHONE, "1", "Crew party on deck", FILES + "weather.html", null);
        pull(notice.findViewById(R.id.swipe_refresh_layout));
        assertEquals(3, list(notice).getCount());
        clickRow(notice, 0);
        assertEquals(FILES + "weather.html", next().getStringExtra(NET_DETAIL));

        // The delete runs through the app's own HTTP helper outside the screen. The one-element
        // array lets the anonymous callback set a flag, and the test waits on it because the
        // answer is asynchronous.
        boolean[] deleted = new boolean[1];
        UserHttpHelper.getInstance(app).deleteMessage(user.getToken(), "1", new BaseHttpCallBack<BaseResponse>(BaseResponse.class, app) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                deleted[0] = true;
            }
        });
        Await.until(() -> deleted[0]);
        pull(notice.findViewById(R.id.swipe_refresh_layout));
        // After the delete, the refresh returns no rows and the empty view shows.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.no_message).getVisibility());

        // A new notice hides the empty view again, and row 0 now opens help.html.
        StubServer.message(PHONE, "1", "Lifeboat drill at ten", FILES + "help.html", null);
        pull(notice.findViewById(R.id.swipe_refresh_layout));
        assertEquals(View.GONE, notice.findViewById(R.id.no_message).getVisibility());
        clickRow(notice, 0);
        assertEquals(FILES + "help.html", next().getStringExtra(NET_DETAIL));
    }

    @Test
    public void messageTimeIsShownInTheDevicesZone() throws Exception {
        // The default zone is saved and restored in finally so later tests keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 2020-06-15 14:30 UTC is 20:00 that day at +05:30; adding the offset once more would give the 16th.
            StubServer.message(PHONE, "0", "Old notice", "", 1592231400000L);
            ListView list = list(loaded((NoticeActivity) Host.start(notices(R.string.system_notice))));
            // The row is built straight from the adapter, so it does not depend on the list having
            // been laid out.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Old notice", rowText(row, R.id.message_content));
            assertEquals("2020-06-15", rowText(row, R.id.message_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private Intent notices(int title) {
        // The title string under this key picks which notices the screen lists. The tests open the
        // system and activity lists this way.
        return new Intent(app, NoticeActivity.class).putExtra("com.talviren.marinesat.SYSTEM_NOTICE", app.getString(title));
    }

    private static ListView list(NoticeActivity notice) {
        return notice.findViewById(R.id.message_list);
    }

    private static void clickRow(NoticeActivity notice, int position) {
        ListView list = list(notice);
        // Builds the row from the adapter and passes the position as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen once its first load is answered. */
    private static <T extends Activity> T loaded(T activity) {
        // Waits for the refresh indicator to stop and returns the same activity so the call can
        // wrap Host.start.
        Await.until(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return activity;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
