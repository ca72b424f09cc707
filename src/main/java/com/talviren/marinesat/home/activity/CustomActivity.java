/*
 * Reuses NetworkActivity's WebView page but overrides pageUrl, so it always loads the fixed
 * address in serviceUrl and ignores any intent extra.
 */
package com.talviren.marinesat.home.activity;

import com.talviren.marinesat.R;

import org.xutils.view.annotation.ContentView;

/**
 * Shows the customer-service chat page of the help desk.
 */
@ContentView(R.layout.activity_custom)
public class CustomActivity extends NetworkActivity {

    private String serviceUrl = "https://helpdesk.example/kchat#kf5-page-chat";

    @Override
    String pageUrl() {
        return serviceUrl;
    }
}
