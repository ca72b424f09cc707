/*
 * Saves and reads the app's chosen language code in private shared preferences. BaseActivity reads
 * it on every onCreate.
 */
package com.talviren.marinesat.core.utils;

import android.content.Context;

/**
 * The language chosen in the app, kept in preferences as a locale language code such as "zh" or
 * "en".
 */
public class Store {

    private static final String PREFS = "com.talviren.marinesat.STORE";
    private static final String KEY_LANGUAGE = "language";

    public static void saveLanguage(Context context, String language) {
        // apply writes in the background, but the in-memory value updates at once, so a recreate
        // right after sees the new language.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Null until a language has been saved.
     */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
    }
}
