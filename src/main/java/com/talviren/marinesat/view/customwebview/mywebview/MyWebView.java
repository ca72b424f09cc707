/*
 * Configures itself entirely in the inflation constructor: JavaScript and DOM storage on, links
 * kept in this view, and a MyWebChromeClient and a WebViewJSInterface, both built on the same
 * Activity. The chrome client is kept in a field so the activity can reach its waiting callbacks
 * through getMyWebChromeClient when a pick returns.
 */
package com.talviren.marinesat.view.customwebview.mywebview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for pages that pick files: its chrome client answers the page's file inputs and
 * WebViewJSInterface lets the page open the camera, the file picker and the sound recorder. The
 * activity hands the results back (request codes 2222 file, 1111 photo, 3333 recording), as
 * RegisterActivity does. It must be inflated with an Activity context.
 */
public class MyWebView extends WebView {

    private MyWebChromeClient myWebChromeClient;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Links are loaded in this same WebView, so navigation stays inside the app.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The cast fails with ClassCastException for any context that is not an Activity.
        myWebChromeClient = new MyWebChromeClient((Activity) context);
        setWebChromeClient(myWebChromeClient);
        // Pages call these methods through the global name "android"; renaming it breaks those
        // calls.
        addJavascriptInterface(new WebViewJSInterface((Activity) context), "android");
    }

    public void loadWebUrl(String url) {
        // A plain loadUrl, with no extra headers or checks.
        loadUrl(url);
    }

    public MyWebChromeClient getMyWebChromeClient() {
        return myWebChromeClient;
    }
}
