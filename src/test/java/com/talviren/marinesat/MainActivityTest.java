/*
 * End-to-end tests of the signed-in main screen: tab switching and quitting by double back, the
 * one-time ad dialog, the update download and install, the push client id and push dialog, and
 * expiry of the sign-in. Each test starts from Host.prepare. ShellSupport signs in and opens the
 * main screen. The tests then watch dialogs, toasts, the log, started intents and the server's
 * account record for what the screen did.
 */
package com.talviren.marinesat;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.find;
import static com.talviren.marinesat.Host.next;
import static com.talviren.marinesat.ShellSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.talviren.marinesat.fragment.HomeFragment;
import com.talviren.marinesat.fragment.MineFragment;
import com.talviren.marinesat.fragment.NetworkFragment;
import com.talviren.marinesat.home.activity.NetworkActivity;
import com.talviren.marinesat.home.activity.ReportActivity;
import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.push.PushIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tests look for the ad dialog by this text.
     */
    private static final String AD = "Winter offer: recharge 100, get 10% more traffic.";
    /**
     * Base URL under which the ad page is expected to load.
     */
    private static final String FILES = "http://app.vessel.example:8080/Vessel/files/";

    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceWithinTwoSecondsQuits() {
        MainActivity main = signedInMain();
        // A second screen is opened so the test can show that quitting finishes it too.
        Activity report = Host.start(ReportActivity.class);
        RadioGroup tabs = main.findViewById(R.id.radio_parent);

        tabs.getChildAt(1).performClick();
        Await.until(() -> shown(main) instanceof NetworkFragment);
        tabs.getChildAt(2).performClick();
        Await.until(() -> shown(main) instanceof MineFragment);
        tabs.getChildAt(0).performClick();
        Await.until(() -> shown(main) instanceof HomeFragment);
        // Each tab's fragment is kept after being shown, so all three remain added.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());

        // The gap exceeds 2 s, so each of these two presses shows the hint instead of quitting.
        Await.elapse(2100); // the device has been up for more than 2 s
        assertEquals(app.getString(R.string.message_press_quit), Await.toast(main::onBackPressed));
        Await.elapse(2100);
        assertEquals(app.getString(R.string.message_press_quit), Await.toast(main::onBackPressed));
        assertFalse(main.isFinishing());
        // A third press within 2 s of the last hint finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(report.isFinishing());
    }

    @Test
    public void adPopsUpOnceAndOpensItsPage() throws Exception {
        MainActivity main = signedInMain();
        Await.until(() -> dialogShowing(AD) != null);
        click(dialogShowing(AD).findViewById(R.id.click_know));
        Activity page = Host.follow();
        assertEquals(NetworkActivity.class, page.getClass());
        assertEquals(FILES + "ad.html", shadowOf((WebView) page.findViewById(R.id.web_show)).getLastLoadedUrl());
        assertNull(dialogShowing(AD));

        // The log is cleared so the wait below sees only the second start's ad answer; once it is
        // logged, the ad must not pop up again.
        ShadowLog.clear();
        startMain();
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"adInfo\"")));
        assertNull(dialogShowing(AD));
    }

    @Test
    public void updateDialogDownloadsThePackageAndAsksToInstallIt() {
        // The download needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers archive info with this package's name and signatures at the download path, so
        // the downloaded file passes as this app's package.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkPath(), archive);

        signedInMain();
        AlertDialog update = updateDialog();
        assertNotNull(find(update.getWindow().getDecorView(), "Faster sign-in and a new ship map."));
        assertEquals(app.getString(R.string.version_download_success),
                Await.toast(() -> update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // next skips permission requests, so this is the install intent itself.
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.talviren.marinesat.provider", install.getData().getAuthority());
        // The read grant lets the installer open the content URI from the provider.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadThatIsNoPackageOfThisAppFailsAndOffersTheUpdateAgain() {
        // No archive info is registered at the download path here, so the downloaded file does not
        // pass as this app's package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signedInMain();
        AlertDialog update = updateDialog();
        assertEquals(app.getString(R.string.version_download_failed),
                Await.toast(() -> update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // The update dialog comes back after the failure, and no install screen is started.
        Await.until(update::isShowing);
        assertNull(next());
    }

    @Test
    public void installedVersionAsNewAsTheServersOffersNoUpdate() {
        // Raises the installed version code to 2. The start must still finish its version query,
        // which is seen in the log, without showing the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ShadowLog.clear();
        signedInMain();
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("getLatestVersion: onResultSuccess")));
        assertNull(dialogShowing(app.getString(R.string.version_dialog_title)));
    }

    @Test
    public void clientIdIsUploadedAndAPushedMessageShowsAsADialog() {
        Host.signIn(PHONE, PASSWORD);
        // The service is started with the intent the app sent, because Robolectric only records
        // service starts and does not run them.
        Robolectric.buildService(PushIntentService.class, pushServiceStart()).create().startCommand(0, 1);
        String clientId = PushManager.getInstance().getClientid(app);
        // Waits until the server's account record holds this device's client id, proving the
        // upload.
        Await.until(() -> {
            JsonObject account = StubServer.account(PHONE);
            return account.has("clientId") && clientId.equals(account.get("clientId").getAsString());
        });

        MainActivity main = startMain();
        // The message is queued, then the service started again to deliver it.
        PushManager.getInstance().pushMessage(app, "{\"content\":\"Storm warning for tonight\",\"type\":\"0\"}".getBytes());
        Robolectric.buildService(PushIntentService.class, pushServiceStart()).create().startCommand(0, 2);
        Await.until(() -> dialogShowing("Storm warning for tonight") != null);
        assertNotNull(find(dialogShowing("Storm warning for tonight").getWindow().getDecorView(),
                app.getString(R.string.system_notice)));
        // The home tab's message indicator becomes selected when a push arrives.
        assertTrue(main.findViewById(R.id.home_message).isSelected());
    }

    @Test
    public void expiredSignInClosesEveryScreenAndShowsLogin() throws Exception {
        MainActivity main = signedInMain();
        // the start's own requests answered before the server forgets the sign-in
        Await.until(() -> dialogShowing(AD) != null && dialogShowing(app.getString(R.string.version_dialog_title)) != null
                && StubServer.account(PHONE).has("clientId"));
        // Resetting the server drops the sign-in, so the app's next request finds it expired.
        StubServer.reset();
        Activity report = Host.start(ReportActivity.class);
        // Both the main screen and the screen opened after it must finish.
        Await.until(() -> main.isFinishing() && report.isFinishing());
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }

    /** The next start of the push service (other services of the app are passed over). */
    private Intent pushServiceStart() {
        Intent[] next = new Intent[1];
        // The queue is drained, passing over service starts that are not the push service.
        Await.until(() -> (next[0] = shadowOf(app).getNextStartedService()) != null
                && PushIntentService.class.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * The visible fragment, or null while a switch is still pending.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private AlertDialog updateDialog() {
        String title = app.getString(R.string.version_dialog_title);
        Await.until(() -> dialogShowing(title) != null);
        return (AlertDialog) dialogShowing(title);
    }

    private String apkPath() {
        // The path where the app is expected to save the update, which the install test registers
        // archive info for.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + app.getPackageName() + "/update.apk";
    }
}
