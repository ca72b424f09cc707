/*
 * Drives the registration screen under Robolectric and checks how its web page talks to the app.
 * The screen is reached through open(), which prepares the host, clicks the login screen's
 * register button and follows to the next activity. The first test routes a file chooser and two
 * JavaScript-bridge calls through started activities and their simulated results, then back into
 * the page. The second test feeds results that carry no file and expects the page and the chooser
 * callback to get nothing.
 */
package com.talviren.marinesat.login;

import static com.talviren.marinesat.Host.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.talviren.marinesat.Host;
import com.talviren.marinesat.R;
import com.talviren.marinesat.view.customwebview.mywebview.MyWebView;
import com.talviren.marinesat.view.customwebview.mywebview.WebViewJSInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerProbesTheDrcomSettingThenHandsPickedFilesAndPhotosToThePage() throws Exception {
        RegisterActivity register = open();
        // Opening the screen alone must already have called the stub server's DrcomService with
        // platform=android, before anything on the page is touched.
        assertEquals("android", StubServer.lastParam("/DrcomSrv/DrcomService", "platform"));
        MyWebView web = register.findViewById(R.id.web_show);
        ShadowWebView page = shadowOf((WebView) web);
        assertEquals("http://web.example:8001/#/register", page.getLastLoadedUrl());

        // A one-slot array lets the lambda store the URIs it receives, so the assertion can read
        // them once the result has been delivered.
        Uri[][] picked = new Uri[1][];
        web.getMyWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        ShadowActivity screen = shadowOf(register);
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        // The chooser's request is answered with one data URI, which must reach the callback as
        // the first element.
        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/id.jpg")));
        assertEquals(Uri.parse("file:///sdcard/id.jpg"), picked[0][0]);

        ((WebViewJSInterface) page.getJavascriptInterface("android")).takePhoto();
        // The camera result carries no data Intent, yet the page must still receive the path held
        // in WebViewJSInterface.mCurrentPhotoPath, JSON-quoted inside setInputText(...).
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("setInputText(" + JSONObject.quote("打开相机：" + WebViewJSInterface.mCurrentPhotoPath) + ")", page.getLastEvaluatedJavascript());

        ((WebViewJSInterface) page.getJavascriptInterface("android")).chooseFile();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/cert.pdf")));
        // JSONObject.quote escapes each slash, so the picked path appears as \/sdcard\/cert.pdf in
        // the evaluated script.
        assertEquals("setInputText(\"打开本地相册：\\/sdcard\\/cert.pdf\")", page.getLastEvaluatedJavascript());
    }

    @Test
    public void aPickOrRecordingThatGivesBackNoFileLeavesThePageAsItIs() throws Exception {
        RegisterActivity register = open();
        MyWebView web = register.findViewById(R.id.web_show);
        ShadowWebView page = shadowOf((WebView) web);
        ShadowActivity screen = shadowOf(register);
        WebViewJSInterface android = (WebViewJSInterface) page.getJavascriptInterface("android");

        android.chooseFile();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        android.recordAudio();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // A null data Intent for chooseFile and an empty Intent for recordAudio must both leave no
        // evaluated JavaScript at all.
        assertEquals(null, page.getLastEvaluatedJavascript());

        // Seeded with an empty array rather than null, so the null assertion below proves that the
        // callback really ran and was handed null.
        Uri[][] picked = {{}};
        web.getMyWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(null, picked[0]);
    }

    private static RegisterActivity open() throws Exception {
        Host.prepare();
        click(Host.start(LoginActivity.class), R.id.login_regist);
        return (RegisterActivity) Host.follow();
    }
}
