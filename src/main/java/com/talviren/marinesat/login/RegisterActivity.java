/*
 * Hosts a MyWebView that loads a registration web page and feeds the results of file-pick, camera
 * and recording activities back into it. onActivityResult sorts results by request code. A result
 * either goes to a chooser callback waiting in the view's MyWebChromeClient, or is pushed into the
 * page as text through injectInputText, which calls the page's setInputText function. The client
 * holds two kinds of callback: a single-Uri upload message and a Lollipop Uri[] file path
 * callback. Each callback is cleared once it has received a value, and a cancelled activity
 * releases both with null.
 */
package com.talviren.marinesat.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.view.customwebview.mywebview.MyWebView;
import com.talviren.marinesat.view.customwebview.mywebview.WebViewJSInterface;
import com.talviren.marinesat.view.customwebview.utils.GetPathFromUri4kitkat;

import java.io.File;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册Activity，用WebView加载注册页面
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Injected from R.id.web_show; its MyWebChromeClient holds the pending file chooser callbacks
     * that onActivityResult resolves.
     */
    @ViewInject(R.id.web_show)
    MyWebView webView;

    /**
     * initView and initData have empty bodies, so the only visible work here is loading the
     * registration page.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initView();

        loadRegisterPage();

        initData();
    }



    @Override
    public void onDestroy() {
        // Child views are removed before destroy(), and both steps run before the base class
        // finishes its own teardown.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    private void initView() {
    }

    /**
     * When the API base URL equals one particular service address, the page is opened with an id
     * query parameter; any other base URL gets the plain registration route.
     */
    private void loadRegisterPage(){
        String httpUr = "";
        if( com.talviren.httplib.base.BaseApi.baseUrl.equals("http://app.example:8088/service") ){
            httpUr ="http://web.example:8001/#/register?id=1 ";
        }else{
            httpUr ="http://web.example:8001/#/register";
        }
        webView.loadWebUrl(httpUr);
    }

    private void initData() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        Log.w(TAG, "{onActivityResult}resultCode=" + resultCode);
        Log.w(TAG, "{onActivityResult}requestCode=" + requestCode);
        Log.w(TAG, "{onActivityResult}data=" + data);
        // Only RESULT_OK is routed by request code; RESULT_CANCELED releases pending callbacks,
        // and any other result code is ignored.
        if(resultCode == Activity.RESULT_OK) {
            //选择文件赋值
            if (requestCode == 2222) {
                // data may be null when the picker returns nothing, so the Uri falls back to null
                // instead of throwing.
                Uri result = data == null ? null : data.getData();
                Log.w(TAG, "{onActivityResult}文件路径地址：" + result);

                // With no chooser callback pending, the local path is pushed into the page through
                // setInputText (a pick without a file pushes nothing). Otherwise the waiting callback
                // receives the Uri, or null when none came back.
                if (result != null && webView.getMyWebChromeClient().getUploadMessage() == null && webView.getMyWebChromeClient().getFilePathCallback() == null) {
                    Log.w(TAG, "{onActivityResult}文件路径地址(js)：" + result.toString());
                    // The Uri is rebuilt from its string and turned into a local file path, which
                    // becomes part of the text shown in the page.
                    String filePath = GetPathFromUri4kitkat.getPath(this,Uri.parse(result.toString()));
                    this.injectInputText(webView, "打开本地相册：" + filePath);

                } else {
                    // When both kinds of callback are pending, the Lollipop Uri[] callback is
                    // served first and the older upload message is left untouched.
                    if (webView.getMyWebChromeClient().getFilePathCallback() != null) {
                        deliverFileChooserResult(requestCode, data);
                    } else {
                        if (webView.getMyWebChromeClient().getUploadMessage() != null) {
                            webView.getMyWebChromeClient().getUploadMessage().onReceiveValue(result);
                            // Cleared right after delivery so a later result cannot be handed to
                            // the same callback twice.
                            webView.getMyWebChromeClient().setUploadMessage(null);
                        }
                    }
                }

            }

            // Handled as a camera capture: the photo's path comes from the static
            // WebViewJSInterface.mCurrentPhotoPath, not from data. A media scan broadcast
            // registers the file before its path is pushed into the page.
            if (requestCode == 1111) {
                //拍照后才会执行此方法
                File file= new File(WebViewJSInterface.mCurrentPhotoPath);
                Uri mCurrentPhotoUri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(mCurrentPhotoUri);
                this.sendBroadcast(mediaScanIntent);
                Log.e(TAG, "WebViewJSInterface.mCurrentPhotoPath=" + WebViewJSInterface.mCurrentPhotoPath);
                this.injectInputText(webView, "打开相机：" + WebViewJSInterface.mCurrentPhotoPath);

            }

            //录音选择文件赋值
            if (requestCode == 3333) {
                // Handled like a file pick, except that no chooser callback is consulted; the path
                // is only pushed into the page as text.
                Uri result = data == null ? null : data.getData();
                Log.w(TAG,"录音文件路径地址：" + result);
                // A recorder that gives back no file leaves the page as it is.
                if (result != null) {
                    String filePath = GetPathFromUri4kitkat.getPath(this,Uri.parse(result.toString()));
                    Log.w(TAG,"录音文件路径地址：" + filePath);
                    this.injectInputText(webView,"打开录音："+filePath);
                }
            }
        }
        else if(resultCode == Activity.RESULT_CANCELED) {
            // Both callback kinds are answered with null and then cleared, so the page's file
            // input is released instead of being left waiting.
            if (webView.getMyWebChromeClient().getUploadMessage() != null) {
                webView.getMyWebChromeClient().getUploadMessage().onReceiveValue(null);
                webView.getMyWebChromeClient().setUploadMessage(null);
            }
            if (webView.getMyWebChromeClient().getFilePathCallback() != null) {
                webView.getMyWebChromeClient().getFilePathCallback().onReceiveValue(null);
                webView.getMyWebChromeClient().setFilePathCallback(null);
            }
        }
    }

    /**
     * 兼容安卓5.0以上
     * @param requestCode
     * @param intent
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverFileChooserResult(int requestCode,Intent intent) {

        // Only called once a file path callback is known to be pending; the early return covers a
        // callback that is already gone.
        if (webView.getMyWebChromeClient().getFilePathCallback() == null) {
            return;
        }else{
            Uri result = null;
            // 2222 reads the picked Uri from the intent. 1111 builds a file Uri from
            // WebViewJSInterface.mCurrentPhotoPath after broadcasting a media scan. Any other code
            // leaves result null.
            if ( requestCode == 2222 ) {
                result = intent == null ? null : intent.getData();
            } else if ( requestCode == 1111 ) {
                //拍照后才会执行此方法
                File file= new File(WebViewJSInterface.mCurrentPhotoPath);
                Uri mCurrentPhotoUri = Uri.fromFile(file);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(mCurrentPhotoUri);
                this.sendBroadcast(mediaScanIntent);

                result = Uri.fromFile(file);
            }
            Log.w(TAG, "{onActivityResultAboveL}文件路径地址：" + result);
            // The Lollipop callback takes a Uri[], so the single result is wrapped; no result ends the
            // chooser as a cancel does.
            webView.getMyWebChromeClient().getFilePathCallback().onReceiveValue(result == null ? null : new Uri[] { result });
            // Cleared so the next chooser the page opens installs a fresh callback.
            webView.getMyWebChromeClient().setFilePathCallback(null);
        }
    }

    /**
     * 传值给webView的input文件控件
     * @param mView
     * @param value
     */
    private void injectInputText(WebView mView, String value) {
        // evaluateJavascript exists from API 19 (KITKAT). Below that the value is dropped and only
        // a toast appears. For example, the value x"y is run as setInputText("x\"y").
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 以JS字符串字面量传入，避免路径中的引号破坏脚本
            mView.evaluateJavascript("setInputText("+JSONObject.quote(value)+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Logs whatever the page script returned, which Android passes back as a
                    // JSON-encoded string.
                    Log.i(TAG, "onReceiveValue value=" + value);
                }
            });
        } else {
            Toast.makeText(this, "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge", Toast.LENGTH_SHORT).show();
        }
    }

}
