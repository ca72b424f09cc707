/*
 * Each method builds an intent and starts it for a result under its own request code, so the
 * activity's onActivityResult can tell the requests apart. Only takePhoto leaves state behind: the
 * static photo path, since the photo goes to a file chosen here rather than one the result names.
 */
package com.talviren.marinesat.view.customwebview.mywebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import java.io.File;

/**
 * Methods a page in MyWebView calls as window.android.*. Each starts a pick for the activity's
 * onActivityResult, which gives the result back to the page through its setInputText function.
 */
public class WebViewJSInterface {

    /**
     * Path of the file the camera writes the last photo to; read back on result 1111.
     */
    public static String mCurrentPhotoPath;

    /**
     * Results go to this activity's onActivityResult, so it must be the activity that hosts the
     * page.
     */
    private Activity activity;

    public WebViewJSInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes a photo: it goes to a new time-stamped file in DCIM (request code 1111).
     */
    @JavascriptInterface
    public void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named after the current time in milliseconds, so successive photos get different names
        // unless they are taken within the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Stored before the camera starts, because the 1111 result has to find the file through
        // this field. A second takePhoto before that result replaces the path the first result
        // will read.
        mCurrentPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * Picks a file (request code 2222).
     */
    @JavascriptInterface
    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Unlike MyWebChromeClient's pick, this intent is not wrapped in a chooser, yet both use
        // request code 2222, so a result with that code can come from either.
        activity.startActivityForResult(intent, 2222);
    }

    /**
     * Records sound (request code 3333).
     */
    @JavascriptInterface
    public void recordAudio() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // No output location is given, so the recording app chooses where the sound is stored.
        activity.startActivityForResult(intent, 3333);
    }
}
