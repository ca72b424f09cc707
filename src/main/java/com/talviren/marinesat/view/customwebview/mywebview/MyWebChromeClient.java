/*
 * Both entry points lead to the same pick: openFileChooser, used by older WebViews, and
 * onShowFileChooser, used by newer ones, each store their callback in a separate field before
 * calling pickFile. The activity reads whichever callback is waiting through the getters and
 * answers it. The page's acceptType, capture and FileChooserParams are never consulted, so every
 * pick offers files of any type.
 */
package com.talviren.marinesat.view.customwebview.mywebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file input by starting a file pick (request code 2222). The waiting callback
 * is kept until the activity passes it the result and clears it: a Uri[] one from Android 5.0, a
 * single Uri one before.
 */
public class MyWebChromeClient extends WebChromeClient {

    private Activity activity;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by the WebView of Android 4.1 to 4.4; not part of the public API, so no @Override.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        // A second call before the activity answers replaces the stored callback, and the earlier
        // one is never answered.
        pickFile();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        pickFile();
        // Returning true promises the WebView that the callback will be answered; the activity
        // must then call it, even with null on cancel, or the page's file input keeps waiting.
        return true;
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Wraps the intent in the system chooser with no title, so the user picks the app that
        // supplies the file.
        activity.startActivityForResult(Intent.createChooser(intent, null), 2222);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }
}
