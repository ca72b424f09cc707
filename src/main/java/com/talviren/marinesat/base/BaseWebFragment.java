/*
 * Fragment counterpart of the web activity base that implements the same dial library listener
 * interfaces. It logs the online state, cached protocol info, network type and failures field by
 * field, and leaves only OnNetworkChangeStart empty.
 */
package com.talviren.marinesat.base;

import android.util.Log;

import com.google.gson.Gson;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

public class BaseWebFragment extends BaseFragment implements IStateChangeListener,IGetProtalinfoListener {

    String tag = "BaseWebFragment";

    @Override
    public void OnStateChange(OnlineInfo onlineInfo) {
        // A null state is ignored; otherwise each OnlineInfo field is logged on its own line at
        // error level.
        if(onlineInfo!=null)
        {
            Log.e(tag , "OnStateChange"+": "+onlineInfo.name +"\n" + onlineInfo.time +"\n" + onlineInfo.flow +"\n" + onlineInfo.carrier +"\n" + onlineInfo.loginAccount +"\n" + onlineInfo.isOnline+"\n" );
        }
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {
        // As in OnStateChange, a null cache result is skipped rather than logged.
        if(authProtocolInfo !=null) {
            Log.e(tag , "OnCacheResult: "+authProtocolInfo.name + "\n" +authProtocolInfo.type+"\n" +authProtocolInfo.schoolinfo+"\n" +authProtocolInfo.OnlineInfo+"\n" +authProtocolInfo.carrier +"\n"+authProtocolInfo.feature );
        }
    }

    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
        if (authProtocolInfo != null) {
            // Unlike the cache callback, the auth result is logged at info level as Gson JSON, and
            // a null result is logged too.
            Log.i(tag, "OnAuthResult:" + new Gson().toJson(authProtocolInfo));

        } else {
            Log.i(tag, "OnAuthResult:" +"null");
        }
    }

    @Override
    public void OnNetworkChangeStart() {

    }

    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType networkType) {
        Log.e(tag , "OnNetworkChangeEnd"+": "+networkType );
    }

    @Override
    public void OnFail(int errorcode) {
        Log.e(tag , "OnFail"+": "+errorcode );
    }
}
