package com.talviren.marinesat.base;

import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.talviren.marinesat.R;

public final class ChannelUtils {

    /**
     * Both sides of the comparison are the same literal, so this is always true and every getter
     * returns its first resource.
     */
    public static final boolean isDefault = "com.talviren.marinesat".equals("com.talviren.marinesat");

    public static boolean isDefaultChannel() {
        return isDefault;
    }

    @DrawableRes
    public static int getLoginLogo() {
        return isDefault ? R.drawable.login_logo : R.drawable.login_logo2;
    }

    @DrawableRes
    public static int getAboutLogo() {
        return isDefault ? R.drawable.about_logo : R.drawable.about_logo2;
    }

    @StringRes
    public static int getCopyrightString() {
        return isDefault ? R.string.copy_right : R.string.copy_right;
    }

    @StringRes
    public static int getWelcomeString() {
        return isDefault ? R.string.welcome_string : R.string.welcome_string_yuweitong;
    }

    @ArrayRes
    public static int getHomeGridTextArray() {
        return isDefault ? R.array.home_default_grid_text : R.array.home_default_grid_text_yuweitong;
    }
}
