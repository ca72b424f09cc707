/*
 * Signs in before each test and keeps the token, then drives the pause and resume screens. Each
 * result is checked twice: on screen, and through MineTab.ask with the token. status reads the
 * service status, which is "0" once paused and "1" once resumed. appointed reads the scheduled
 * date. day gives today plus n days as yyyy-MM-dd, the form the reminder text and the server date
 * are compared in.
 */
package com.talviren.marinesat.mine;

import static com.talviren.marinesat.Host.click;
import static com.talviren.marinesat.Host.text;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.talviren.marinesat.Await;
import com.talviren.marinesat.Host;
import com.talviren.marinesat.MineTab;
import com.talviren.marinesat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Pausing and resuming the service now (ImmediatelyDoActivity) and on a date (OrderOpenActivity). */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatusTest {

    /**
     * Used by the status and appointed helpers. aPausedServiceSchedulesItsResume replaces it after
     * signing in again.
     */
    private String token;

    @Before
    public void setUp() {
        Host.prepare();
        token = Host.signIn("13800000001", "123456").getToken();
    }

    private static String status(String token) {
        return MineTab.ask("/app/user/status", "token", token).get("status").getAsString();
    }

    @Test
    public void pauseNowThenResume() {
        ImmediatelyDoActivity screen = Host.start(ImmediatelyDoActivity.class);
        assertEquals("Normal", text(screen, R.id.statue_now));
        click(screen, R.id.immediately_doing);
        // The labels change only after the request returns, so the test waits before checking the
        // button text and the server.
        Await.until(() -> text(screen, R.id.statue_now).equals("Paused"));
        assertEquals("Resume now", text(screen, R.id.immediately_doing));
        assertEquals("0", status(token));

        click(screen, R.id.immediately_doing);
        // The resume is checked on the server only, polled until status reads "1".
        Await.until(() -> status(token).equals("1"));
    }

    private static String day(int ahead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, ahead);
        // A fixed locale keeps the formatted date independent of the machine's default locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    private static String appointed(String token) {
        return MineTab.ask("/app/user/appoint/time", "token", token).get("timeInfo").getAsString();
    }

    @Test
    public void pauseOnADateIsKeptAndShownAgain() {
        OrderOpenActivity screen = Host.start(OrderOpenActivity.class);
        assertEquals("Schedule pause", text(screen, R.id.order_open_net));
        click(screen, R.id.order_open_net);
        // Tapping the button opens a DatePickerDialog, and getLatestDialog returns the one just
        // shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Both Calendar and updateDate use zero-based months, so the fields pass across unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // stop_warning is filled with the chosen day and the day after it. Picking three days
        // ahead gives day(3) and day(4).
        String reminder = screen.getString(R.string.stop_warning, day(3), day(4));
        Await.until(() -> text(screen, R.id.order_remind).equals(reminder));
        assertEquals("Change pause date", text(screen, R.id.order_open_net));
        assertEquals(day(3), appointed(token));

        // A newly started screen has to load the saved date from the server to show the same
        // reminder.
        OrderOpenActivity again = Host.start(OrderOpenActivity.class);
        Await.until(() -> text(again, R.id.order_remind).equals(reminder));
    }

    @Test
    public void aPausedServiceSchedulesItsResume() {
        // Pauses the service directly on the server. Signing in again gives a fresh token and a
        // session that sees the paused state, so the button offers a resume.
        MineTab.ask("/app/user/status/stop", "token", token, "type", "1");
        token = Host.signIn("13800000001", "123456").getToken();
        OrderOpenActivity screen = Host.start(OrderOpenActivity.class);
        assertEquals("Schedule resume", text(screen, R.id.order_open_net));
        // The picker is confirmed without changing its date, so the appointed date checked below
        // is today, day(0).
        click(screen, R.id.order_open_net);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> text(screen, R.id.order_open_net).equals("Change resume date"));
        assertEquals(day(0), appointed(token));
    }
}
