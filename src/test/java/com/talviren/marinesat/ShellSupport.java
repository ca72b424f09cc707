/*
 * Helpers shared by the main-screen and home-tab tests. signedInMain signs in and then calls
 * startMain. startMain waits until the home refresh spinner stops, which happens once the home
 * data is answered. dialogShowing finds an open dialog by text.
 */
package com.talviren.marinesat;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the main shell and the home tab share: the signed-in main screen, and the
 * dialog that shows a text.
 */
public final class ShellSupport {

    /**
     * Seed account that the server accepts for sign-in.
     */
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
        // The spinner clears once the home tab's request is answered, so the returned screen is
        // ready to inspect.
        Await.until(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        return main;
    }

    /** The dialog on screen that shows the text, or null. */
    public static Dialog dialogShowing(String text) {
        // Shown dialogs include ones since dismissed, so each is checked for still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The text may be anywhere in the dialog's views, title or body.
            if (dialog.isShowing() && Host.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }
}
