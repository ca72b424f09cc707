/*
 * Application subclass that sets up the app's libraries once per process and acts as a shared
 * holder for app-wide state. onCreate loads server addresses from the "app-config" preferences
 * into BaseApi's static fields, then starts logging, xUtils, push, crash reporting, location and
 * analytics in that order. Activities added through addActivity can later be finished all together
 * or all but one class. The location callback keeps the latest fix and, once a city is known,
 * sends a login token parked in LoginNotGetCityThenCacheToken.
 */
package com.talviren.marinesat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.talviren.httplib.base.BaseApi;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.utils.LogUtil;
import com.talviren.marinesat.integral.toos.TaskManager;
import com.talviren.marinesat.login.LoginNotGetCityThenCacheToken;
import com.talviren.marinesat.push.PushIntentService;
import com.igexin.sdk.PushManager;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyApp extends MultiDexApplication {

	/**
	 * Assigned in onCreate; getInstance builds a new MyApp only if it is called before that
	 * assignment.
	 */
	private static MyApp sInstance = null;

	/**
	 * Holds only what callers add and remove: finishing an activity here does not take it out of
	 * the list, so entries stay until removeActivity is called.
	 */
	private List<Activity> activities = new ArrayList<>();

	/**
	 * Latest fix from the location listener; it is null until the first callback arrives, so
	 * getLocation callers must handle null.
	 */
	private AMapLocation location;
	private OnlineInfo onlineInfo;

	@Override
	public void onCreate() {
		// 放宽VM策略，允许分享file://类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // The builder has no detections enabled when build() runs, so the policy installed
            // here detects nothing.
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
		super.onCreate();

		Log.i("MyApp", "海卫通：" + ChannelUtils.isDefault);

		// The SDK key is only read and logged; a NameNotFoundException is swallowed and startup
		// continues.
		try {
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			String appKey = info.metaData.getString("drcomws_sdk_key");
			Log.d("MyApp", " app key : " + appKey);
		} catch (PackageManager.NameNotFoundException e) {
		}

        // "server" and "portal" default to null, so baseUrl and backupUrl stay null until some
        // other code saves them, while "drcom" falls back to BaseApi's current value; this must
        // run before any request uses BaseApi.
        SharedPreferences config = getSharedPreferences("app-config",
                Activity.MODE_PRIVATE);
        BaseApi.baseUrl = config.getString("server", null);
        BaseApi.backupUrl = config.getString("portal", null);
        BaseApi.drcomUrl = config.getString("drcom", BaseApi.drcomUrl);
		// 初始化日志保存
		LogUtil.init();
		// 初始化xUtils;
		x.Ext.init(this);
		x.Ext.setDebug(true);
		// From here on getInstance returns this system-created object instead of constructing one.
		sInstance = this;
		//初始化推送
		PushManager.getInstance().initialize(getApplicationContext(), null);
		// Push messages are delivered to PushIntentService.
		PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext());
		// Positioning starts right away, and fixes arrive later through the listener.
		initLocation();

		/**
		 * 初始化common库
		 * 参数1:上下文，不能为空
		 * 参数2:【友盟+】 AppKey
		 * 参数3:【友盟+】 Channel
		 * 参数4:设备类型，必须参数，传参数为UMConfigure.DEVICE_TYPE_PHONE则表示手机；传参数为UMConfigure.DEVICE_TYPE_BOX则表示盒子;默认为手机
		 * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
		 */
		String umenKey;
		// Both the analytics key and the channel name passed to UMConfigure.init follow
		// isDefaultChannel(): the default channel gets the first pair, and every other channel
		// gets the second.
		if (ChannelUtils.isDefaultChannel()) {
			umenKey = "YOUR_UMENG_APPKEY_MARINE";
		} else {
			umenKey = "YOUR_UMENG_APPKEY_FISHERY";
		}

		UMConfigure.init(this, umenKey, ChannelUtils.isDefaultChannel() ? "海卫通" : "渔卫通", UMConfigure.DEVICE_TYPE_PHONE, null);
		UMConfigure.setLogEnabled(true);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

		//初始化任务管理器
		TaskManager.init(this);
	}

    /**
     * A MyApp built here has not gone through onCreate, so none of the setup above has run for it.
     */
    public static synchronized MyApp getInstance() {
        if (sInstance == null) {
			sInstance = new MyApp();
        }
		return sInstance;
    }
	
	/**
	 * 添加activity（把它放在ArryList里面）
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	/**
	 * 移除activity（从ArryList里面移除）
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	/**
	 * 退出已开启的所有的activity
	 */
	public void finishAllActivities() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 除了传递的 activity其他的都退出,仅仅在应用程序界面动作上由关系，而在程序在后台中可能存活
	 */
	public void finishActivitiesExcept(Class<?> activityClass) {
		try {
			for (Activity activity : activities) {
				if (activity != null && !activityClass.equals(activity.getClass())) {
					activity.finish();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLocation() {
		AMapLocationClient mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				location = aMapLocation;
				// The token is sent only when one is cached and the fix carries a city. Clearing
				// cachedToken before the request keeps later fixes from sending it again. The
				// report uses behaviour type 1 and the city of the fix just stored.
				if(LoginNotGetCityThenCacheToken.cachedToken != null && location.getCity() != null){
					String token = LoginNotGetCityThenCacheToken.cachedToken;
					LoginNotGetCityThenCacheToken.cachedToken = null;
					UserHttpHelper.getInstance(MyApp.this).reportBehavior(1,getLocation().getCity(),token);
				}
			}
		});
		mLocationClient.startLocation();
	}

	public AMapLocation getLocation() {
		return location;
	}

	public OnlineInfo getOnlineInfo() {
		return onlineInfo;
	}

	public void setOnlineInfo(OnlineInfo myOnlineInfo) {
		this.onlineInfo = myOnlineInfo;
	}

}
