package com.talviren.marinesat.core.utils;

import android.view.ViewTreeObserver;

class AndroidBug5497Workaround$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    AndroidBug5497Workaround outer;

    @Override
    public void onGlobalLayout() {
        // The first layout after a reset request records the current content height as the
        // closed-keyboard height.
        if (outer.heightResetPending) {
            outer.originalHeight = outer.contentView.getHeight();
            outer.heightResetPending = false;
        }
        outer.resizeContent();
    }
}
