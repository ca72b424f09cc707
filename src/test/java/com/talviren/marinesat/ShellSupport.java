package com.talviren.marinesat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests of the main shell and the home tab share: the signed-in main screen, a user's
 * gestures, and finding what a screen or dialog shows.
 */
public final class ShellSupport {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private ShellSupport() {
    }

    /** The seed user signed in, then the main screen started, home tab shown and answered. */
    public static MainActivity signedInMain() {
        Host.signIn(PHONE, PASSWORD);
        return startMain();
    }

    /** The main screen started, its home tab shown and answered. */
    public static MainActivity startMain() {
        MainActivity main = Host.start(MainActivity.class);
        Await.until(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return main;
    }

    /** A tap, after the 300 ms in which xUtils drops a second click. */
    public static void click(View view) {
        Await.elapse(350);
        view.performClick();
    }

    /**
     * Pull to refresh: SwipeRefreshLayout calls its listener at the end of its spinner animation,
     * which is not run here, so the listener is called as it would be. The app's spinner shows,
     * and goes once the app's refresh is answered.
     */
    public static void refresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        assertTrue(layout.isRefreshing());
        Await.until(() -> !layout.isRefreshing());
    }

    /** The next screen the app asked for, system ones such as a permission request passed over; null when none. */
    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** The dialog on screen that shows the text, or null. */
    public static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown view under root whose text contains the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
