package com.talviren.marinesat.home.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 在线客服：shows the customer-service chat page of the help desk.
 */
@ContentView(R.layout.activity_custom)
public class CustomActivity extends BaseActivity {

    @ViewInject(R.id.web_show)
    WebView webView;

    private String serviceUrl = "https://helpdesk.example/kchat#kf5-page-chat";

    @Override
    public void initWidget() {
        super.initWidget();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Links are loaded in this same WebView, so navigation stays inside the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(serviceUrl);
    }

    @Event(R.id.activity_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
