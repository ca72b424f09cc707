/*
 * Sends requests through xUtils: postRequest logs the params and sets 30-second connect and read
 * timeouts, getRequest sets 5-second ones, and both return the Cancelable handle for aborting the
 * call.
 */
package com.talviren.httplib.base;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseHelper {

    public Callback.Cancelable postRequest(RequestParams params, Callback.CommonCallback callback) {

        Log.i("发送请求",params.toString());
        params.setConnectTimeout(30 * 1000);
        params.setReadTimeout(30 * 1000);
        return x.http().post(params, callback);
    }
    public Callback.Cancelable getRequest(RequestParams params, Callback.CommonCallback callback) {
        params.setConnectTimeout(5 * 1000);
        params.setReadTimeout(5 * 1000);
        return x.http().get(params, callback);
    }


}
