/*
 * Hides the soft keyboard through the window of the given activity.
 */
package com.talviren.marinesat.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    /**
     * Hides the soft keyboard of the activity's window. The context must be an Activity.
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token identifies the activity's whole window, so the keyboard closes
        // whichever view had focus; flags 0 requests no special behaviour.
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
}
