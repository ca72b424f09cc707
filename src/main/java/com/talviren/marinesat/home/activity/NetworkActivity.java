/*
 * Hosts one WebView: initWidget enables JavaScript, keeps every link inside the view and loads
 * whatever pageUrl returns, which subclasses such as CustomActivity override. The title bar's back
 * button always finishes the screen, while the system back key first walks the WebView's history.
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

/**
 * Web page of a banner, service, ad or activity message: shows the url given in the
 * "com.talviren.marinesat.NET_DETAIL" extra.
 */
@ContentView(R.layout.activity_network)
public class NetworkActivity extends BaseActivity {

    @ViewInject(R.id.web_show)
    WebView webView;

    @Override
    public void initWidget() {
        super.initWidget();

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Links are loaded in this same WebView, so navigation stays inside the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the load is already handled here, so it does
                // not hand the url to another app.
                return true;
            }
        });
        // pageUrl is read only after the WebView is set up, so a subclass's address is loaded as
        // soon as the screen is built.
        webView.loadUrl(pageUrl());
    }

    String pageUrl() {
        // Null when the starting intent lacks this extra.
        return getIntent().getStringExtra("com.talviren.marinesat.NET_DETAIL");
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
        // Back steps through the page history first and closes the screen only from its first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
