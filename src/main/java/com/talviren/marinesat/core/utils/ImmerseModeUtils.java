/*
 * Makes an activity draw under a see-through status bar and keeps title bars readable.
 * applyImmerseMode sets the window flags for the running Android version. fitTitleBar calls it and
 * then moves the bar's content down by the status bar's height, growing a fixed-height bar by the
 * same amount so its content area keeps its size. The padding check makes repeated calls on one
 * bar harmless.
 */
package com.talviren.marinesat.core.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Immersive status bar: the window draws under a see-through status bar, and title bars get the
 * status bar's height as top padding so their content stays visible below it.
 */
public class ImmerseModeUtils {

    /**
     * Makes the status bar see-through with the content drawn under it (Android 4.4 and later).
     */
    public static void applyImmerseMode(Activity activity) {
        // From Lollipop the bar color can be set, so the translucent flag is cleared and a
        // transparent color used, with layout flags letting content extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so the translucent flag is the only way to draw
            // under the bar there.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Applies the immersive mode and lets the title bar's background run under the status bar:
     * its top padding becomes the status bar's height, and a fixed height grows by as much. A
     * second call on the same bar changes nothing.
     */
    public static void fitTitleBar(Activity activity, View titleBar) {
        applyImmerseMode(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        // A bar already padded by exactly the status bar's height has been fitted, so it is left
        // as is.
        if (titleBar.getPaddingTop() == statusBarHeight) {
            return;
        }
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed pixel height is adjusted: with height 144, top padding 0 and a 72 px status
        // bar it becomes 216. wrap_content and match_parent are negative and are not changed.
        if (params.height > 0) {
            params.height += statusBarHeight - titleBar.getPaddingTop();
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * The home tab's title bar: fitted the same way as fitTitleBar.
     */
    public static void adaptTitleBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    /**
     * The status bar's height in pixels, 0 below Android 4.4 where the window stays below it.
     */
    private static int getStatusBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(id);
    }
}
