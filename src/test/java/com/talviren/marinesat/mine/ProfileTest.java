/*
 * Covers the profile screen and the remaining-traffic warning screen against the stub server.
 * Edits to nickname, job and country are saved, a gallery-picked avatar is uploaded and stored as
 * a URL, and the warning switch and percentage are saved. Two tests check helpers directly:
 * UpLoadImgUtil's compression floor and TextFilterView's state colours. setUp signs in account 1
 * and keeps its token for MineTab.user to read saved fields back. pick() drives the latest popup's
 * wheel.
 */
package com.talviren.marinesat.mine;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;
import com.talviren.marinesat.core.utils.UpLoadImgUtil;
import com.talviren.marinesat.view.TextFilterView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile (PersonalSettingActivity) with its avatar, and the remaining-traffic warning. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String token;

    @Before
    public void setUp() {
        Host.prepare();
        token = Host.signIn("13800000001", "123456").getToken();
    }

    /** Picks the popup's wheel row and confirms. */
    private static void pick(int wheel, int row, int confirm) {
        // Works on the most recently shown popup, so the matching popup must have been opened just
        // before.
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(wheel)).performItemClick(null, row, row);
        popup.findViewById(confirm).performClick();
    }

    @Test
    public void profileChangesAreSaved() {
        PersonalSettingActivity screen = Host.start(PersonalSettingActivity.class);
        assertEquals("Captain Li", text(screen, R.id.my_nickname));
        ((EditText) screen.findViewById(R.id.my_nickname)).setText("Bosun Li");
        ((EditText) screen.findViewById(R.id.my_job)).setText("Chief mate");
        click(screen, R.id.national_container);
        pick(R.id.national_choose, 2, R.id.confirm_nation);
        // The expected country comes from the same string array the wheel shows, so row 2 is its
        // third entry.
        String country = screen.getResources().getStringArray(R.array.country_choose)[2];
        assertEquals(country, text(screen, R.id.national_text));

        assertEquals("Personal information saved", Await.toast(() -> click(screen, R.id.submit_user_info)));
        // A successful save also finishes the screen.
        assertTrue(screen.isFinishing());
        JsonObject user = MineTab.user(token);
        assertEquals("Bosun Li", user.get("nickName").getAsString());
        assertEquals("Chief mate", user.get("duty").getAsString());
        assertEquals(country, user.get("country").getAsString());
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        // Camera and storage permissions are granted up front, so the avatar flow can go straight
        // to the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 64 by 64 PNG is written to the cache directory, so the picked URI points at a
        // readable image file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersonalSettingActivity screen = Host.start(PersonalSettingActivity.class);
        click(screen, R.id.my_avatar);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload shows a dialog while it runs. The test waits for the dialog to close before
        // saving the profile.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        Await.toast(() -> click(screen, R.id.submit_user_info));
        String img = MineTab.user(token).get("img").getAsString();
        assertTrue(img, img.contains("/files/upload-"));
        // The stored address must serve real bytes, not merely contain an upload path.
        assertTrue(new URL(img).openStream().readAllBytes().length > 0);
    }

    /** A picture still bigger than the target at the lowest JPEG quality is kept at that quality. */
    @Test
    public void aPictureTooBigForTheTargetIsKeptAtTheLowestQuality() throws Exception {
        // Random noise from a fixed seed gives a 500 by 500 image that compresses poorly, so it
        // stays large at any JPEG quality.
        int[] pixels = new int[500 * 500];
        Random noise = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | noise.nextInt(0x1000000);
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(pixels, 500, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UpLoadImgUtil upload = new UpLoadImgUtil(Host.start(PersonalSettingActivity.class));
        // The target of 5 is compared here as 5 × 1024 = 5120 bytes. The cache file must still
        // exceed that, showing the lowest-quality result is kept.
        assertTrue(upload.compressToCacheFile(picture.getPath(), 5).length() > 5 * 1024);
    }

    /** A popup button (TextFilterView) whose colour has states keeps them after a press. */
    @Test
    public void aPopupButtonKeepsItsStateColoursAfterAPress() {
        TextFilterView button = new TextFilterView(RuntimeEnvironment.getApplication());
        // Grey applies when the view is not enabled, because the negated attribute means not
        // enabled; the empty state set gives blue for every other case.
        button.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.GRAY, Color.BLUE}));
        // After a press and a release, the view is disabled, and its text must take the grey from
        // the original state list.
        button.setPressed(true);
        button.setPressed(false);
        button.setEnabled(false);
        assertEquals(Color.GRAY, button.getCurrentTextColor());
    }

    @Test
    public void trafficWarningSwitchAndPercentAreSaved() {
        RemainTrafficWarningActivity screen = Host.start(RemainTrafficWarningActivity.class);
        assertEquals("Warn me when the traffic left falls below 20%", text(screen, R.id.traffic_warning_text));
        Switch warning = screen.findViewById(R.id.warning_switch);
        assertTrue(warning.isChecked());
        // The switch starts on, and one click turns it off. The server then stores isWarn as "1",
        // so "1" means off.
        assertEquals("Traffic warning turned off", Await.toast(warning::performClick));
        assertEquals("1", MineTab.user(token).get("isWarn").getAsString());

        click(screen, R.id.remain_percent_warn);
        // Wheel row 3 sets 40% and turns the warning back on, which the server saves as isWarn "0"
        // and flow "40".
        assertEquals("Traffic warning turned on",
                Await.toast(() -> pick(R.id.warning_percent_choose, 3, R.id.confirm_remain)));
        assertEquals("Warn me when the traffic left falls below 40%", text(screen, R.id.traffic_warning_text));
        JsonObject user = MineTab.user(token);
        assertEquals("0", user.get("isWarn").getAsString());
        assertEquals("40", user.get("flow").getAsString());
    }
}
