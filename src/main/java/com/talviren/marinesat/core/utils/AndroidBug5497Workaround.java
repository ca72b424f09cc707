/*
 * Keeps a FrameLayout child's height matched to the window's visible area while a soft keyboard is
 * shown. The nested listener is called on every global layout. When heightResetPending is set, it
 * first re-measures originalHeight and then calls resizeContent. resizeContent acts only when the
 * visible height has changed. It treats the keyboard as open when more than a quarter of the root
 * height is hidden, and shrinks the layout params to the visible height. Otherwise it restores
 * originalHeight. contentView must be set before the first callback.
 */
package com.talviren.marinesat.core.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    /**
     * This is the height restored when the keyboard closes. The first resize sets it from the
     * params, and the listener sets it from the measured height when a reset is pending.
     */
    int originalHeight;
    /**
     * The listener reads this flag and clears it once, just before a resize.
     */
    boolean heightResetPending;
    View contentView;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarOffset;

    /**
     * Starts at 0, so the first layout with a non-zero visible height counts as a change.
     */
    private int usableHeightPrevious;

    final void resizeContent() {
        int usableHeightNow = computeUsableHeight();//使用高度基于高度（不包括软输入法的空间）
        if (usableHeightNow != usableHeightPrevious) { //如果高度有变化
            // The root view's height is taken as the full height with no keyboard present.
            int usableHeightSansKeyboard = contentView.getRootView().getHeight(); //得到没有软输入法的高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow; //使用可调整高度变化
            // The content view's own params are taken on the first change, and their height then
            // is the originalHeight that a closed keyboard restores.
            if (frameLayoutParams == null) {
                frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                originalHeight = frameLayoutParams.height;
            }
            // Example: a root of 1920 with a visible height of 1100 hides 820, which is more than
            // 480, so the keyboard counts as open. A visible height of 1800 hides 120 and restores
            // originalHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘可能打开了
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusBarOffset;
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
            } else {
                //键盘可能被关闭
                frameLayoutParams.height = originalHeight;
            }
            // Without a new layout pass, the changed params height would not be applied.
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * get available heights
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);  // 可访问的高度
    }

    /**
     * The workaround field must be assigned before the listener is registered, or the first
     * callback dereferences null.
     */
    static final class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        AndroidBug5497Workaround workaround;

        @Override
        public void onGlobalLayout() {
            // This runs before resizeContent, so a restore in the same pass uses the new
            // measurement. On the very first change, resizeContent overwrites it with the params
            // height.
            if (workaround.heightResetPending) {
                workaround.originalHeight = workaround.contentView.getHeight();
                workaround.heightResetPending = false;
            }
            workaround.resizeContent();
        }
    }
}
