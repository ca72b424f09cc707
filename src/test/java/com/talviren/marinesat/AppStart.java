/*
 * Walks the app screen by screen: after each start it waits one second, prints the texts, then
 * polls for the next started activity. Intents without a component are skipped, so only explicit
 * starts are followed. collect walks the view tree depth-first and keeps non-empty texts from
 * views that are shown.
 */
package com.talviren.marinesat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the app in its host Robolectric, against the stand-in server. MyApp comes from
 * the manifest, the launcher activity from its intent; each activity the app starts is started in
 * turn while the main looper runs, and each screen reached is printed with its visible texts. It
 * stops when no new screen comes within five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = Host.prepare();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Host.start(intent);
            // Gives the screen a second to load its data before its texts are read.
            Await.elapse(1000);
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen: " + activity.getClass().getName() + " " + texts);
            // Cleared first, so the outer loop ends if polling finds no next screen.
            intent = null;
            for (int i = 0; i < 50 && intent == null; i++) {
                Await.elapse(100);
                Intent next = shadowOf(app).getNextStartedActivity();
                // An implicit intent, one with no component, is dropped and polling continues.
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden branch is skipped with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are listed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
