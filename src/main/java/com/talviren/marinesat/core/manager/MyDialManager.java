/*
 * Lazily created singleton over BaseDial. getInstance builds the single instance under
 * double-checked locking. On every call it then re-points the dial gateway at BaseApi.backupUrl
 * and logs that value, so a changed URL takes effect on the next lookup. Every other override
 * passes straight through to the superclass. Destory tears down the superclass and drops the
 * singleton, so a later getInstance builds a fresh instance.
 */
package com.talviren.marinesat.core.manager;

import android.content.Context;
import android.util.Log;

import com.talviren.httplib.base.BaseApi;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.manager.BaseDial;

public class MyDialManager extends BaseDial {


    /**
     * Volatile is required by the double-checked locking in getInstance, so other threads never
     * see a half-constructed instance.
     */
    private static volatile MyDialManager instance = null;

    /**
     * The context is used only when the instance is first created; later calls ignore it and
     * return the existing object.
     */
    public static MyDialManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MyDialManager.class) {
                if (instance == null) {
                    instance = new MyDialManager(context);
                }
            }
        }
        // A null URL is replaced in the shared BaseApi field itself, so setStrGateway gets an
        // empty string rather than null.
        if(BaseApi.backupUrl==null){
            BaseApi.backupUrl="";
        }
        Log.i("MyDialManager","portal="+BaseApi.backupUrl);
        instance.setStrGateway(BaseApi.backupUrl);
        return instance;
    }

    private MyDialManager(Context context) {
        super(context);
        // Runs once for each instance, which means again after Destory has cleared the singleton.
        super.initDial(2, false);
    }

    @Override
    public String getVersion() {
        return super.getVersion();
    }

    @Override
    public void writeDialLog(String path) {
        super.writeDialLog(path);
    }

    @Override
    public void login(LoginInfo login, onLoginListener listener) {
        super.login(login, listener);
    }

    @Override
    public void logout(onLogoutListener listener) {
        super.logout(listener);
    }

    @Override
    public void setStateChangeListener(IStateChangeListener listener) {
        super.setStateChangeListener(listener);
    }

    @Override
    public void setProtalinfoListener(IGetProtalinfoListener listener) {
        super.setProtalinfoListener(listener);
    }

    @Override
    public void unRegistListener(Context context) {
        super.unRegistListener(context);
    }

    @Override
    public void Destory() {
        Log.e("TAGTAGTAGTAGTAG","Destory: " );
        // Any exception from the superclass teardown is swallowed, so the singleton is still
        // cleared below.
        try {
            super.Destory();
        }catch (Exception e){

        }
        // After this, the next getInstance call constructs a new manager with the context given at
        // that call.
        instance = null;
    }
    @Override
    public void setReflashStatusInBackground(boolean mIsReflashStatusInBackground) {
        super.setReflashStatusInBackground(mIsReflashStatusInBackground);
    }

    @Override
    public double getRemainingSum() {
        return super.getRemainingSum();
    }
}
