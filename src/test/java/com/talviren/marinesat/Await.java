/*
 * Keeps the paused main looper moving in step with real time while a test waits on a condition.
 * until polls the condition, and each time it is still false, elapse sleeps briefly and then
 * advances the looper clock by the same amount. toast builds on until by waiting for the
 * shown-toast count to grow.
 */
package com.talviren.marinesat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * Runs the paused main looper, its clock following the wall clock, while the app's background work
 * (toasts, http, the portal client) comes back.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier done) {
        // A 20 s deadline, checked in 10 ms steps, so a callback that never comes fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            elapse(10);
        }
        // Runs whatever was posted at the moment the condition turned true, so follow-up UI work
        // is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets millis pass on the main looper and the wall clock. */
    public static void elapse(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the action and returns the text of the toast that it shows. */
    public static String toast(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        // The count is compared, not the latest text, so an earlier toast with the same text
        // cannot satisfy the wait.
        until(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
