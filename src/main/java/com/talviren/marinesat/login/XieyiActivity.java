/*
 * Shows a web page in a WebView built in code and added to the middle container. The URL comes
 * from the "url" extra, or from the xieyi string resource when that extra is missing. onDestroy
 * clears the view's cache, history and form data before destroying and detaching it. Any click
 * finishes the activity.
 */
package com.talviren.marinesat.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talviren.marinesat.R;

public class XieyiActivity extends Activity implements View.OnClickListener{
    private WebView webView;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        webView = new WebView(this);
        // A null or empty extra falls back to the resource URL.
        if(url!=null && !url.equals("")){
            webView.loadUrl(url);
        }else{
            webView.loadUrl(getString(R.string.xieyi));
        }

        ViewGroup centerLayout = (ViewGroup) findViewById(R.id.middle);
        centerLayout.addView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is set to null afterwards, so a repeated call skips this cleanup.
        if(webView!=null){
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearFormData();
            webView.destroy();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.middle);
            viewGroup.removeView(webView);
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {

        // The switch has no cases, so every click ends up at finish().
        switch (v.getId()){

        }
        this.finish();
    }


}
