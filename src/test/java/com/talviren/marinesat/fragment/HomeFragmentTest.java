/*
 * Drives the home tab of a signed-in MainActivity against the stub server. Each test starts from
 * Host.prepare. PHONE, PASSWORD and signedInMain come from ShellSupport. The tests check the
 * dashboard figures, the pages that banners, services and shortcuts open, and the connect button's
 * portal sign-in and sign-out once Host.joinWifi has put the device on the ship network. In the
 * portal tests, rememberPassword must run before signedInMain: the stored password is what reaches
 * the portal, and the refused sign-in test gets its error only because it stores "wrong".
 */
package com.talviren.marinesat.fragment;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.find;
import static com.talviren.marinesat.Host.next;
import static com.talviren.marinesat.Host.pull;
import static com.talviren.marinesat.Host.text;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;
import com.talviren.marinesat.home.activity.HelpCenterActivity;
import com.talviren.marinesat.home.activity.NetworkActivity;
import com.talviren.marinesat.home.activity.RechargeActivity;
import com.talviren.marinesat.home.activity.ReportActivity;
import com.talviren.marinesat.mine.ChangeTrafficPackageActivity;
import com.talviren.marinesat.mine.DetailNetWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Base URL of the stub server's pages; the assertions append a page name such as news.html to
     * it.
     */
    private static final String FILES = "http://app.vessel.example:8080/Vessel/files/";
    /**
     * Extra key under which a detail screen receives the URL it shows.
     */
    private static final String NET_DETAIL = "com.talviren.marinesat.NET_DETAIL";

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void dashboardShowsServerBannersServicesAndUsageAndPullRefreshesIt() {
        MainActivity main = signedInMain();
        // The expected counts and usage strings are the stub server's data as the tab formats it,
        // so they change with that data.
        assertEquals(2, ((ConvenientBanner) main.findViewById(R.id.home_banner)).getViewPager().getAdapter().getCount());
        assertEquals(3, ((GridView) main.findViewById(R.id.net_service_grid)).getAdapter().getCount());
        assertNotNull(find(main.findViewById(R.id.net_service_grid), "Weather"));
        assertEquals("Traffic used: 356.8M", text(main, R.id.net_traffic_use));
        assertEquals("Time online: 742 min", text(main, R.id.net_use_time));
        // The refresh runs last with no assertion after it, so this only proves the pull completes
        // without failing.
        pull(main.findViewById(R.id.swipe_refresh_layout));
    }

    @Test
    public void bannerServiceAndShortcutsOpenTheirPages() {
        MainActivity main = signedInMain();
        ((ConvenientBanner) main.findViewById(R.id.home_banner)).getViewPager().getChildAt(0).performClick();
        assertEquals(FILES + "news.html", next().getStringExtra(NET_DETAIL));
        clickService(main, 0);
        assertEquals(FILES + "weather.html", next().getStringExtra(NET_DETAIL));

        // The two arrays are parallel: shortcut i must open pages[i]. For example, home_message
        // leads to ReportActivity, so reordering one array without the other fails the loop.
        int[] shortcuts = {R.id.help_center, R.id.recharge_money, R.id.home_message, R.id.order_package, R.id.detail_network};
        Class<?>[] pages = {HelpCenterActivity.class, RechargeActivity.class, ReportActivity.class,
                ChangeTrafficPackageActivity.class, DetailNetWorkActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(main.findViewById(shortcuts[i]));
            assertEquals(pages[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void onShipWifiTheButtonConnectsThroughThePortalAndDisconnects() throws Exception {
        rememberPassword(PASSWORD);
        MainActivity main = signedInMain();
        // Joining the Wi-Fi is what enables the button, which is why the next step waits for it.
        Host.joinWifi();
        TextView button = main.findViewById(R.id.disconnect_web);
        Await.until(button::isEnabled);
        assertEquals(app.getString(R.string.connect_network), button.getText().toString());
        assertTrue(text(main, R.id.wifi_status).contains("wifi:ShipNet"));
        // Before the portal sign-in, a service click starts nothing.
        clickService(main, 0);
        assertNull(next());

        assertEquals(app.getString(R.string.net_collect_success), Await.toast(() -> click(button)));
        Await.until(() -> app.getString(R.string.disconnect_network).equals(button.getText().toString()));
        // The server records the IP only after the sign-in has been answered, so the check waits
        // instead of reading at once.
        Await.until(() -> StubServer.account(PHONE).has("IP"));
        assertEquals("192.168.1.1", StubServer.account(PHONE).get("IP").getAsString());
        // Once online, the same first service opens NetworkActivity instead of a detail page.
        clickService(main, 0);
        assertEquals(NetworkActivity.class.getName(), next().getComponent().getClassName());

        // A second click on the same button signs out and restores the connect label.
        assertEquals(app.getString(R.string.net_dis_collect_success), Await.toast(() -> click(button)));
        Await.until(() -> app.getString(R.string.connect_network).equals(button.getText().toString()));
    }

    @Test
    public void portalRefusingTheSignInShowsItsReasonAndLetsTheUserRetry() throws Exception {
        rememberPassword("wrong");
        MainActivity main = signedInMain();
        Host.joinWifi();
        TextView button = main.findViewById(R.id.disconnect_web);
        Await.until(button::isEnabled);
        // The portal's refusal reason is shown verbatim. The button then reads connect_fail, but a
        // second click retries and gets the same reason, so a failed attempt leaves the button
        // usable.
        assertEquals("wrong account or password", Await.toast(() -> click(button)));
        assertEquals(app.getString(R.string.connect_fail), button.getText().toString());
        assertEquals("wrong account or password", Await.toast(() -> click(button)));
    }

    /** The password that LoginActivity keeps after a remembered sign-in, which the home tab gives the portal. */
    private void rememberPassword(String password) {
        // apply() updates the in-memory preferences at once, so the activity started next reads
        // the new value.
        app.getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", Context.MODE_PRIVATE).edit()
                .putString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD", password).apply();
    }

    private static void clickService(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.net_service_grid);
        // The position is passed as the row id too, and the grid's child at that position is the
        // clicked view.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }
}
