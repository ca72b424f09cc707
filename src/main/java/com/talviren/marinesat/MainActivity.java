/*
 * Hosts the three main tabs and starts background work once the widgets are ready. initWidget
 * wires the radio group, which switchFragment turns into show/hide transactions over one lazily
 * created fragment per tab, then starts the ad banner, the push-id upload, the push receiver and
 * the version check. The version check can lead to an update dialog, an APK download with a
 * progress dialog, a signature comparison and the installer intent. Dial-manager callbacks feed
 * online info and network type into fields that the network fragment also receives. onDestroy
 * unregisters listeners and receivers and cancels pending requests.
 */
package com.talviren.marinesat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.base.LogoutReceiver;
import com.talviren.httplib.dto.VersionDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.AdImgResponse;
import com.talviren.httplib.resp.VersionResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.base.BaseWebActivity;
import com.talviren.marinesat.core.manager.MyDialManager;
import com.talviren.marinesat.core.utils.DateStampUtils;
import com.talviren.marinesat.core.utils.NotOpenUtil;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.talviren.marinesat.fragment.HomeFragment;
import com.talviren.marinesat.fragment.MineFragment;
import com.talviren.marinesat.fragment.NetworkFragment;
import com.talviren.marinesat.home.activity.NetworkActivity;
import com.talviren.marinesat.integral.toos.TaskManager;
import com.talviren.marinesat.integral.toos.Tools;
import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.push.PushDto;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseWebActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.radio_parent)
    RadioGroup radioParent;
    private FragmentManager fragmentManager;
    private AlertDialog bannerDialog;
    private ImageView bannerPic;
    private TextView bannerContent;
    private String adUrl;
    private BroadcastReceiver pushReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private SharedPreferences adPrefs;
    /**
     * Last network type and online info reported by the dial manager, exposed by the getters
     * below.
     */
    private DrNetWorkUtil.NetworkType networkType;
    private OnlineInfo onlineInfo;

    /**
     * A null argument means reuse the copy stored in MyApp, and a non-null one replaces that copy.
     * The field is only overwritten with a non-null value, but the network fragment receives the
     * resolved value even when it is still null.
     */
    public void updateOnlineInfo(OnlineInfo onlineInfo) {
        if (onlineInfo == null){
            onlineInfo = ((MyApp)getApplicationContext()).getOnlineInfo();
        }else{
            ((MyApp)getApplicationContext()).setOnlineInfo(onlineInfo);
        }

        if (onlineInfo != null)
            this.onlineInfo = onlineInfo;
        if (networkFragment != null)
            networkFragment.updateOnlineInfo(onlineInfo);
    }

    public OnlineInfo getOnlineInfo() {
        return onlineInfo;
    }

    public DrNetWorkUtil.NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Stored even when the network fragment does not exist yet, so the field always holds the
     * latest reported type.
     */
    public void updateNetworkType(DrNetWorkUtil.NetworkType networkType) {
        this.networkType = networkType;
        if (networkFragment != null){
            networkFragment.setNetworkType(networkType);
        }
    }

    private HomeFragment homeFragment = null;
    private NetworkFragment networkFragment = null;
    private MineFragment mineFragment = null;

    private String token = null;

    /**
     * Id of the last ad shown, read from adPrefs in initWidget; -1 there means no ad id has been
     * stored yet.
     */
    private int adId = -1;

    /**
     * Computed once in initWidget from the current date; while false, the third radio button shows
     * a maintenance toast and the mine tab will not open.
     */
    boolean open = false;

    private String TAG = MainActivity.class.getSimpleName();

    @Override
    public void initWidget() {
        super.initWidget();
        checkPerfectInfo();
        // token stays null when no user is logged in, and loadAd sends it as it is.
        if (userIsLogin()) {
            token = getUserDto().getToken();
        }
        initLogoutReceiver();
        adPrefs = this.getSharedPreferences("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_AD", MODE_PRIVATE);
        adId = adPrefs.getInt("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ID", -1);
        // This activity registers itself for portal-info and state callbacks; onDestroy
        // unregisters it and tears the manager down.
        MyDialManager.getInstance(this).setProtalinfoListener(this);
        MyDialManager.getInstance(this).setStateChangeListener(this);
        // The listener is attached before the first radio button is checked below, so that check
        // runs onCheckedChanged and opens the home tab.
        radioParent.setOnCheckedChangeListener(this);
        open = NotOpenUtil.isOpen(new Date());
        radioParent.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!open) {
                    ToastUtil.showToast(MainActivity.this, getString(R.string.maintenance));
                }
            }
        });
        ((RadioButton) radioParent.getChildAt(0)).setChecked(true);
        // The banner dialog and its views must exist before loadAd, because its callback fills and
        // shows them.
        initBannerDialog();
        loadAd();
        Log.e(TAG, "initWidget: " + PushManager.getInstance().getClientid(this));
        uploadPushClientId();
        registerPushReceiver();
        // apkPath is set before checkVersion so that a download started from the update dialog has
        // its target, update.apk under a folder named after the package on external storage.
        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/update.apk";
        checkVersion();
    }

    void checkPerfectInfo() {
        TaskManager.getInstance().createTask(new TaskManager.Task(0, getString(R.string.conversion_perfect_info), 3000) {
            @Override
            public boolean isOver() {
                return Tools.enablePlanNoun(getUserDto().getUpdateTime(), 6);
            }
        }).updateTask();
    }


    /**
     * 上传push的id
     */
    private void uploadPushClientId() {
        // Skipped for logged-out users. The request carries the current user's token and the push
        // client id, and a success needs no handling.
        if (UserManager.getInstance(this).isLoggedIn()) {
            UserHttpHelper.getInstance(this)
                    .updateClientId(UserManager.getInstance(this).getCurrentUser().getToken(), PushManager.getInstance().getClientid(this), new BaseHttpCallBack<BaseResponse>(BaseResponse.class, this) {
                        @Override
                        public void onStarted() {
                            // setShowProgress(false) comes before super.onStarted so the base
                            // callback starts with the flag already cleared; loadAd and
                            // checkVersion follow the same pattern.
                            setShowProgress(false);
                            super.onStarted();
                        }

                        @Override
                        public void onResultSuccess(Object src, BaseResponse result) {
                        }
                    });
        }
    }

    private void registerPushReceiver() {
        // The manager and receiver are created once, and the receiver is only registered while
        // pushReceiver is null, so a second call adds no second registration.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushBegin");
        if (pushReceiver == null) {
            pushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("pushBegin".equals(intent.getAction())) {
                        // The extra carries a PushDto as JSON. Its content becomes the dialog
                        // message and its type picks the title, and the home tab is then told to
                        // highlight messages.
                        String result = intent.getStringExtra("pushIntent");
                        Gson gson = new Gson();
                        PushDto pushResp = gson.fromJson(result, PushDto.class);
                        Log.e(TAG, "onReceive: " + pushResp.getContent());
                        showPushDialog(pushResp.getContent(), pushResp.getType());
                        homeFragment.highlightMessage();
                    }
                }
            };
            localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
        }
    }

    private void showPushDialog(String msg, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getPushTitle(type));
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirmed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private String getPushTitle(String type) {
        // Type "0" gives the system-notice title; every other value gives the activity-report
        // title.
        if (type.equals("0")) {
            return getString(R.string.system_notice);
        } else {
            return getString(R.string.activity_report);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The mine tab is blocked while open is false: a maintenance toast is shown and no
        // fragment switch happens.
        if (checkedId == R.id.mine_homepage && !open) {
            ToastUtil.showToast(this, getString(R.string.maintenance));
            return;
        }
        switchFragment(checkedId);
    }

    private void loadAd() {
        UserHttpHelper.getInstance(this).getAdImage(token, new BaseHttpCallBack<AdImgResponse>(AdImgResponse.class, this) {
            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object src, AdImgResponse result) {
                // Only reCode "00" counts as success. The banner is skipped when there is no ad or
                // its id equals the stored one. For example, stored 7 and returned 7 shows
                // nothing, while returned 8 shows the banner and stores 8, so later launches skip
                // that ad.
                if ("00".equals(result.getReCode())) {
                    if (null == result.getAdInfo()) {
                        return;
                    }
                    if (adId == result.getAdInfo().getId()) {
                        return;
                    }
                    adUrl = result.getAdInfo().getUrl();
                    // The image loads asynchronously into bannerPic, with centre-crop scaling for
                    // both the placeholder and the image.
                    x.image().bind(bannerPic, result.getAdInfo().getImg(),
                            new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCrop(true).build());
                    bannerContent.setText(result.getAdInfo().getContent());
                    adPrefs.edit().putInt("com.talviren.marinesat.EXTRAS_DATA_HiSTORY_ID", result.getAdInfo().getId()).apply();
                    bannerDialog.show();
                }
            }
        });
    }

    /**
     * Builds the banner dialog once. The close icon only dismisses it, while the text link opens
     * NetworkActivity with the current adUrl before dismissing.
     */
    private void initBannerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View banner = LayoutInflater.from(this).inflate(R.layout.dialog_show_banner, null);
        builder.setView(banner);
        bannerDialog = builder.create();
        ImageView close = (ImageView) banner.findViewById(R.id.close_banner);
        bannerPic = (ImageView) banner.findViewById(R.id.banner_pic);
        bannerContent = (TextView) banner.findViewById(R.id.banner_content);
        bannerContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView bannerClick = (TextView) banner.findViewById(R.id.click_know);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerDialog.dismiss();
            }
        });
        bannerClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adUrl is read at click time, so it is the value stored by the last successful
                // loadAd.
                Intent advert = new Intent(MainActivity.this, NetworkActivity.class);
                advert.putExtra("com.talviren.marinesat.NET_DETAIL", adUrl);
                startActivity(advert);
                bannerDialog.dismiss();
            }
        });
    }

    @Override
    public void OnNetworkChangeStart() {
        super.OnNetworkChangeStart();
    }

    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {
        // Auth results and state changes both go through updateOnlineInfo, which also keeps
        // MyApp's copy current.
        updateOnlineInfo(authProtocolInfo.OnlineInfo);
    }

    @Override
    public void OnStateChange(OnlineInfo result) {
        super.OnStateChange(result);
        updateOnlineInfo(result);
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {
        super.OnCacheResult(authProtocolInfo);
    }

    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType networkType) {
        super.OnNetworkChangeEnd(networkType);
        updateNetworkType(networkType);
    }
    /**
     * Each tab case builds one transaction that shows that tab's fragment and hides every other
     * fragment in the manager. It then adds a new fragment to main_container when the manager does
     * not hold it yet, including while the field is still null. For example, a first tap on
     * network with only home added hides home and adds a new NetworkFragment. Each switch also
     * passes an event name to UmenTool.reportEvent.
     */
    private void switchFragment(int id) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction;
        List<Fragment> fragments = fragmentManager.getFragments();
        switch (id) {
            case R.id.home_homepage:
                transaction = fragmentManager.beginTransaction();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f.equals(homeFragment)) {
                            transaction.show(f);
                        } else {
                            transaction.hide(f);
                        }
                    }
                }
                // contains is checked against the field, so a fragment the manager restored but
                // the field does not reference leads to a fresh instance being added.
                if (fragments == null || !fragments.contains(homeFragment)) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_container, homeFragment);
                }
                transaction.commit();
                UmenTool.reportEvent(this, "homepage");
                break;
            case R.id.network_homepage:
                transaction = fragmentManager.beginTransaction();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f.equals(networkFragment)) {
                            transaction.show(f);
                        } else {
                            transaction.hide(f);
                        }
                    }
                }
                if (fragments == null || !fragments.contains(networkFragment)) {
                    networkFragment = new NetworkFragment();
                    transaction.add(R.id.main_container, networkFragment);
                }
                transaction.commit();
                UmenTool.reportEvent(this, "network");
                break;
            case R.id.mine_homepage:
                transaction = fragmentManager.beginTransaction();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f.equals(mineFragment)) {
                            transaction.show(f);
                        } else {
                            transaction.hide(f);
                        }
                    }
                }
                if (fragments == null || !fragments.contains(mineFragment)) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_container, mineFragment);
                }
                transaction.commit();
                UmenTool.reportEvent(this, "personalcenter");
                break;
            default:
                break;
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // The first press, or one more than 2000 ms after the last, shows the quit tip and records
        // the time; a press within 2000 ms exits. For example, presses at 10,000 and 11,500 ms
        // uptime are 1,500 ms apart, so the second one exits.
        if ((SystemClock.uptimeMillis() - lastBackPressTime) > 2000) {
            showTipsId(R.string.message_press_quit);
            lastBackPressTime = SystemClock.uptimeMillis();
        } else {
            // Exiting finishes every activity through the app, finishes this one, then kills the
            // process.
            getApp().finishAllActivities();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());//终止后台
        }
    }

    private Dialog versionDialog = null;

    /**
     * The field is nulled after dismissing, so onResume and the download callbacks stop re-showing
     * the dialog.
     */
    private void dismissVersionDialog() {
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so one button must be chosen.
     * Download asks for 50 MiB (52,428,800 bytes) of free space. Cancel finishes the activity when
     * isForce is "0" and otherwise drops the dialog. The download button's default dismiss leaves
     * versionDialog set, so the dialog can return later.
     */
    private void showUpdateDialog(final VersionDto version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.version_dialog_title));
        builder.setMessage(getString(R.string.version_dialog_msg, version.getVersionName(),
                DateStampUtils.formatDateMinute(version.getVersionDate()), version.getVersionDesc()));
        builder.setPositiveButton(getString(R.string.version_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk(version.getVersionUrl(), 50L * 1024 * 1024);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("0".equals(version.getIsForce())) {
                    finish();
                } else {
                    dismissVersionDialog();
                }
            }
        });
        builder.setCancelable(false);
        // builder.show() creates, shows and returns the dialog; the reference is kept for onResume
        // and the download callbacks.
        versionDialog = builder.show();
    }

    private Callback.Cancelable versionCallback;

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // The Cancelable is kept so onDestroy can cancel a pending version request.
        versionCallback = UserHttpHelper.getInstance(this).getVersionInfo(new BaseHttpCallBack<VersionResponse>(VersionResponse.class, this) {

            @Override
            public void onStarted() {
                setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultFail(Object src, VersionResponse result) {
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }

            @Override
            public void onResultSuccess(Object src, VersionResponse result) {
                super.onResultSuccess(src, result);
                Log.e(MainActivity.class.getSimpleName(), "getLatestVersion: onResultSuccess=" + result);
                // An update is offered only when the response names this package and its versionNo
                // is above the installed versionCode. For example, installed 12 and server 13
                // shows the dialog, while 13 and 13 does not.
                if (result != null && result.getVersionInfo() != null && getPackageName().equals(result.getVersionInfo().getPackageName())) {
                    VersionDto version = result.getVersionInfo();
                    PackageManager pm = getPackageManager();
                    try {
                        PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
                        if (pInfo.versionCode < version.getVersionNo()) {
                            showUpdateDialog(version);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallBack) {
                ex.printStackTrace();
            }
        });
    }

    private ProgressDialog downloadDialog;

    private void showToast(int resId) {
        ToastUtil.showToastResId(this, resId);
    }

    /**
     * 判断文件存储空间是否满足下载需求
     *
     * @param targetSize 目标空间大小
     */
    private boolean hasEnoughSpace(long targetSize) {
        File sdcard_filedir = Environment.getExternalStorageDirectory();//得到sdcard的目录作为一个文件对象
        long usableSpace = sdcard_filedir.getUsableSpace();//获取文件目录对象剩余空间
        long totalSpace = sdcard_filedir.getTotalSpace();//获取总空间
        String usablesize = Formatter.formatFileSize(this, usableSpace);//将字节数转化为用逗号隔开方便阅读的形式

        // Compares the usable bytes on external storage with the requested size; too little space
        // shows a toast and stops the download.
        if (usableSpace < targetSize) {
            showToast(R.string.version_download_size_not_enough);
            return false;
        }
        return true;
    }

    private Callback.Cancelable downloadCallback;

    /**
     * 取消下载操作
     */
    private void cancelDownload() {
        // Only a live request is cancelled, and the reference is then cleared so a later call does
        // nothing.
        if (null != downloadCallback && !downloadCallback.isCancelled()) {
            downloadCallback.cancel();
            downloadCallback = null;
        }
    }

    /**
     * 移除后台下载进度条对话框
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    private String apkPath;

    /**
     * 下载新版本安装包
     */
    private void downloadApk(String uri, long targetSize) {
        // Dismissing an earlier progress dialog first also runs its dismiss listener, which
        // cancels any download still running.
        dismissDownloadDialog();
        // A download needs mounted external storage and enough free space; either failure shows a
        // toast and returns before any request.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast(R.string.version_download_no_sdcard);
            return;
        }
        // 0.判断存储空间是否满足下载需要
        if (!hasEnoughSpace(targetSize)) {
            return;
        }
        downloadDialog = new ProgressDialog(MainActivity.this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMessage(getString(R.string.version_download_downloading1));
        downloadDialog.show();
        // Any dismissal of the progress dialog, including the one in onFinished, runs
        // cancelDownload, so closing it stops an active download.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDownload();
            }
        });

        downloadCallback = UserHttpHelper.getInstance(this).downloadFile(uri, apkPath, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // A non-positive total means the size is unknown, so the message and bar are left
                // as they are. Values are shown in KiB to fit the progress bar's int range; for
                // example, 20,971,520 of 41,943,040 bytes gives 20480 of 40960.
                if (total > 0) {
                    downloadDialog.setMessage(getString(R.string.version_download_downloading2));
                    downloadDialog.setMax((int) (total / 1024));
                    downloadDialog.setProgress((int) (current / 1024));
                }
            }

            @Override
            public void onSuccess(File result) {
                // The file is installed only if it exists and isSignedLikeThisApp accepts it.
                // Otherwise the error path runs, showing the failure toast and re-showing the
                // version dialog.
                if (result != null && result.exists() && isSignedLikeThisApp(result)) {
                    showToast(R.string.version_download_success);
                    try {
                        installApk(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onError(new IOException("File is not exits!"), true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.version_download_failed);
                // Errors and cancellation both bring back the update dialog if it still exists, so
                // the user can retry.
                if (versionDialog != null) {
                    versionDialog.show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (versionDialog != null) {
                    versionDialog.show();
                }
            }

            @Override
            public void onFinished() {
                dismissDownloadDialog();
            }
        });
    }

    /**
     * Reads the package name and signatures from the downloaded archive. It requires the name to
     * match this app and the signature arrays to equal the installed ones element by element. An
     * unreadable archive, absent or empty signatures, or a failed lookup returns false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 进行安装操作
     */
    protected void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tells the system to open the file using a secondary activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 (API 24) a file URI may not be passed in an intent, so the APK is
        // shared through the FileProvider with authority package name plus ".provider" and a read
        // grant. Older versions use the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于24
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Log.e(getClass().getSimpleName(), "installApk: 23");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings back a pending update dialog each time the activity returns to the foreground.
        if (versionDialog != null) {
            versionDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dial-manager call has its own try block, so a failure while unregistering does not
        // skip Destory.
        try {
            MyDialManager.getInstance(this).unRegistListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MyDialManager.getInstance(this).Destory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The push receiver is unregistered and nulled, so a later registerPushReceiver would
        // register it afresh.
        if (pushReceiver != null) {
            localBroadcastManager.unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
        // Pending version and download requests are cancelled and both dialogs dismissed before
        // the logout receiver is released.
        if (versionCallback != null) {
            versionCallback.cancel();
        }
        cancelDownload();
        dismissVersionDialog();
        dismissDownloadDialog();
        unregisterLogoutReceiver();
    }

    private LogoutReceiver logoutReceiver;

    /**
     * 登出注册
     */
    private void initLogoutReceiver() {
        // Registered once per activity. On logout every activity is finished and the login screen
        // starts in a new task; unregisterLogoutReceiver in onDestroy releases it.
        if (null == logoutReceiver) {
            logoutReceiver = new LogoutReceiver(getApplicationContext(), new LogoutReceiver.OnAccountChangedListener() {
                @Override
                public void onLogout() {
                    getApp().finishAllActivities();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            logoutReceiver.register();
        }
    }

    /**
     * 注销登出注册
     */
    private void unregisterLogoutReceiver() {
        if (null != logoutReceiver) {
            logoutReceiver.unregister();
            logoutReceiver = null;
        }
    }


}
