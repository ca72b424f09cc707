/*
 * Shows the help centre in a WebView with JavaScript enabled and keeps clicked links inside that
 * view. The back key steps through page history before it closes the screen, and the custom
 * service button opens CustomActivity.
 */
package com.talviren.marinesat.home.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help_center)
public class HelpCenterActivity extends BaseActivity {

    @ViewInject(R.id.web_show)
    WebView webView;

    private String helpUrl = "https://helpdesk.example/hc/";
    private String serviceUrl = "https://helpdesk.example/kchat#kf5-page-chat";

    @Override
    public void initWidget() {
        super.initWidget();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        loadHelpPage();
    }

    @Event({R.id.custom_service})
    private void onClick(View v) {
        if (v.getId() == R.id.custom_service) {
            startActivityClass(CustomActivity.class);
        }
    }

    /**
     * 显示帮助中心
     */
    private void loadHelpPage() {

        webView.loadUrl(helpUrl);
        // Loading the clicked URL in the same view and returning true keeps navigation out of an
        // external browser, so the back key can walk through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the activity only when no earlier page
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
