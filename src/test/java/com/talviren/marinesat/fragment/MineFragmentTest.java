/*
 * Tests the mine tab of MainActivity for a signed-in account. setUp signs in, keeps the token,
 * starts MainActivity and switches to the tab. It then waits for user_account because the tab's
 * views are not there the moment the tab is clicked. The tests cover the account summary and its
 * refetch on return, the screen each button opens, sharing the newest log file, and logging out
 * through the settings screen.
 */
package com.talviren.marinesat.fragment;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;
import com.talviren.marinesat.core.utils.LogUtil;
import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.login.SplashActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private String token;
    private MainActivity main;

    @Before
    public void setUp() {
        Host.prepare();
        token = Host.signIn("13800000001", "123456").getToken();
        main = Host.start(MainActivity.class);
        click(main, R.id.mine_homepage);
        Await.until(() -> main.findViewById(R.id.user_account) != null);
    }

    @Test
    public void summaryShowsTheAccountAndComingBackToTheTabFetchesItAgain() {
        assertEquals("Account: 13800000001(Active)", text(main, R.id.user_account));
        assertEquals("Balance: 128.5", text(main, R.id.user_balance));
        assertEquals("Traffic left: 2048.0MB", text(main, R.id.user_traffic));
        assertEquals("黄金会员", text(main, R.id.vip_detail));

        // Buys trade 1 on the server behind the screen's back. Balance goes from 128.5 to 118.5
        // and traffic from 2048.0 to 2348.0 MB, so only leaving the tab and coming back can make
        // the tab show the new figures.
        MineTab.ask("/app/trade/buy", "token", token, "tradeId", "1");
        click(main, R.id.home_homepage);
        click(main, R.id.mine_homepage);
        Await.until(() -> text(main, R.id.user_balance).equals("Balance: 118.5"));
        assertEquals("Traffic left: 2348.0MB", text(main, R.id.user_traffic));
    }

    /**
     * The ids as MineFragment's @Event names them, by number. The log share has its own test; the
     * plan line (user_point) is listed there but has no branch.
     */
    @Test
    public void everyButtonOfTheTabOpensItsScreen() throws Exception {
        // Each pair is a clicked id and the expected class name under the app package. Two ids
        // both lead to integral.ConversionActivity.
        Object[][] buttons = {{2131296896, "mine.VipClubActivity"}, {2131296593, "mine.set.SetActivity"},
                {2131296653, "mine.OrderPackageActivity"}, {2131296649, "mine.OrderOpenActivity"},
                {2131296518, "mine.ImmediatelyDoActivity"}, {2131296586, "mine.ChangeGiftActivity"},
                {2131296851, "integral.ConversionActivity"}, {2131296592, "home.activity.RechargeActivity"},
                {2131296585, "mine.DetailNetWorkActivity"}, {2131296591, "mine.PaymentDetailActivity"},
                {2131296582, "mine.BillPaymentActivity"}, {2131296583, "mine.BusinessHandlerRecordActivity"},
                {2131296590, "mine.OrderPackageRecordActivity"}, {2131296823, "mine.ChangeTrafficPackageActivity"},
                {2131296519, "integral.ConversionActivity"}};
        for (Object[] button : buttons) {
            click(main, (Integer) button[0]);
            // Host.follow yields the activity the click started, and its full class name is
            // compared.
            assertEquals("com.talviren.marinesat." + button[1], Host.follow().getClass().getName());
        }
    }

    @Test
    public void shareLogOffersTheNewestLogFileAndSaysSoWhenThereIsNone() {
        // The newest log is read before the click, because the send intent must carry that file's
        // URI as its stream.
        File log = LogUtil.getLastLogFile();
        click(main, 2131296822);
        // The click starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(log), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Emptying the log directory leaves no newest file, so the same button then only toasts.
        for (File file : log.getParentFile().listFiles()) {
            file.delete();
        }
        assertEquals("没有要上传的日志！", Await.toast(() -> click(main, 2131296822)));
    }

    @Test
    public void logoutFromSettingsSignsOutAndShowsLogin() throws Exception {
        click(main, R.id.mine_setting);
        Activity set = Host.follow();
        click(set, R.id.login_out);
        // Logging out finishes the settings screen and kills the process, as recorded by
        // ShadowProcess.
        assertTrue(set.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The settings result is handed to main by hand through its shadow. Main then opens
        // LoginActivity and finishes itself.
        shadowOf(main).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), null);
        assertEquals(LoginActivity.class, Host.follow().getClass());
        assertTrue(main.isFinishing());
        // A fresh splash screen also goes to login, so the sign-out outlasts the killed process.
        Host.start(SplashActivity.class);
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }
}
