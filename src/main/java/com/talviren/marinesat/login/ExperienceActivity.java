/*
 * Runs a portal connection screen: it signs the user in, drives portal login and logout through
 * the shared dial manager singleton, and mirrors network and online state on the page. initWidget
 * first probes which API base URL to use and then signs in with a saved phone number and sign. It
 * also registers this activity as the manager's listener, so network, auth and state callbacks
 * flow through updateNetworkType or updateOnlineInfo into refreshStatus, which redraws the warning
 * text, connect button and network name. The connect button toggles between connectNetwork and
 * disconnectNetwork, guarded by connectEnabled. A successful portal login uploads the gateway IP
 * and then refreshes usage stats, while diagnostics go to an app log file that is opened in
 * initWidget and closed in onDestroy.
 */
package com.talviren.marinesat.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dao.UserDao;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.HomepageResponse;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.R;
import com.talviren.marinesat.UmenTool;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.manager.MyDialManager;
import com.talviren.marinesat.core.utils.Md5Utils;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.google.gson.Gson;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Tool.LogfileTool;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity whose layout and views are injected by xUtils; it is also the dial manager's
 * state-change and portal-info listener, so the manager's callbacks land in OnNetworkChangeEnd,
 * OnAuthResult and OnStateChange.
 */
@ContentView(R.layout.activity_experience)
public class ExperienceActivity extends BaseActivity implements IStateChangeListener, IGetProtalinfoListener {

    String TAG = "ExperienceActivity" ;

    /**
     * Sets up storage, logging and the dial manager. The server probe it starts runs
     * asynchronously, so the sign-in it triggers may finish after this method returns.
     */
    @Override
    public void initWidget() {
        super.initWidget();

        // 授权运行时需要的SD卡访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The dial and app logs are written to external storage paths, so read and write
            // permissions are requested here.
            getPermissionManager()
                    .requestPermissions("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // userDao and prefs must exist before selectServerUrl's callbacks reach loadUserInfo,
        // which uses both.
        userDao = new UserDao(this);
        prefs = getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ACCOUNT_SAVE", Activity.MODE_PRIVATE);
        //加载LOGO
        logoView.setImageResource(ChannelUtils.getLoginLogo());
        // Starts the base-URL probe; its callback, success or error, always goes on to
        // loadUserInfo.
        selectServerUrl();

        LogfileTool logTool = new LogfileTool();
        // The dial log name depends on the build channel. Missing parent directories are created
        // before the path is given to writeDialLog, so the library can create the file.
        String Normalpath = logTool.getFilePath(
                ChannelUtils.isDefaultChannel()? "HaiWeiTong":"YuWeiTong");
        File logFile = new File(Normalpath);
        if(logFile.getParentFile().exists() == false) {
            logFile.getParentFile().mkdirs();
        }
        MyDialManager.getInstance(this).writeDialLog(Normalpath);
        String logFilepath = logTool.getFilePath(
                ChannelUtils.isDefaultChannel()? "HaiWeiTongApp":"YuWeiTongApp");
        // Opening a FileOutputStream this way truncates any existing app log. If the open fails,
        // logWriter stays null and writeLog silently does nothing for the life of the activity.
        File file = new File(logFilepath);
        try {
            this.logOutputStream = new FileOutputStream(file);
            this.logWriter = new OutputStreamWriter(logOutputStream);
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }
        // Registers this activity for portal-info and state callbacks. onDestroy undoes this with
        // unRegistListener before calling Destory.
        MyDialManager.getInstance(this).setProtalinfoListener(this);
        MyDialManager.getInstance(this).setStateChangeListener(this);
        MyDialManager.getInstance(this).setReflashStatusInBackground(false);
    }


    /**
     * networkType is still null here unless something set it earlier, so refreshStatus maps it to
     * UnKnown. The online info falls back to the application-wide copy, so status left by earlier
     * screens is shown at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkType = getNetworkType();
        onlineInfo = getOnlineInfo();
        refreshStatus(getNetworkType(), getOnlineInfo());
        progressCircle.setProgress(0);
    }

    /**
     * Click handler bound by xUtils for the back, connect and register buttons.
     */
    @Event({R.id.back_button, R.id.experience_button_connect, R.id.register_button})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            // While a login or logout is in flight connectEnabled is false, so taps are ignored.
            // Otherwise the button's current label picks the action: the connect and
            // connect-failed labels start a login, and any other label starts a logout.
            case R.id.experience_button_connect:
                if (connectEnabled) {
                    if (connectButton.getText().toString().equals(getString(R.string.connect_network))||
                        connectButton.getText().toString().equals(getString(R.string.connect_fail))){
                        connectNetwork();
                    }else {
                        disconnectNetwork();
                    }
                }
                break;
            case R.id.register_button:
                startActivityClass(RegisterActivity.class);
                UmenTool.reportEvent(this, "register");
                break;
            case R.id.register_back_btn:
                finish();
                break;
        }
    }

    /**
     * 选择服务器URL.
     */
    private void selectServerUrl(){
        UserHttpHelper.getInstance(this).connectDrcom(new BaseHttpCallBack<BaseResponse>(BaseResponse.class,
                this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // BaseApi.baseUrl is a static shared by every later request, so it has to be set
                // before loadUserInfo issues the sign-in call.
                BaseApi.baseUrl = "http://app.portal.example:8088/Portalzj";
                loadUserInfo();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                super.onError(ex, isOnCallBack);
                BaseApi.baseUrl = "http://app.portal.example:8080/Portal";
                loadUserInfo();
            }
        });
    }

    /**
     * Views injected by xUtils from activity_experience. refreshStatus checks the first two it
     * uses for null before touching any of them.
     */
    @ViewInject(R.id.experience_logo)
    ImageView logoView;

    @ViewInject(R.id.experience_net_name)
    TextView netNameText;

    @ViewInject(R.id.experience_homepage_warning_text)
    TextView warningText;

    @ViewInject(R.id.experience_button_connect)
    Button connectButton;

    @ViewInject(R.id.experience_net_traffic_use)
    TextView trafficUseText;

    @ViewInject(R.id.experience_net_use_time)
    TextView useTimeText;

    @ViewInject(R.id.circle_progress)
    CircleProgress progressCircle;

    private UserDao userDao;
    private SharedPreferences prefs;
    private final boolean enabledFlag = true;
    /**
     * Last network type reported by OnNetworkChangeEnd. It stays null until the first report, and
     * refreshStatus treats null as UnKnown.
     */
    private NetworkType networkType;
    /**
     * Online info owned by this screen. When it is null, getOnlineInfo falls back to the
     * application-wide copy.
     */
    private OnlineInfo onlineInfo;
    /**
     * 加载用户信息，自动登录
     */
    private void loadUserInfo() {
        prefs.getString("EXPERIENCE_LOGIN_HINT", "");
        getDeviceUUid();
        userDao.deleteAll();
        String sign = prefs.getString("VERIFICATION_CODE_SIGN", "");
        String phone = prefs.getString("VERIFICATION_CODE_PHONE", "");
        UserHttpHelper.getInstance(this).loginWithSign(phone, sign, new BaseHttpCallBack<UserInfoResponse>
                (UserInfoResponse.class, this) {

            @Override
            public void onStarted() {
                // The sign-in request shows the progress indicator. The later background requests
                // on this screen turn it off.
                setShowProgress(true);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object t, UserInfoResponse result) {
                super.onResultSuccess(t, result);
                // Only reCode 0 together with a non-null user counts as success. Any other result
                // leaves the user store empty after the earlier deleteAll.
                Integer code = Integer.parseInt(result.getReCode());

                if (code == 0 && result.getUserInfo() != null) {
                    // 保存用户信息
                    UserDto userDto = result.getUserInfo();
                    userDao.save(userDto);
                    // Making this the current user is what userIsLogin and getUserDto rely on
                    // later when building the portal login, IP upload and stats requests.
                    UserManager.getInstance(ExperienceActivity.this).setCurrentUser(userDto);
                    MyApp myApp = (MyApp) getApplicationContext();
                    // Behaviour 1 is reported with the city when the app already has a location.
                    // Otherwise the token is parked in the static cachedToken field on
                    // LoginNotGetCityThenCacheToken.
                    if (myApp.getLocation() != null) {
                        UserHttpHelper.getInstance(ExperienceActivity.this).reportBehavior(1,
                                myApp.getLocation().getCity(), userDto.getToken());
                    } else {
                        LoginNotGetCityThenCacheToken.cachedToken = userDto.getToken();
                    }
                    UmenTool.reportEvent(ExperienceActivity.this, "login");
                    //记录本次登录信息
                    prefs.edit().putString("EXPERIENCE_LOGIN_HINT", "EXPERIENCE_LOGIN_REGISTER").apply();
                }
            }

            @Override
            public void onResultFail(Object t, UserInfoResponse result) {

                super.onResultFail(t, result);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();

            }

        });
    }

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }
    /**
     * 显示toast
     *
     * @param src
     */
    public void showToastRes(int src) {
        ToastUtil.showToast(MyApp.getInstance(), MyApp.getInstance().getResources().getString(src));
    }

    public void showToast(String src) {
        ToastUtil.showToast(MyApp.getInstance(), src);
    }

    public MyApp getMyApp() {
        return (MyApp) getApplication();
    }

    private void hideWarning(boolean flag) {
        warningText.setVisibility(View.GONE);
    }

    private void clearStatus() {
    }

    /**
     * May return null before the first network-change callback. Every caller passes the value on
     * to refreshStatus, which handles null.
     */
    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * A local value, when present, always wins over the application-wide online info.
     */
    public OnlineInfo getOnlineInfo() {
        if (this.onlineInfo == null) {
            return getMyApp().getOnlineInfo();
        }
        return this.onlineInfo;
    }

    /**
     * A non-null value is also published to the application so other screens see it. A null value
     * is stored only locally, which makes getOnlineInfo fall back to the application copy instead
     * of showing nothing.
     */
    public void updateOnlineInfo(OnlineInfo onlineInfo) {
        if (onlineInfo != null) {
            getMyApp().setOnlineInfo(onlineInfo);
        }
        this.onlineInfo = onlineInfo;
        refreshStatus(getNetworkType(), getOnlineInfo());
    }

    public void updateNetworkType(NetworkType networkType) {
        this.networkType = networkType;
        refreshStatus(getNetworkType(), getOnlineInfo());
    }

    private boolean connectEnabled = true;// 是否允许连接

    /**
     * Flushes after every write so each entry reaches the file immediately. Does nothing when the
     * log file could not be opened.
     */
    private void writeLog(String log)
    {
        if (this.logWriter != null) {
            try {
                this.logWriter.write(log);
                this.logWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    OutputStream logOutputStream;
    OutputStreamWriter logWriter;
    /**
     * Reads the lowest byte first, matching how WifiManager packs IPv4 addresses into an int. For
     * example 0x0101A8C0 gives 192.168.1.1. A negative int passed in is sign-extended, but only
     * bits 0 to 31 are ever masked out, so the result is unaffected.
     */
    private String formatIp( long ip)
    {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(String.valueOf((int)(0xFF & ip)));
        localStringBuffer.append('.');
        localStringBuffer.append(String.valueOf((int)(0xFF & ip >> 8)));
        localStringBuffer.append('.');
        localStringBuffer.append(String.valueOf((int)(0xFF & ip >> 16)));
        localStringBuffer.append('.');
        localStringBuffer.append(String.valueOf((int)(0xFF & ip >> 24)));
        return localStringBuffer.toString();
    }
    /**
     * 显示网络名称
     *
     * @param networkType
     */
    void showNetworkName(NetworkType networkType) {
        String netName = getString(R.string.homefragment_net2);
        if (networkType == NetworkType.Mobile) {
            netName = getString(R.string.homefragment_net1);
        } else if (networkType == NetworkType.WiFi) {
            // For WiFi the label becomes the SSID with its surrounding quotes removed. If
            // getConnectionInfo throws, info is null and the fallback label stays.
            WifiManager mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mWifiManager != null) {
                WifiInfo info;
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                try {
                    info = mWifiManager.getConnectionInfo();
                    networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (Throwable th) {
                    info = null;
                }

                if (info != null) {
                    //有wifi连接
                    netName = "wifi:"
                            + info.getSSID().replace("\"", "");
                }
            }
        } else if (networkType == NetworkType.AirplaneMode) {
            netName = getString(R.string.homefragment_net3);
        } else if (networkType == NetworkType.NotNet) {
            netName = getString(R.string.homefragment_net4);
        }
        String format = "";
        if (userIsLogin() ) {
            format = UserManager.getInstance(MyApp.getInstance()).getCurrentUser().getLoginCode();
        }
        String netstateText = MessageFormat.format(getString(R.string.wifi_status), format, netName);

        netNameText.setText(netName);
        netNameText.setVisibility(View.VISIBLE);
        netNameText.setSelected(true);
    }

    /**
     * Single entry point for redrawing the status area. Only WiFi can lead to an enabled connect
     * button, through updateStatusView, and every other type disables it with a matching warning.
     */
    private void refreshStatus(NetworkType networkType, OnlineInfo onlineInfo) {
        Log.e(TAG, "setStatus: networkType=" + networkType + ", onlineInfo=" + onlineInfo);

        // Callbacks can arrive before view injection or after teardown. Returning early avoids a
        // NullPointerException on the views.
        if (warningText == null || connectButton == null) {
            return;
        }
        // A switch on a null enum throws NullPointerException, so null is mapped to UnKnown, which
        // lands in the default branch.
        if (networkType == null) {
            networkType = NetworkType.UnKnown;
        }
        hideWarning(false);
        switch (networkType) {
            case Mobile:
                hideWarning(true);
                warningText.setText(getString(R.string.web_on_flow,
                        getString(getApplicationInfo().labelRes)));
                warningText.setBackgroundResource(R.color.white);
                warningText
                        .setSelected(false);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
            case WiFi:
                updateStatusView(networkType, onlineInfo);
                break;
            case AirplaneMode:
                hideWarning(true);
                warningText.setText(getString(R.string.web_on_airplane_mode));
                warningText.setBackgroundResource(R.color.warning_red);
                warningText.setSelected(true);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
            case NotNet:
                hideWarning(true);
                warningText.setText(getString(R.string.web_not_fine));
                warningText.setBackgroundResource(R.color.warning_red);
                warningText.setSelected(true);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
            default:
                hideWarning(true);
                warningText.setText(getString(R.string.web_on_unknown));
                warningText.setBackgroundResource(R.color.warning_red);
                warningText.setSelected(true);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
        }
        // Runs for every network type, including the WiFi path, so the name label always matches
        // the type just drawn.
        showNetworkName(networkType);
    }

    /**
     * On WiFi the portal statusType decides the button and warning. 640 enables Connect, 584 or
     * 585 enable Disconnect, and every other value, or missing info, disables the button with a
     * warning.
     */
    private void updateStatusView(NetworkType networkType, OnlineInfo onlineInfo) {
        if (onlineInfo == null) {
            connectButton.setText(getString(R.string.connect_network));
            connectButton.setEnabled(false);
            warningText.setText(getString(R.string.web_not_in, getString(getApplicationInfo().labelRes)));
            warningText.setBackgroundResource(R.color.white);
            warningText.setSelected(false);
            hideWarning(true);
            clearStatus();
            return;
        }
        switch (onlineInfo.statusType) {
            case 640:
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(true);
                hideWarning(false);
                clearStatus();
                break;
            case 584:
            case 585:
                connectButton.setEnabled(true);
                connectButton.setText(getString(R.string.disconnect_network));

                // This runs on every refresh that sees status 584 or 585, so repeated state
                // callbacks send repeated behaviour-2 reports with the current user's token.
                UserHttpHelper.getInstance(this).reportBehavior(2, null,
                        getUserDto().getToken());
                break;
            case 2632:
                hideWarning(true);
                warningText.setText(getString(R.string.web_on_flow, getString(getApplicationInfo().labelRes)));
                warningText.setBackgroundResource(R.color.white);
                warningText.setSelected(false);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
            case 576:
            case 2:
            case 2568:
            case 3584:
            case 3712:
                hideWarning(true);
                warningText.setText(getString(R.string.web_on_unknown));
                warningText.setBackgroundResource(R.color.warning_red);
                warningText.setSelected(true);
                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                clearStatus();
                break;
            default:
                Log.e(TAG, "setWifiStatus: default");

                connectButton.setText(getString(R.string.connect_network));
                connectButton.setEnabled(false);
                warningText.setText(getString(R.string.web_not_in,getString(getApplicationInfo().labelRes)));
                warningText.setBackgroundResource(R.color.white);
                warningText.setSelected(false);
                hideWarning(true);

                clearStatus();
                break;
        }
    }

    /**
     * Disables the button until the login callback runs. Credentials are filled only when a user
     * is signed in; otherwise an empty LoginInfo goes to the dial manager.
     */
    private void connectNetwork() {
        connectEnabled = false;
        LoginInfo loginInfo = new LoginInfo();
        if (userIsLogin()) {
            loginInfo.loginID =  getUserDto().getLoginCode();
            loginInfo.loginPass = "PASSWORD_PLACEHOLDER";
        }
        loginInfo.simCarrier = 1;
        connectButton.setText(getString(R.string.connecting));

        MyDialManager.getInstance(this).login(loginInfo, new onLoginListener() {
            @Override
            public void onSuccess(OnlineInfo onlineInfo) {
                // On success the new online info is published, its fields are logged, and the DHCP
                // gateway is formatted and uploaded. Only then is the button re-enabled.
                showToastRes(R.string.net_collect_success);
                updateOnlineInfo(onlineInfo);
                if(onlineInfo != null) {
                    String ss = "authProtocolInfo.OnlineInfo.carrier:" + onlineInfo.carrier
                            + "\nauthProtocolInfo.OnlineInfo.statusType:" + onlineInfo.statusType
                            + "\nauthProtocolInfo.OnlineInfo.loginAccount:" + onlineInfo.loginAccount
                            + "\nauthProtocolInfo.OnlineInfo.checkresult:" + onlineInfo.checkresult
                            + "\nauthProtocolInfo.OnlineInfo.time:" + onlineInfo.time
                            + "\nauthProtocolInfo.OnlineInfo.flow:" + onlineInfo.flow
                            + "\nauthProtocolInfo.OnlineInfo.name:" + onlineInfo.name
                            + "\nauthProtocolInfo.OnlineInfo.isOnline:" + onlineInfo.isOnline
                            + "\nauthProtocolInfo.OnlineInfo.type:" + onlineInfo.type + "\n";
                    writeLog("[login.onSuccess] " + ss);
                }

                updateOnlineInfo(onlineInfo);

                WifiManager wm = (WifiManager)getApplicationContext()
                        .getSystemService(WIFI_SERVICE);
                DhcpInfo dhcpInfo = wm.getDhcpInfo();
                String ip = formatIp(dhcpInfo.gateway);
                uploadIp(ip);
                connectEnabled = true;
            }

            @Override
            public void onFail(String error) {
                // The connect-failed label makes the next tap try connecting again. Three known
                // library messages are replaced with localized strings, and any other message is
                // shown as it is.
                connectButton.setText(getString(R.string.connect_fail));
                if(error.equals("登录失败，无效的请求"))
                {
                    error = getString(R.string.connect_error_msg_1);
                }else if(error.equals("登录失败，请返回刷新网络或重新登录"))
                {
                    error = getString(R.string.connect_error_msg_2);
                }else if(error.equals("登录失败，网关返回异常"))
                {
                    error = getString(R.string.connect_error_msg_3);
                }
                showToast(error);
                connectEnabled = true;
            }
        });
    }

    /**
     * 上报IP
     *
     * @param ip
     */
    private void uploadIp(String ip) {
        if (!userIsLogin()) {
            return;
        }
        UserDto currentUser = UserManager.getInstance(this).getCurrentUser();
        UserHttpHelper.getInstance(this).reportIp(currentUser.getToken(), ip, new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object t, BaseResponse result) {
                super.onResultSuccess(t, result);
            }

            @Override
            public void onResultFail(Object t, BaseResponse result) {
                super.onResultFail(t, result);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                refreshUserStats();
            }
        });
    }

    /**
     * Disables the button until the logout callback runs, and re-enables it on both success and
     * failure.
     */
    private void disconnectNetwork() {
        connectEnabled = false;
        MyDialManager.getInstance(this).logout(new onLogoutListener() {
            @Override
            public void onSuccess() {
                connectButton.setText(getString(R.string.connect_network));
                showToastRes(R.string.net_dis_collect_success);
                connectEnabled = true;

                // Sets the shared online info to 640, the status that updateStatusView shows as
                // connectable, so a later refresh keeps the Connect state.
                getMyApp().getOnlineInfo().statusType = 640;
            }

            @Override
            public void onFail(int errorNo) {
                showToastRes(R.string.net_dis_collect_fail);
                connectEnabled = true;
            }
        });
    }

    /**
     * Cancels any homepage request still running so that at most one is outstanding, and clears
     * the handle.
     */
    private void cancelTrafficRequest() {
            if (trafficRequest != null) {
                trafficRequest.cancel();
                trafficRequest = null;
            }
    }
    private Callback.Cancelable trafficRequest;

    /**
     * Fills the usage labels from the cached user at once, then replaces any running homepage
     * request with a new one. An empty token is sent when no user is signed in.
     */
    private void refreshUserStats() {
        trafficUseText.setText(getString(R.string.traffic_used, formatFlow(getUserDto().getUseFlow())));
        useTimeText.setText(getString(R.string.time_used, formatTime(getUserDto().getUseTime()) ));
        cancelTrafficRequest();
        String token = "";
        if (userIsLogin()) {
            token = UserManager.getInstance(this).getCurrentUser().getToken();
        }
        trafficRequest = UserHttpHelper.getInstance(this).getHomepage(token, new BaseHttpCallBack<HomepageResponse>
                (HomepageResponse.class, this) {
            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object t, HomepageResponse result) {
            }

            @Override
            public void onResultFail(Object t, HomepageResponse result) {
                Log.e("tag", "onResultFail: " + result.getReCode());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                super.onError(ex, isOnCallBack);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        });
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {

    }

    /**
     * Stores the new type and redraws through updateNetworkType, then appends the change to the
     * app log.
     */
    @Override
    public void OnNetworkChangeEnd(NetworkType networkType) {
        Log.e(TAG, "OnNetworkChangeEnd: " + networkType);
        updateNetworkType(networkType);
        String ss = "[OnNetworkChangeEnd] networkType=" + networkType + "\n";
        writeLog(ss);
    }

    /**
     * 格式化流量.
     * @param flow
     * @return
     */
    private String formatFlow(String flow){
        if(!TextUtils.isEmpty(flow)) {
            double nflow = Double.parseDouble(flow);
            if(nflow >  1024) {
                return formatTwoDecimals(nflow / 1024) + "G";
            }else{
                //根据流量使用百分比来显示圆圈进度条的弧度
                int flowAll = 200;//流量总计的计数单位为M
                double percent = 1 - ((flowAll - nflow) / flowAll);
                progressCircle.setProgress((int) (percent * 100));
                return flow + "M";
            }
        }
        return "0.00M";
    }

    /**
     * Appends the localized minutes suffix. Empty or null input shows 0.0 instead.
     */
    private String formatTime(String time){
        if(!TextUtils.isEmpty(time)){
            return time + getString(R.string.minutes);
        }
        return "0.0" + getString(R.string.minutes);
    }

    /**
     * Always two decimals, for example 1536 / 1024 = 1.5 gives 1.50. DecimalFormat rounds
     * HALF_EVEN by default.
     */
    private String formatTwoDecimals(double lastFlowM){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(lastFlowM);
    }


    /**
     * Logs the auth result as JSON, publishes its OnlineInfo through updateOnlineInfo so the page
     * redraws, then appends the protocol, feature and online fields to the app log.
     */
    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
        if(authProtocolInfo != null)
        {
            Log.i(TAG, "OnAuthResult:"+new Gson().toJson(authProtocolInfo));
        }else
        {
            Log.i(TAG, "OnAuthResult:"+"null");
        }

        updateOnlineInfo(authProtocolInfo.OnlineInfo);

        if(authProtocolInfo != null) {
            String ss = "authProtocolInfo.name :"+authProtocolInfo.name
                    + "\nauthProtocolInfo.type:"+authProtocolInfo.type+"\n";
            if(authProtocolInfo.feature != null) {
                ss += "authProtocolInfo.feature.weburl:" + authProtocolInfo.feature.weburl
                        + "\nauthProtocolInfo.feature.authType:" + authProtocolInfo.feature.authType + "\n";
            }

            if(authProtocolInfo.OnlineInfo != null) {
                ss += "authProtocolInfo.OnlineInfo.carrier:" + authProtocolInfo.OnlineInfo.carrier
                        + "\nauthProtocolInfo.OnlineInfo.statusType:" + authProtocolInfo.OnlineInfo.statusType
                        + "\nauthProtocolInfo.OnlineInfo.loginAccount:" + authProtocolInfo.OnlineInfo.loginAccount
                        + "\nauthProtocolInfo.OnlineInfo.checkresult:" + authProtocolInfo.OnlineInfo.checkresult
                        + "\nauthProtocolInfo.OnlineInfo.time:" + authProtocolInfo.OnlineInfo.time
                        + "\nauthProtocolInfo.OnlineInfo.flow:" + authProtocolInfo.OnlineInfo.flow
                        + "\nauthProtocolInfo.OnlineInfo.name:" + authProtocolInfo.OnlineInfo.name
                        + "\nauthProtocolInfo.OnlineInfo.isOnline:" + authProtocolInfo.OnlineInfo.isOnline
                        + "\nauthProtocolInfo.OnlineInfo.type:" + authProtocolInfo.OnlineInfo.type + "\n";
            }
            writeLog("[OnAuthResult] " + ss);
        }
    }

    @Override
    public void OnFail(int errorNo) {
        Log.e(TAG, "OnFail: " + errorNo);
    }

    @Override
    public void OnNetworkChangeStart() {
    }

    /**
     * Portal state updates from the dial manager are published and redrawn, then dumped to the app
     * log when they are not null.
     */
    @Override
    public void OnStateChange(OnlineInfo onlineInfo) {
        updateOnlineInfo(onlineInfo);
        if(onlineInfo != null) {
            String ss ="authProtocolInfo.OnlineInfo.carrier:"+onlineInfo.carrier
                + "\nauthProtocolInfo.OnlineInfo.statusType:"+onlineInfo.statusType
                + "\nauthProtocolInfo.OnlineInfo.loginAccount:"+onlineInfo.loginAccount
                + "\nauthProtocolInfo.OnlineInfo.checkresult:"+onlineInfo.checkresult
                + "\nauthProtocolInfo.OnlineInfo.time:"+onlineInfo.time
                + "\nauthProtocolInfo.OnlineInfo.flow:"+onlineInfo.flow
                + "\nauthProtocolInfo.OnlineInfo.name:"+onlineInfo.name
                + "\nauthProtocolInfo.OnlineInfo.isOnline:"+onlineInfo.isOnline
                + "\nauthProtocolInfo.OnlineInfo.type:"+onlineInfo.type+"\n";
            writeLog("[OnStateChange] " + ss);
        }
    }

    /**
     * Settings.Secure.getString can return null, so null is normalized to an empty string, which
     * lets callers such as getDeviceUUid hash it without a null check.
     */
    private String getAndroidID() {
        String androidID = "";
        androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * 根据设备信息生成唯一的UUID
     * @return
     */
    private String getDeviceUUid(){
        String id = getAndroidID();
        UUID deviceUuid = new UUID(id.hashCode(), ((long)id.hashCode() << 32));
        return Md5Utils.md5(deviceUuid.toString());
    }

    /**
     * Unregisters from the manager before destroying it, so no further callbacks reach this
     * activity. It then closes the log writer and its stream.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyDialManager.getInstance(this).unRegistListener(this);
        MyDialManager.getInstance(this).Destory();
        // Closing the OutputStreamWriter also closes the FileOutputStream beneath it, so the
        // second close below acts on a stream that is already closed. Nulling both fields turns
        // any late writeLog into a no-op.
        if (this.logWriter != null) {
            try {
                this.logWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.logWriter = null;
            }
        }
        if (this.logOutputStream != null) {
            try {
                this.logOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.logOutputStream = null;
            }
        }

    }
}
