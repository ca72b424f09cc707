/*
 * Activity base that implements the dial library's state-change and portal-info listener
 * interfaces. It logs only the authentication result and failure codes, and leaves the other
 * callbacks empty for subclasses to override.
 */
package com.talviren.marinesat.base;

import android.util.Log;

import com.google.gson.Gson;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

public class BaseWebActivity extends BaseActivity implements IStateChangeListener, IGetProtalinfoListener {
    String TAG="BaseWebActivity";

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void OnStateChange(OnlineInfo onlineInfo) {

    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {

    }

    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
        // A non-null result is serialized with Gson so all its fields appear in one log line; a
        // null result logs the word null instead.
        if (authProtocolInfo != null) {
            Log.i(TAG, "OnAuthResult:" + new Gson().toJson(authProtocolInfo));

        } else {
            Log.i(TAG, "OnAuthResult:" +"null");
        }

    }

    @Override
    public void OnNetworkChangeStart() {

    }

    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType networkType) {

    }

    @Override
    public void OnFail(int errorcode) {
        Log.e(TAG, "OnFail" + ":" + errorcode);
    }

}
