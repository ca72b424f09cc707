/*
 * Starts the help centre and reads the URL its WebView was asked to load through the Robolectric
 * shadow. It then clicks customer service and checks that the next activity is CustomActivity
 * loading the chat page.
 */
package com.talviren.marinesat.home.activity;

import static com.talviren.marinesat.Host.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    public void helpCentreShowsItsPagesAndOpensCustomerService() throws Exception {
        Host.prepare();
        HelpCenterActivity help = Host.start(HelpCenterActivity.class);
        assertEquals("https://helpdesk.example/hc/", loaded(help));
        click(help.findViewById(R.id.custom_service));
        Activity custom = Host.follow();
        assertEquals(CustomActivity.class, custom.getClass());
        assertEquals("https://helpdesk.example/kchat#kf5-page-chat", loaded(custom));
    }

    private static String loaded(Activity activity) {
        // The shadow reports the last URL passed to the WebView; nothing is fetched over the
        // network.
        return shadowOf((WebView) activity.findViewById(R.id.web_show)).getLastLoadedUrl();
    }
}
