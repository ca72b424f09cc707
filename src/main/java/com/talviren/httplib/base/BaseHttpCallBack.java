/*
 * Turns raw xUtils string responses into typed results. onStarted optionally shows a loading
 * dialog, and onSuccess parses the JSON into T and routes on the response code to onResultSuccess
 * or onResultFail. A null body, a null parse or any throw goes to onError instead. Subclasses
 * override these hooks. Every path through onSuccess dismisses the dialog and calls onHttpFinish
 * exactly once, while cancellation only dismisses.
 */
package com.talviren.httplib.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talviren.httplib.intf.HttpCallBack;
import com.talviren.httplib.manager.JsonResponseParser;
import com.talviren.httplib.manager.LoadingManager;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.utils.ErrorUtil;
import com.talviren.httplib.utils.ToastUtil;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.xutils.common.Callback;

public class BaseHttpCallBack<T extends BaseResponse> implements HttpCallBack<T>, Callback.ProgressCallback<String> {
    /**
     * Only this code counts as success; any other code, including a null one, goes to
     * onResultFail.
     */
    private final String SUCCESS = "00";
    private Type type;
    Class<T> cls;
    Context context;
    JsonResponseParser<T> parser = null;
    private String msg = null;
    private LoadingManager loadingManager = null;
    /**
     * Defaults to true, so a dialog appears on start unless setShowProgress(false) is called
     * before the request begins.
     */
    private boolean showProgress = true;

    public BaseHttpCallBack(Class<T> cls, final Context context) {
        parser = new JsonResponseParser<T>();
        this.cls = cls;
        this.context=context;
    }

    /**
     * Creates the LoadingManager lazily and then reuses it; a null msg makes LoadingManager show
     * its default loading text.
     */
    public void showProgress() {
        if (loadingManager == null)
            loadingManager = new LoadingManager(context);

        loadingManager.show(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    public void onStarted() {
        if (isShowProgress())
            showProgress();
    }

    public void dismissProgress() {
        if (loadingManager != null) {
            loadingManager.dismiss();
        }
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onSuccess(String result) {
        Log.i("callback onSuccess:",result);
        dismissProgress();

        if (result == null) {
            onError(new JsonParseException("Got nothing from http"), true);
        } else {
            try {
                // Only cls drives the parse, because JsonResponseParser ignores the Type argument.
                T resp = parser.parse(type, cls, result);
                if (resp == null) {
                    onError(new JsonParseException("Parser data error from http"), true);
                    return; // onError has called onHttpFinish
                } else if (resp != null && SUCCESS.equals(resp.getReCode()))
                    onResultSuccess(result, resp);
                else
                    onResultFail(result, resp);
            } catch (Throwable ex) {
                // This also catches exceptions thrown by the subclass hooks, so a throwing
                // onResultSuccess ends in onError rather than onHttpFinish.
                onError(ex, true);
                return; // onError has called onHttpFinish
            }
            // Reached only after a hook returned normally; the early returns above keep
            // onHttpFinish from running twice.
            onHttpFinish();
        }
    }

    public void onResultSuccess(Object obj, T bean) {
    }

    /**
     * Toasts the server message if there is one. On code "66" with a non-null context, it logs out
     * a logged-in user and broadcasts LOGOUT_TIMEOUT locally for LogoutReceiver. Overrides lose
     * this unless they call super.
     */
    public void onResultFail(Object obj, T bean) {

        if (bean.getReMsg() != null)
            ToastUtil.show(context, bean.getReMsg());

        if ("66".equals(bean.getReCode())&&context!=null) {
            // Because logout clears the user, only the first response with code 66 logs out and
            // broadcasts, and later ones find nobody logged in.
            if (UserManager.getInstance(context).isLoggedIn()) {
                UserManager.getInstance(context).logout();
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.talviren.httplib.LOGOUT_TIMEOUT"));
            }
        }

    }

    /**
     * Only logs and finishes; overrides should call super to keep dismissing the dialog and
     * calling onHttpFinish.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallBack) {
        dismissProgress();
        Log.e(BaseHttpCallBack.class.getSimpleName(), ErrorUtil.getErrorInfo(ex));
        onHttpFinish();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    /**
     * Cancellation closes the dialog but does not call onHttpFinish.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        dismissProgress();
    }

    @Override
    public void onFinished() {
        Log.d(getClass().getCanonicalName(), "onFinished");
    }

    public void onHttpFinish() {
        Log.d(getClass().getCanonicalName(), "onHttpFinish");
    }
}
