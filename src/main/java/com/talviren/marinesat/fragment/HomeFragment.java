/*
 * Drives the home screen: it shows the network and online state, connects or disconnects the
 * portal login, and loads banners and service tiles from the homepage request. Network type and
 * online info come from MainActivity at view creation and later from the dial manager's listener
 * callbacks. Every change funnels through setNetworkType or setOnlineInfo into refreshStatus,
 * which redraws the warning strip, the connect button and the status label. Connect and disconnect
 * go through MyDialManager, guarded by operationReady so only one runs at a time. Callback
 * payloads are also appended to a per-channel app log file that is opened in initData and closed
 * in onDestroy.
 */
package com.talviren.marinesat.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.BannerDto;
import com.talviren.httplib.dto.WebServiceDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.HomepageResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.R;
import com.talviren.marinesat.UmenTool;
import com.talviren.marinesat.adapter.HomeGridAdapter;
import com.talviren.marinesat.base.BaseWebFragment;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.NetWorkHolderView;
import com.talviren.marinesat.core.manager.MyDialManager;
import com.talviren.marinesat.core.utils.ImmerseModeUtils;
import com.talviren.marinesat.home.activity.HelpCenterActivity;
import com.talviren.marinesat.home.activity.NetworkActivity;
import com.talviren.marinesat.home.activity.RechargeActivity;
import com.talviren.marinesat.home.activity.ReportActivity;
import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.mine.ChangeTrafficPackageActivity;
import com.talviren.marinesat.mine.DetailNetWorkActivity;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Tool.LogfileTool;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页
 */
@ContentView(R.layout.fragment_main)
public class HomeFragment extends BaseWebFragment implements OnItemClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.title_bar)
    RelativeLayout titleBar;
    @ViewInject(R.id.home_banner)
    ConvenientBanner homeBanner;
    @ViewInject(R.id.net_service_grid)
    GridView netServiceGrid;
    @ViewInject(R.id.homepage_warning_text)
    TextView homepageWarningText;
    @ViewInject(R.id.wifi_status)
    TextView wifiStatus;
    @ViewInject(R.id.disconnect_web)
    TextView disconnectWeb;
    @ViewInject(R.id.net_traffic_use)
    TextView netTrafficUse;
    @ViewInject(R.id.net_use_time)
    TextView netUseTime;
    @ViewInject(R.id.home_message)
    ImageView homeMessage;
    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pages backing the banner. Filled from the homepage response, or with placeholder entries
     * when the server sends none. onItemClick(int) indexes into it by page position.
     */
    private List<BannerDto> bannerList = null;
    /**
     * Tiles from the server. It stays empty while the grid shows defaultServiceList, so grid
     * clicks are ignored in that state.
     */
    private List<WebServiceDto> serviceList = null;
    /**
     * Fallback grid items. initDefaultServiceList only creates the list and never adds entries.
     */
    private List<WebServiceDto> defaultServiceList = null;
    // 网络状态
    private DrNetWorkUtil.NetworkType networkType;
    // 在线状态
    private OnlineInfo onlineInfo;

    private HomeGridAdapter gridAdapter;

    /**
     * Handle of the homepage request in flight, kept so a new refresh can cancel the previous one
     * first.
     */
    private Callback.Cancelable homepageRequest;
    /**
     * Private preferences read by connectNetwork for the saved portal password. Set in initData,
     * so it must not be used before that runs.
     */
    private SharedPreferences preferences;
    private final boolean enabled = true;

    /**
     * Stream for the app log file, owned by this fragment and closed in onDestroy. It stays null
     * if the file could not be opened.
     */
    OutputStream outputStream;
    /**
     * Wraps outputStream. writeLog checks this field alone to decide whether logging is possible.
     */
    OutputStreamWriter outputStreamWriter;

    /**
     * Appends one entry and flushes immediately, so the text reaches the file even if the process
     * dies. Once the writer is null, after a failed open or after onDestroy, the call is a no-op.
     * IO errors are printed and swallowed.
     */
    private void writeLog(String msg)
    {
        if (outputStreamWriter != null) {
            try {//将字符串写入到文本文件中
                outputStreamWriter.write(msg);
                outputStreamWriter.flush();//清空缓存区
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order of setup matters. The lists must exist before initDefaultBanners adds to
     * bannerList, the grid adapter must exist before refreshHomepage's callback sets items on it,
     * and preferences must be loaded before a connect can read the password.
     */
    @Override
    public void initData() {
        super.initData();
        // The permission request does not block, so the file steps below may run before storage
        // access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getPermissionManager().requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        LogfileTool logtool=new LogfileTool();
        // The channel decides which log file name is used, so each channel writes to its own dial
        // log.
        String Normalpath = logtool.getFilePath(ChannelUtils.isDefaultChannel()?"HaiWeiTong":"YuWeiTong");
        File Logfile = new File(Normalpath);
        // Creates the missing directories so the dial manager can create its log file there.
        if (!Logfile.getParentFile().exists()) {
            Logfile.getParentFile().mkdirs();
        }
         MyDialManager.getInstance(getContext()).writeDialLog(Normalpath);

         //写App日志
        String logFilepath = logtool.getFilePath(ChannelUtils.isDefaultChannel()?"HaiWeiTongApp":"YuWeiTongApp");
        File file = new File(logFilepath);
        // FileOutputStream without the append flag truncates any existing file, so the app log
        // only holds the current session. On failure both fields stay null and writeLog does
        // nothing.
        try {
            outputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(outputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        preferences = getContext().getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", Context.MODE_PRIVATE);
        resetDisplay();
        // 设置跑马灯属性
        homepageWarningText.setSelected(true);

        // Registers this fragment for portal-info and state callbacks, which arrive in
        // OnAuthResult, OnStateChange and OnNetworkChangeEnd.
        MyDialManager.getInstance(getContext()).setProtalinfoListener(this);
        MyDialManager.getInstance(getContext()).setStateChangeListener(this);

        MyDialManager.getInstance(getContext()).setReflashStatusInBackground(false);

        bannerList = new ArrayList<>();
        serviceList = new ArrayList<>();
        // Adds placeholder banners at once, so the banner has pages before the network answers.
        initDefaultBanners();
        initDefaultServiceList();
        initServiceGrid();
        ImmerseModeUtils.adaptTitleBar(getActivity(), titleBar);
        // Shows the cached user's traffic and time, then starts the homepage request. The swipe
        // listener below repeats the same call.
        refreshHomepage();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHomepage();
            }
        });
    }

    /**
     * Seeds the network type and online info from the host activity, so the screen is correct
     * before any callback arrives. Casting getContext() to MainActivity means this fragment only
     * works inside that activity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkType = ((MainActivity) getContext()).getNetworkType();
        onlineInfo = ((MainActivity) getContext()).getOnlineInfo();
        // Goes through getOnlineInfo, so a null from the activity falls back to the state stored
        // in the app.
        refreshStatus(getNetworkType(), getOnlineInfo());
    }

    /**
     * 重置界面
     */
    private void resetDisplay() {

    }

    private void hideWarning(boolean hide) {

        homepageWarningText.setVisibility(View.GONE);
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {
    }

    /**
     * Logs the auth result's fields to the app log. The feature and OnlineInfo sections are added
     * only when present.
     */
    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
        super.OnAuthResult(authProtocolInfo);
        // Passes the nested online info on, which updates the stored state and redraws the status.
        setOnlineInfo(authProtocolInfo.OnlineInfo);
        if(authProtocolInfo!=null) {
            String ss= "authProtocolInfo.name :"+authProtocolInfo.name+"\n"+
                    "authProtocolInfo.type:"+authProtocolInfo.type+"\n" ;
            if(authProtocolInfo.feature!=null)
                ss=ss+
                        "authProtocolInfo.feature.weburl:"+authProtocolInfo.feature.weburl+"\n"+
                        "authProtocolInfo.feature.authType:"+authProtocolInfo.feature.authType+"\n";
            if(authProtocolInfo.OnlineInfo!=null)
                ss=ss+   "authProtocolInfo.OnlineInfo.carrier:"+ authProtocolInfo.OnlineInfo.carrier+"\n"+
                        "authProtocolInfo.OnlineInfo.statusType:"+ authProtocolInfo.OnlineInfo.statusType+"\n"+
                        "authProtocolInfo.OnlineInfo.loginAccount:"+ authProtocolInfo.OnlineInfo.loginAccount+"\n"+
                        "authProtocolInfo.OnlineInfo.checkresult:"+ authProtocolInfo.OnlineInfo.checkresult+"\n"+
                        "authProtocolInfo.OnlineInfo.time:"+ authProtocolInfo.OnlineInfo.time+"\n"+
                        "authProtocolInfo.OnlineInfo.flow:"+ authProtocolInfo.OnlineInfo.flow+"\n"+
                        "authProtocolInfo.OnlineInfo.name:"+ authProtocolInfo.OnlineInfo.name+"\n"+
                        "authProtocolInfo.OnlineInfo.isOnline:"+ authProtocolInfo.OnlineInfo.isOnline+"\n"+
                        "authProtocolInfo.OnlineInfo.type:"+ authProtocolInfo.OnlineInfo.type+"\n";
            writeLog("[OnAuthResult] "+ss);
        }
    }

    /**
     * Closes the writer, then the underlying stream. Each field is nulled in finally even if close
     * throws, so later callbacks hit writeLog's null check instead of a closed stream.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();//关闭写入流
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outputStreamWriter = null;
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();//关闭写入流
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outputStream = null;
            }
        }
    }

    @Override
    public void OnFail(int errorCode) {
        super.OnFail(errorCode);
    }

    /**
     * Called by the dial manager when the online state changes. It updates the display, then logs
     * the same fields that OnAuthResult logs for its nested info.
     */
    @Override
    public void OnStateChange(OnlineInfo onlineInfo) {
        setOnlineInfo(onlineInfo);
        if(onlineInfo!=null) {
            String ss=
                    "authProtocolInfo.OnlineInfo.carrier:"+ onlineInfo.carrier+"\n"+
                    "authProtocolInfo.OnlineInfo.statusType:"+ onlineInfo.statusType+"\n"+
                    "authProtocolInfo.OnlineInfo.loginAccount:"+ onlineInfo.loginAccount+"\n"+
                    "authProtocolInfo.OnlineInfo.checkresult:"+ onlineInfo.checkresult+"\n"+
                    "authProtocolInfo.OnlineInfo.time:"+ onlineInfo.time+"\n"+
                    "authProtocolInfo.OnlineInfo.flow:"+ onlineInfo.flow+"\n"+
                    "authProtocolInfo.OnlineInfo.name:"+ onlineInfo.name+"\n"+
                    "authProtocolInfo.OnlineInfo.isOnline:"+ onlineInfo.isOnline+"\n"+
                    "authProtocolInfo.OnlineInfo.type:"+ onlineInfo.type+"\n";
            writeLog("[OnStateChange] "+ss);
        }
    }

    /**
     * Falls back to the app-wide saved state until this fragment has its own. It returns null when
     * the fragment is detached and so has no context.
     */
    public OnlineInfo getOnlineInfo() {
        if (onlineInfo == null) {
            // 未收到在线状态时取应用中保存的状态
            if (getContext() == null) {
                return null;
            }
            return getApp().getOnlineInfo();
        }
        return onlineInfo;
    }

    /**
     * Only non-null values are saved app-wide, so setting null clears the local field only. The
     * following getOnlineInfo call then still returns the previously saved app state for the
     * redraw.
     */
    public void setOnlineInfo(OnlineInfo onlineInfo) {
        if(getContext() != null && onlineInfo != null) {
            getApp().setOnlineInfo(onlineInfo);
        }
        this.onlineInfo = onlineInfo;
        refreshStatus(getNetworkType(), getOnlineInfo());
    }

    /**
     * Null until onViewCreated or a network-change callback sets it. refreshStatus treats null as
     * UnKnown.
     */
    public DrNetWorkUtil.NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Every network type change redraws the status straight away, using the current online info.
     */
    public void setNetworkType(DrNetWorkUtil.NetworkType networkType) {
        this.networkType = networkType;
        refreshStatus(getNetworkType(), getOnlineInfo());
    }

    private String tag = "HomeFragment";

    /**
     * Network-change callback: it stores the new type (which redraws) and logs it.
     */
    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType networkType) {
        super.OnNetworkChangeEnd(networkType);
        setNetworkType(networkType);
        writeLog("[OnNetworkChangeEnd] networkType="+networkType+"\n");
    }

    /**
     * Builds the status label from the login code and a network description. On WiFi the SSID
     * comes from WifiManager with its surrounding quotes removed, e.g. a raw "\"Deck\"" becomes
     * "wifi:Deck". A missing manager or a throwing lookup falls back to the generic net2 text.
     */
    void updateNetworkLabel(DrNetWorkUtil.NetworkType networkType) {
        String strNetType;
        String loginCode="";
        if (networkType == DrNetWorkUtil.NetworkType.Mobile) {
            strNetType = getString(R.string.homefragment_net1);
        } else if (networkType == DrNetWorkUtil.NetworkType.WiFi) {
            WifiManager wifiMgr = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (wifiMgr != null) {
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                WifiInfo mWifiInfo=null;
                try {
                    mWifiInfo=wifiMgr.getConnectionInfo();
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (Throwable e) {
                    mWifiInfo=null;
                }
                if (mWifiInfo != null) {
                    strNetType = "wifi:" + mWifiInfo.getSSID().replace("\"", "");
                } else
                    strNetType = getString(R.string.homefragment_net2);
            } else
                strNetType = getString(R.string.homefragment_net2);
        } else if (networkType == DrNetWorkUtil.NetworkType.AirplaneMode) {
            strNetType = getString(R.string.homefragment_net3);
        } else if (networkType == DrNetWorkUtil.NetworkType.NotNet) {
            strNetType = getString(R.string.homefragment_net4);
        } else {
            strNetType = getString(R.string.homefragment_net2);
        }
        // Left empty when nobody is logged in, so the label still formats with a blank first
        // argument.
        if (isLoggedIn()) {
         loginCode= UserManager.getInstance(MyApp.getInstance()).getCurrentUser().getLoginCode();
        }

        // loginCode is passed as argument 0 and the network text as argument 1 to the wifi_status
        // pattern.
        String wifiStatusContent = MessageFormat.format(getString(R.string.wifi_status), new Object[]{loginCode, strNetType});
        wifiStatus.setText(wifiStatusContent);
        wifiStatus.setVisibility(View.VISIBLE);
        wifiStatus.setSelected(true);
    }

    /**
     * 刷新状态
     */
    private void refreshStatus(DrNetWorkUtil.NetworkType networkType, OnlineInfo onlineInfo) {
        // Central redraw. It picks warning text, background and connect-button state from the
        // network type, delegates WiFi to updateWifiStatus, and always ends by rewriting the
        // network label.
        Log.e(tag, "setStatus: networkType=" + networkType + ", onlineInfo=" + onlineInfo);
        // Setters can call this before the views are injected, or after they are gone. It bails
        // out then instead of dereferencing null views.
        if (homepageWarningText == null || disconnectWeb == null) {
            return;
        }
        // A null type is mapped to UnKnown so the switch lands in the default branch rather than
        // throwing on a null enum.
        if (networkType == null) {
            networkType = DrNetWorkUtil.NetworkType.UnKnown;
        }
        hideWarning(false);
        // Every non-WiFi case leaves the connect button showing connect_network but disabled, so
        // the portal login can only be started on WiFi.
        switch (networkType) {
            case WiFi:
                updateWifiStatus(networkType, onlineInfo);
                break;
            case Mobile:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_on_flow, getString(getContext().getApplicationInfo().labelRes)));
                homepageWarningText.setBackgroundResource(R.color.white);
                homepageWarningText.setSelected(false);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
            case AirplaneMode:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_on_airplane_mode));
                homepageWarningText.setBackgroundResource(R.color.warning_red);
                homepageWarningText.setSelected(true);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
            case NotNet:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_not_fine));
                homepageWarningText.setBackgroundResource(R.color.warning_red);
                homepageWarningText.setSelected(true);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
            default:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_on_unknown));
                homepageWarningText.setBackgroundResource(R.color.warning_red);
                homepageWarningText.setSelected(true);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
        }

        updateNetworkLabel(networkType);
    }

    /**
     * WiFi branch of refreshStatus. The button text and enabled flag set here are what onClick
     * later reads to choose between connecting and disconnecting.
     */
    private void updateWifiStatus(DrNetWorkUtil.NetworkType networkType, OnlineInfo onlineInfo) {
        // With no online info yet, it shows the "not in" warning and a disabled connect button,
        // the same as an unrecognised status.
        if (onlineInfo == null) {
            disconnectWeb.setText(getString(R.string.connect_network));
            disconnectWeb.setEnabled(false);
            homepageWarningText.setText(getString(R.string.web_not_in, getString(getContext().getApplicationInfo().labelRes)));
            homepageWarningText.setBackgroundResource(R.color.white);
            homepageWarningText.setSelected(false);
            hideWarning(true);
            resetDisplay();
            return;
        }

        // statusType values are grouped by the display they produce. Values without a case go to
        // default.
        switch (onlineInfo.statusType) {
            // This group shows the red unknown-state warning and disables the button.
            case 2:
            case 576:
            case 2568:
            case 3584:
            case 3712:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_on_unknown));
                homepageWarningText.setBackgroundResource(R.color.warning_red);
                homepageWarningText.setSelected(true);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
            // Shows the same white flow notice as the Mobile branch of refreshStatus, with the
            // button disabled.
            case 2632:
                hideWarning(true);
                homepageWarningText.setText(getString(R.string.web_on_flow, getString(getContext().getApplicationInfo().labelRes)));
                homepageWarningText.setBackgroundResource(R.color.white);
                homepageWarningText.setSelected(false);
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                resetDisplay();
                break;
            // The only status that enables the connect button with connect_network text.
            // disconnectNetwork's success stores this value, and grid clicks are blocked while it
            // is current.
            case 640:
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(true);
                hideWarning(false);
                resetDisplay();
                break;
            // Switching the text to disconnect_network makes the next tap in onClick call
            // disconnectNetwork. This branch leaves the warning strip and resetDisplay untouched.
            case 584:
            case 585:
                disconnectWeb.setText(getString(R.string.disconnect_network));
                disconnectWeb.setEnabled(true);
                // The behaviour report is sent only when a user object exists, since it needs that
                // user's token.
                if (getUser() != null) {
                    UserHttpHelper.getInstance(getContext()).reportBehavior(2, null, getUser().getToken());
                }
                break;
            default:
                Log.e(tag, "setWifiStatus: default");
                disconnectWeb.setText(getString(R.string.connect_network));
                disconnectWeb.setEnabled(false);
                homepageWarningText.setText(getString(R.string.web_not_in, getString(getContext().getApplicationInfo().labelRes)));
                homepageWarningText.setBackgroundResource(R.color.white);
                homepageWarningText.setSelected(false);
                hideWarning(true);
                resetDisplay();
                break;
        }
    }

    /**
     * 格式化流量为 G、M
     */
    private String formatTraffic(String flow) {
        if (!TextUtils.isEmpty(flow)) {
            double nowFlow = Double.parseDouble(flow);
            if (nowFlow > 1024) {
                return formatTwoDecimals(nowFlow / 1024) + "G";
            } else {
                return flow + "M";
            }
        }
        return "0.00M";
    }

    /**
     * 格式化时间
     */
    private String formatTime(String time) {
        // A non-empty value is used as-is with the localised minutes suffix, e.g. "30" plus that
        // suffix. Empty or null falls back to "0.0".
        if (!TextUtils.isEmpty(time)) {
            return time + getString(R.string.minutes);
        }
        return "0.0" + getString(R.string.minutes);
    }

    /**
     * 保留两位小数
     */
    private String formatTwoDecimals(double num) {
        // The "0.00" pattern always keeps two decimals, e.g. 1.5 becomes "1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    /**
     * Marks the message icon as having news. The home_message click clears it again.
     */
    public void highlightMessage() {
        homeMessage.setSelected(true);
    }

    /**
     * Creates the list once; repeated calls keep the existing instance that the grid adapter may
     * be holding.
     */
    private void initDefaultServiceList() {
        if (defaultServiceList == null) {
            defaultServiceList = new ArrayList<>();
        }
    }

    /**
     * False while a login or logout is pending. onClick ignores the connect button until the
     * listener's success or failure path sets it back.
     */
    private boolean operationReady = true;

    /**
     * Starts a portal login with the current user's code and saved password. The button shows
     * "connecting" while the request is pending.
     */
    private void connectNetwork() {
        operationReady = false;
        LoginInfo loginInfo = new LoginInfo();
        if (isLoggedIn()) {
            loginInfo.loginID = getUser().getLoginCode();
          // If no password was saved for the account, the value kept in LoginActivity is used
          // instead.
          loginInfo.loginPass = preferences.getString("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_PASSWORD", LoginActivity.portalPassword);
        }
        loginInfo.simCarrier = 1;
        disconnectWeb.setText(getString(R.string.connecting));
        // The listener runs later, so the fragment may already be detached. Its success path uses
        // getContext() for the toast, the activity cast and WifiManager.
        MyDialManager.getInstance(getContext()).login(loginInfo, new onLoginListener() {
            @Override
            public void onSuccess(OnlineInfo onlineInfo) {
                showToastById(R.string.net_collect_success);
                setOnlineInfo(onlineInfo);
                if(onlineInfo!=null) {
                    String ss=
                            "authProtocolInfo.OnlineInfo.carrier:"+ onlineInfo.carrier+"\n"+
                            "authProtocolInfo.OnlineInfo.statusType:"+ onlineInfo.statusType+"\n"+
                            "authProtocolInfo.OnlineInfo.loginAccount:"+ onlineInfo.loginAccount+"\n"+
                            "authProtocolInfo.OnlineInfo.checkresult:"+ onlineInfo.checkresult+"\n"+
                            "authProtocolInfo.OnlineInfo.time:"+ onlineInfo.time+"\n"+
                            "authProtocolInfo.OnlineInfo.flow:"+ onlineInfo.flow+"\n"+
                            "authProtocolInfo.OnlineInfo.name:"+ onlineInfo.name+"\n"+
                            "authProtocolInfo.OnlineInfo.isOnline:"+ onlineInfo.isOnline+"\n"+
                            "authProtocolInfo.OnlineInfo.type:"+ onlineInfo.type+"\n";
                    writeLog("[login.onSuccess] "+ss);
                }
                ((MainActivity) getContext()).updateOnlineInfo(onlineInfo);
                WifiManager wiFiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Reports the DHCP gateway address, not the device address, as dotted text built
                // by longToIp.
                String ip = longToIp(wiFiManager.getDhcpInfo().gateway);
                uploadIp(ip);
                operationReady = true;
            }
            @Override
            public void onFail(String ErrorMsg) {
                disconnectWeb.setText(getString(R.string.connect_fail));
                // Three fixed gateway messages are swapped for localised resource strings. Any
                // other message is shown unchanged. The button keeps connect_fail text, which
                // onClick treats as a retry.
                if (ErrorMsg.equals("登录失败，无效的请求")) {
                    ErrorMsg = getString(R.string.connect_error_msg_1);
                } else if (ErrorMsg.equals("登录失败，请返回刷新网络或重新登录")) {
                    ErrorMsg = getString(R.string.connect_error_msg_2);
                } else if (ErrorMsg.equals("登录失败，网关返回异常")) {
                    ErrorMsg = getString(R.string.connect_error_msg_3);
                }
                showToast(ErrorMsg);
                operationReady = true;
            }
        });
    }

    /**
     * Sends the gateway address with the user's token. It is skipped entirely when logged out, so
     * no homepage refresh follows in that case.
     */
    private void uploadIp(String ip) {
        if (!isLoggedIn()) {
            return;
        }
        UserHttpHelper.getInstance(getContext()).reportIp(UserManager.getInstance(getContext()).getCurrentUser().getToken(),
                ip, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, getContext()) {
                    @Override
                    public void onStarted() {
                        setShowProgress(false);
                        super.onStarted();
                    }

                    @Override
                    public void onResultSuccess(Object results, BaseResponse response) {
                        super.onResultSuccess(results, response);
                    }

                    @Override
                    public void onResultFail(Object results, BaseResponse response) {
                        super.onResultFail(results, response);
                    }

                    @Override
                    public void onHttpFinish() {
                        super.onHttpFinish();
                        refreshHomepage();
                    }
                });
    }

    /**
     * Ends the portal session. Success does not go through refreshStatus; it sets the button text
     * directly and marks the app-wide state.
     */
    private void disconnectNetwork() {
        operationReady = false;
        MyDialManager.getInstance(getContext()).logout(new onLogoutListener() {
            @Override
            public void onSuccess() {
                disconnectWeb.setText(getString(R.string.connect_network));
                showToastById(R.string.net_dis_collect_success);
                operationReady = true;
                // Stores the same status that updateWifiStatus renders as connectable, so a later
                // redraw keeps the button in connect mode. It writes through the object returned
                // by getApp(), so it assumes that object exists.
                getApp().getOnlineInfo().statusType = 640;
            }

            @Override
            public void onFail(int errcode) {
                showToastById(R.string.net_dis_collect_fail);
                operationReady = true;
            }
        });
    }

    /**
     * Rebinds the banner to the current bannerList with dot indicators, this fragment as click
     * target and auto-turning every 5000 ms.
     */
    private void initBanner() {
        homeBanner.setPages(new CBViewHolderCreator<NetWorkHolderView>() {
            @Override
            public NetWorkHolderView createHolder() {
                return new NetWorkHolderView();
            }
        }, bannerList).setPageIndicator(new int[]{R.drawable.point_shape_nor, R.drawable.point_shape_select})
                .setOnItemClickListener(this) // 点击事件
                .startTurning(5000);
        // With exactly one page, looping and the indicator dots are turned off, since there is
        // nothing to scroll to.
        homeBanner.setCanLoop(bannerList.size() == 1 ? false : true);
        homeBanner.setPointViewVisible(bannerList.size() == 1 ? false : true);
        homeBanner.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除滑动阴影
    }

    /**
     * The adapter starts empty. refreshHomepage's success callback gives it either the server list
     * or the default list.
     */
    private void initServiceGrid() {
        gridAdapter = new HomeGridAdapter(getContext());
        netServiceGrid.setAdapter(gridAdapter);
        netServiceGrid.setOnItemClickListener(this);
    }

    /**
     * xUtils wires these view ids to this method through the annotation, so a new clickable id
     * must be added to this list.
     */
    @Event({R.id.help_center, R.id.recharge_money, R.id.home_message, R.id.detail_network,
            R.id.disconnect_web, R.id.order_package, R.id.home_banner})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_center:
                // 帮助中心
                openActivity(HelpCenterActivity.class);
                UmenTool.reportEvent(getContext(), "supportcenter");
                break;
            case R.id.recharge_money:
                // 充值
                openActivity(RechargeActivity.class);
                UmenTool.reportEvent(getContext(), "recharge");
                break;
            case R.id.home_message:
                // 消息
                homeMessage.setSelected(false);
                openActivity(ReportActivity.class);
                break;
            case R.id.order_package:
                // 订购流量包
                openActivity(ChangeTrafficPackageActivity.class);
                break;
            case R.id.detail_network:
                // 上网详单
                openActivity(DetailNetWorkActivity.class);
                UmenTool.reportEvent(getContext(), "Internetaccesslist");
                break;
            // The label decides the action: connect_network or connect_fail text connects, and any
            // other label (such as disconnect_network) disconnects. The operationReady check drops
            // taps while an operation is pending.
            case R.id.disconnect_web:
                if (operationReady) {
                    if (disconnectWeb.getText().toString().equals(getContext().getString(R.string.connect_network)) ||
                            disconnectWeb.getText().toString().equals(getString(R.string.connect_fail))) {
                        // 联网
                        connectNetwork();
                    } else {
                        // 断网
                        disconnectNetwork();
                    }
                }
                break;
        }
    }

    /**
     * Cancels and forgets the previous request, so only the newest refresh keeps a handle.
     */
    private void cancelHomepageRequest() {
        if (homepageRequest != null) {
            homepageRequest.cancel();
            homepageRequest = null;
        }
    }

    /**
     * Paints the cached user's usage at once, then fetches fresh banners and services. A
     * logged-out user sees "0" traffic and null time, which format as "0.00M" and "0.0" plus
     * minutes.
     */
    private void refreshHomepage() {
        netTrafficUse.setText(getString(R.string.traffic_used, formatTraffic(getUser() == null ? "0" : getUser().getUseFlow())));
        netUseTime.setText(getString(R.string.time_used, formatTime(getUser() == null ? null : getUser().getUseTime())));

        // Any earlier request is cancelled before the new one starts.
        cancelHomepageRequest();
        swipeRefreshLayout.setRefreshing(true);
        // Logged-out users request with an empty token rather than skipping the call.
        String token = "";
        if (isLoggedIn()) {
            token = UserManager.getInstance(getContext()).getCurrentUser().getToken();
        }
       homepageRequest = UserHttpHelper.getInstance(getContext()).getHomepage(token, new BaseHttpCallBack<HomepageResponse>(HomepageResponse.class, getContext()) {
            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object results, HomepageResponse response) {
                // Banner
                if (!bannerList.isEmpty()) {
                    // Old banners are dropped first, so the server list or the defaults replace
                    // them rather than append.
                    bannerList.clear();
                }
                if (response.getBannerList() == null || response.getBannerList().isEmpty()) {
                    // initDefaultBanners refills the list and rebinds the banner itself, so
                    // initBanner is only called directly in the else branch.
                    initDefaultBanners();
                } else {
                    bannerList.addAll(response.getBannerList());
                    initBanner();
                }
                // 网络服务列表
                if (response.getServiceList() == null || response.getServiceList().isEmpty()) {
                    // serviceList is left empty while the defaults are shown, so the grid click
                    // handler returns early for those tiles.
                    serviceList.clear();
                    gridAdapter.setItems(defaultServiceList);
                } else {
                    serviceList.clear();
                    serviceList.addAll(response.getServiceList());
                    gridAdapter.setItems(serviceList);
                }
            }

            @Override
            public void onResultFail(Object results, HomepageResponse response) {
                // Failures are only logged. Banners and tiles keep whatever they showed before.
                Log.e("tag", "onResultFail: " + response.getReCode());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                super.onError(ex, isOnCallBack);
            }

            // The spinner is stopped here rather than in the success or fail callbacks, so it is
            // hidden whatever the outcome.
            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Placeholder banners all have id -1. The default channel gets two with no URL, so tapping
     * them does nothing. The other channel gets one with a URL, which turns off looping and dots
     * in initBanner.
     */
    private void initDefaultBanners() {
        if (ChannelUtils.isDefaultChannel()) {
            BannerDto defaultBanner1 = new BannerDto();
            defaultBanner1.setId(-1);
            BannerDto defaultBanner2 = new BannerDto();
            defaultBanner2.setId(-1);
            bannerList.add(defaultBanner1);
            bannerList.add(defaultBanner2);

        } else {
            BannerDto defaultBanner1 = new BannerDto();
            defaultBanner1.setId(-1);
            defaultBanner1.setUrl("http://article.example/home");
            bannerList.add(defaultBanner1);
        }
        initBanner();
    }

    /**
     * Banner tap. A page without a URL is ignored. Otherwise its URL opens in NetworkActivity and
     * the tap is reported as "banner" plus the index, e.g. "banner0".
     */
    @Override
    public void onItemClick(int position) {
        if (bannerList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(bannerList.get(position).getUrl())) {
            return;
        }
        Intent intent = new Intent(getContext(), NetworkActivity.class);
        intent.putExtra("com.talviren.marinesat.NET_DETAIL", bannerList.get(position).getUrl());
        startActivity(intent);
        UmenTool.reportBanner(getContext(), "banner" + position);
    }

    /**
     * Grid tap. An item without a URL shows the "developing" toast. An item with a URL opens in
     * NetworkActivity unless the guard below applies.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (serviceList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(serviceList.get(position).getUrl())) {
            showToastById(R.string.is_developing);
        } else {
            // On WiFi with the connectable status shown by updateWifiStatus, the tap is swallowed,
            // so service pages only open in other states.
            if ((getNetworkType() == DrNetWorkUtil.NetworkType.WiFi && getOnlineInfo() != null && getOnlineInfo().statusType == 640)) {
                return;
            }
            Intent intent = new Intent(getContext(), NetworkActivity.class);
            WebServiceDto service = serviceList.get(position);
            intent.putExtra("com.talviren.marinesat.NET_DETAIL", service.getUrl());
            startActivity(intent);
            UmenTool.reportWebService(getContext(), service);
        }
    }

    private String longToIp(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) (ip >> 8 & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) (ip >> 16 & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) (ip >> 24 & 0xff)));
        return sb.toString();
    }
}
