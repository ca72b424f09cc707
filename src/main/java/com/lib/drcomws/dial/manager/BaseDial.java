/*
 * Drives Wi-Fi portal authentication through a native Jni object. Setup copies a bundled database
 * file to storage, checks the app key, and runs native init with a signed JSON payload. A
 * broadcast receiver follows Wi-Fi and connectivity changes, tells listeners, and fetches the
 * portal protocol on the first connect that has an IP address. The fetched protocol type is kept
 * in static fields, and mixStatusType reads it to turn native status codes into status types.
 * Status requests made before a protocol is known wait in a pending-listener list and resume when
 * the fetch finishes. All results reach listeners in two static maps through posts to one static
 * Handler.
 */
package com.lib.drcomws.dial.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.lib.drcomws.dial.Jni;
import com.lib.drcomws.dial.Obj.APInfo;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.AuthProtocolParam;
import com.lib.drcomws.dial.Obj.DiagnoseResult;
import com.lib.drcomws.dial.Obj.DialServerStrategyInfo;
import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.LoginParam;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Obj.ServiceKindInfo;
import com.lib.drcomws.dial.Obj.Verify.VerifyObj;
import com.lib.drcomws.dial.Tool.CopyFile;
import com.lib.drcomws.dial.Tool.DrAES128;
import com.lib.drcomws.dial.Tool.DrSettingManager;
import com.lib.drcomws.dial.Tool.LogfileTool;
import com.lib.drcomws.dial.callback.JniGetAuthProtocolCallback;
import com.lib.drcomws.dial.callback.JniGetStatusCallback;
import com.lib.drcomws.dial.callback.JniIdentifyAPCallback;
import com.lib.drcomws.dial.callback.JniLoginCallback;
import com.lib.drcomws.dial.callback.JniLogoutCallback;
import com.lib.drcomws.dial.callback.JniNetworkDiagnoseCallBack;
import com.lib.drcomws.dial.callback.JniSaveConfigCallBack;
import com.lib.drcomws.dial.callback.JniSaveSDKVerifyConfigCallBack;
import com.lib.drcomws.dial.callback.JniStopGetStatusCallback;
import com.lib.drcomws.dial.callback.JnihasDialServerStrategyCallBack;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.networkCheckCallback;
import com.lib.drcomws.dial.interfaces.onGetAuthProtocalListener;
import com.lib.drcomws.dial.interfaces.onHasDialServerStrategyLinstener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.interfaces.onNerworkDiagnoseListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;
import com.lib.drcomws.dial.net.NetstatusListener;
import com.lib.drcomws.dial.wifi.DrWifiToolManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDial {
	private static final String TAG = "sdkdemo_drcom.2x";
	private final String sdkVersion = "2.4.0";
	/**
	 * Static, so each new instance replaces it for all instances. It always holds the application
	 * context, which stays valid as long as the process does.
	 */
	protected static Context mContext;
	private String strGateway = "";
	private GroupReceiver mGroupReceiver;
	private boolean mReceiverTag = false;
	/**
	 * Built during class initialization without a Looper argument, so it posts to the looper of
	 * the thread that first loads BaseDial. Every listener callback in this class runs on that
	 * thread.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Both maps are static and keyed by the listener's hashCode. Two listeners with equal hash
	 * codes keep only the one added last, and registering the same listener twice stores it once.
	 */
	private static Map<Integer, IStateChangeListener> mStateChangeListenerMap = new HashMap<Integer, IStateChangeListener>();
	private static Map<Integer, IGetProtalinfoListener> mProtalinfoListenerMap = new HashMap<Integer, IGetProtalinfoListener>();
	/**
	 * Lets the CONNECTED branch run once per connection. CONNECTING sets it back to true.
	 */
	private boolean isFirstConnect = true;
	private Jni mJni;
	/**
	 * Public copy of mPortolType, updated at the same two points.
	 */
	public static int portalType = 3584;

	private static int mPortolType = 3584;// 缓存协议类型，取不到协议时为3584

	/**
	 * Used as both the source name for CopyFile and the file name under the DuodianDB folder.
	 */
	private static final String mDbName = "thirdprot.db";// 数据库文件名

	private static final String[] SIGNLIST = { "-1232312801", "-1340291574", "-780365600", "414728444", "-2062455696",
			"1499371792" };

	/**
	 * Becomes true only when the native protocol callback reports 5. getStatus uses it to skip a
	 * fetch, and getAllNetworkStatus clears it to force a new one.
	 */
	private boolean isGetAuthProtocol = false;

	/**
	 * Pending requests from getStatus. The success, failure and no-IP outcomes each notify every
	 * entry once and then clear the list. The no-network and mobile outcomes leave it untouched.
	 */
	private List<onGetAuthProtocalListener> mListOnGetAuthProtocalListener = new ArrayList<>();

	/**
	 * The background refresh loop reads this flag on every pass. Because it is volatile, a false
	 * written by stopReflashStatusInBackground on another thread is seen at the next check.
	 */
	private volatile boolean mRefalshStatusLock = true;// 关掉刷新状态的thread

	private Thread mRefalshStatusThread;

	private boolean mIsReflashStatusInBackground = false;// 是否在后台刷新状态

	/**
	 * Static, so setRefreshStatusTime changes the period for every instance. A running loop picks
	 * up the new value at its next sleep.
	 */
	private static long REFLASH_STATUS_TIMER = 30*1000;//刷新状态的频率，默认为 30000毫秒

	private static Object mRefalshStatusThreadSynLock = new Object();

	/**
	 * Makes OnNetworkChangeStart fire once per run of CONNECTING broadcasts. CONNECTED and
	 * DISCONNECTED clear it.
	 */
	private boolean tag_connecting = false;

	/**
	 * Every instance creates its own Jni. It shares the static context, listener maps and protocol
	 * type with the other instances.
	 */
	public BaseDial(Context context) {
		mContext = context.getApplicationContext();
		mJni = new Jni();
	}

	/**
	 * A null listener is ignored, and a repeat registration overwrites the same map entry.
	 */
	protected void setStateChangeListener(IStateChangeListener listener) {
		if (listener != null) {
			try {
				mStateChangeListenerMap.put(listener.hashCode(), listener);
			} catch (Exception e) {
			}
		}
	}

	protected void setProtalinfoListener(IGetProtalinfoListener listener) {
		if (listener != null) {
			try {
				mProtalinfoListenerMap.put(listener.hashCode(), listener);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The steps run in order: receiver, database copy, app-key check, native init, then the native
	 * save callbacks. The results of the key check and the init are only logged, so initDial
	 * continues even when either fails.
	 */
	protected void initDial(int logLevel,boolean isTestEnv) {
		Log.i(TAG, "initDial");
		initReceiver();
		Log.i(TAG, "setdb");
		setDB();
		boolean vRs = verify();// 拨号前校验app key
		Log.i(TAG, "检验KEY result:" + vRs);

		boolean init = initParm(logLevel,isTestEnv);
		Log.i(TAG, ":" + init);

		mJni.setSaveConfigCallback(new JniSaveConfigCallBack() {
			@Override
			public void onSaveConfigCallBack(byte[] data) {
				// new String(byte[]) decodes with the platform default charset. The same decoded
				// text is passed to DrSettingManager.
				Log.v(TAG, "onSaveConfigCallBack:" + new String(data));
				DrSettingManager.getInstance().saveConfig2(new String(data));
			}
		});

		mJni.setSaveSDKVerifyConfigCallback(new JniSaveSDKVerifyConfigCallBack() {
			@Override
			public void onSaveSDKVerifyConfigCallBack(byte[] data) {
				Log.v(TAG, "onSaveSDKVerifyConfigCallBack:" + new String(data));
				DrSettingManager.getInstance().saveVerifyConfig(new String(data));
			}
		});

		// When there is no network at start, listeners hear NotNet right away instead of waiting
		// for a connectivity broadcast.
		NetworkType currentNetworkType = DrNetWorkUtil.getCurrentNetworkType(mContext);
		if (currentNetworkType == NetworkType.NotNet) {
			onNetworkChangeEndCallbacks(NetworkType.NotNet);
		}
	}

	// 拷贝配置文件到SD"DuodianDB"
	private void setDB() {
		// newFile returns the destination path inside a DuodianDB folder.
		LogfileTool tool = new LogfileTool();
		String copyFilePath = tool.newFile("DuodianDB", mDbName);
		try {
			File file = new File(copyFilePath);
			
			// SD卡上的数据库文件为空时重新拷贝
			if (file.length() == 0) {
				CopyFile.getSingleCopyFile(mContext).copyBigDataToSD(copyFilePath, mDbName);
				Log.i(TAG, "NativeInit copy new DB to:" + copyFilePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.i(TAG, "copyFilePath:" + copyFilePath);
	}

	/**
	 * Builds {verify:{timestamp, encodestr}, appver:{...}, strparam:...} and passes it to
	 * NativeInit. The timestamp is in seconds. encodestr is the MD5 of the signature hash followed
	 * by the timestamp: with getSign() = 42 and timestamp "1000", it is toMd5("421000"). Returns
	 * false when building the JSON throws or when NativeInit returns false.
	 */
	private boolean initParm(int logLevel,boolean isTestEnv) {
		boolean result = false;
		String TempTime = String.valueOf(System.currentTimeMillis() / 1000);
			String TempKey = String.valueOf(getSign());

		String TempEncodestr = TempKey + TempTime;
		TempEncodestr = DrAES128.toMd5(TempEncodestr);

		try {
			JSONObject verify = new JSONObject();
			verify.put("timestamp", TempTime);
			verify.put("encodestr", TempEncodestr);

			JSONObject appver = new JSONObject();
			appver.put("cver1", "1");
			appver.put("cver2", "2.2");
			appver.put("installPath", "");
			appver.put("LogLevel", logLevel);
			// runningEnv is 0 in the test environment and 1 otherwise.
			if (isTestEnv) {
				appver.put("runningEnv", 0);
			}else{
				appver.put("runningEnv", 1);
			}

			JSONObject content = new JSONObject();
			content.put("verify", verify);
			content.put("appver", appver);
			// When DrSettingManager reports that a sync is needed, the old parameters are sent as
			// strparam instead of the current config.
			if (DrSettingManager.getInstance().isNeed2Syc()) {
				content.put("strparam", DrSettingManager.getInstance().getOldParamJSONObject());
			}else{
				content.put("strparam", DrSettingManager.getInstance().getConfigJsonobj());
			}

			String json = content.toString();
			Log.d(TAG, "NativeInit json:" + json);

			result = mJni.NativeInit(json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both branches send an initcheck with the manifest app key, enablecheck 1 and the package
	 * name. They differ only in whether a saved verify config is parsed into a ConfigBean and
	 * attached. The native checkAppkey result is returned.
	 */
	private boolean verify() {
		boolean result = false;
		String verifyConfigStr = DrSettingManager.getInstance().getVerifyConfig();
		if (verifyConfigStr.equals("")) {
			Gson gsonVerify = new Gson();

			VerifyObj.InitcheckBean checkObj = new VerifyObj.InitcheckBean();
			checkObj.setAppkey(getVerifyUserKey());
			checkObj.setEnablecheck(1);
			checkObj.setPackagename(mContext.getPackageName());

			VerifyObj verifyObj = new VerifyObj();
			verifyObj.setInitcheck(checkObj);
			String strVerify = gsonVerify.toJson(verifyObj);
			result = mJni.checkAppkey(strVerify);
			Log.i(TAG, "初始化应用的AppKey:" + strVerify + ",结果：" + result);
		}else{
			Gson gsonVerify = new Gson();
			VerifyObj.ConfigBean configJObj = gsonVerify.fromJson(verifyConfigStr, VerifyObj.ConfigBean.class);

			VerifyObj.InitcheckBean checkObj = new VerifyObj.InitcheckBean();
			checkObj.setAppkey(getVerifyUserKey());
			checkObj.setEnablecheck(1);
			checkObj.setPackagename(mContext.getPackageName());

			VerifyObj verifyObj = new VerifyObj();
			verifyObj.setConfig(configJObj);
			verifyObj.setInitcheck(checkObj);
			String strVerify = gsonVerify.toJson(verifyObj);
			result = mJni.checkAppkey(strVerify);
			Log.i(TAG, "初始化应用的AppKey:" + strVerify + ",结果：" + result);
		}
		return result;
	}

	/**
	 * Joins the fixed SDK version and the native auth version: a native version "x" gives
	 * "2.4.0_x".
	 */
	protected String getVersion() {
		String authversion = mJni.getAuthVersion();
		Log.d(TAG, "getAuthVersion:" + authversion);
		return sdkVersion + "_" + authversion;
	}

	protected void writeDialLog(String path) {
		mJni.writeDialLog(path);
	}

	protected void writeNetworkDiagnoseLog(String path) {
		mJni.writeNetworkDiagnoseLog(path);
	}

	protected void writeProtocolCollectLog(String path) {
		mJni.writeProtocolCollectLog(path);
	}

	/**
	 * Runs in two stages. checkNetStatus first decides the path. Only Wi-Fi with a real IP reaches
	 * native getAuthProtocol, which returns a protocol type at once and later reports through
	 * authProtocolCallback. The other paths fail with their own codes: 3712 for no network, 2632
	 * for mobile and 3584 for no IP.
	 */
	protected void getAuthProtocol() {
		JniGetAuthProtocolCallback authProtocolCallback = new JniGetAuthProtocolCallback() {
			@Override
			public void onGetAuthProtocolCallBack(int ret) {
				Log.d(TAG, "authProtocolCallback --->ret:" + ret);
				// Code 5 is the success value here. It is also treated as success for login,
				// logout and AP identification in this class.
				if (ret == 5) {
					isGetAuthProtocol = true;
					// Runs before the pending listeners are told, so portalType has been updated
					// from the info JSON when their onSuccess calls getAuthStatus.
					getAuthProtocolInfo();
					if (mListOnGetAuthProtocalListener != null) {
						for (int i = 0; i < mListOnGetAuthProtocalListener.size(); i++) {
							mListOnGetAuthProtocalListener.get(i).onSuccess();
						}
						// Cleared after notifying, so each queued request is answered exactly
						// once.
						mListOnGetAuthProtocalListener.clear();
					}
				} else {
					Log.i(TAG, "取协议失败:" + ret);
					isGetAuthProtocol = false;
					doGetAuthProtocolFaild(ret);
					if (mListOnGetAuthProtocalListener != null) {
						for (int i = 0; i < mListOnGetAuthProtocalListener.size(); i++) {
							mListOnGetAuthProtocalListener.get(i).onFail();
						}
						mListOnGetAuthProtocalListener.clear();
					}
				}
			}
		};
		DrWifiToolManagement.getInstance(mContext).checkNetStatus(new NetstatusListener() {

			@Override
			public void onWifiStatusCallBack(boolean hasIp) {
				Log.i(TAG, "-checkNetStatus-onWifiStatusCallBack-hasIp：" + hasIp);
				if (hasIp) {
					Log.i(TAG, "wifi信号好且有IP 再去取Protocol");
					
					// 如果IP有问题 则无法获取到 协议 则不再去取协议
					if ("".equals(DrWifiToolManagement.getIpAddress(mContext)) || "0.0.0.0".equals(DrWifiToolManagement.getIpAddress(mContext))) {
						setGetAuthProtocolNoIP();
						return;
					}
					
					AuthProtocolParam param = new AuthProtocolParam();
					param.setStrBSSID(DrWifiToolManagement.getCurrentBSSID(mContext));
					param.setStrDNSIP(DrWifiToolManagement.getDNS(mContext));
					param.setStrSSID(DrWifiToolManagement.getCurrentSSID(mContext));
					param.setStrWiFiIP(DrWifiToolManagement.getIpAddress(mContext));
					// strGateway is whatever setStrGateway last stored, "" by default.
					param.setStrGateway(strGateway);
					param.setNeedVerify(0);
					param.setStrDNSIP2(DrWifiToolManagement.getDNS2(mContext));
					Gson gson = new Gson();
					try {
						Log.i(TAG, "取协议输入参数json：" + gson.toJson(param));
						// The type the native call returns right away is stored first. The
						// callback's success path may overwrite it from the info JSON. An
						// exception here is swallowed and leaves the earlier type in place.
						mPortolType = mJni.getAuthProtocol(gson.toJson(param), authProtocolCallback);
						
						portalType = mPortolType;
						Log.i(TAG, "协议类型new：" + portalType);
						
						Log.i(TAG, "协议类型：" + mPortolType);
					} catch (Exception e) {
					}

				} else {
					Log.i(TAG, "wifi信号不好且没有IP");
					setGetAuthProtocolNoIP();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onNonet() {
				Log.i(TAG, "取协议 无网络");
				doGetAuthProtocolFaild(3712);
			}

			@Override
			public void onMobilenetStatusCallBack(boolean mobileStatus) {
				Log.i(TAG, "3G信号 getAuthProtocol() 返回DrCOM_FAIL");
				doGetAuthProtocolFaild(2632);
			}
		});
	}

	/**
	 * Parses the native JSON and overwrites the protocol type with Integer.parseInt of its type
	 * field. A Gson or number-format error turns the result into failure code 3584 and clears
	 * isGetAuthProtocol. A null string does nothing and notifies no one.
	 */
	private void getAuthProtocolInfo() {
		if (mJni != null) {
			String authProtocolInfo = mJni.getAuthProtocolInfo();
			if (authProtocolInfo != null) {
				AuthProtocolInfo info = new AuthProtocolInfo();
				Gson gson = new Gson();
				try {
					info = gson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
					mPortolType = Integer.parseInt(info.type);
					portalType = mPortolType;
					Log.i(TAG, "协议类型new2：" + portalType);
					
					Log.i(TAG, "协议类型2：" + mPortolType);
					doGetAuthProtocolSucceed(info, 1);
				} catch (Exception e) {
					Log.i(TAG, "取协议信息错误:" + e.toString());
					isGetAuthProtocol = false;
					doGetAuthProtocolFaild(3584);
					return;
				}
				Log.i(TAG, "SSID:" + DrWifiToolManagement.getCurrentSSID(mContext) + "" + ",authProtocolInfo:"
						+ authProtocolInfo + ",mPortolType:" + mPortolType);
			}
		}
	}

	/**
	 * The same failure path as a native failure, with code 3584, but it also drains the pending
	 * listeners itself.
	 */
	private void setGetAuthProtocolNoIP() {
		isGetAuthProtocol = false;

		if (mListOnGetAuthProtocalListener != null) {
			for (int i = 0; i < mListOnGetAuthProtocalListener.size(); i++) {
				mListOnGetAuthProtocalListener.get(i).onFail();
			}
			mListOnGetAuthProtocalListener.clear();
		}

		Log.i(TAG, "WIFI信号不好，getAuthProtocol() 返回DrCOM_FAIL:9");
		doGetAuthProtocolFaild(3584);
	}

	/**
	 * The type argument selects the listener event: 0 gives OnCacheResult and 1 gives
	 * OnAuthResult. This class only passes 1. The statusType comes from mixStatusType applied to
	 * the embedded netstatus, using the protocol type just stored. When OnlineInfo is null, no
	 * listener is told.
	 */
	private void doGetAuthProtocolSucceed(AuthProtocolInfo info, int type) {
		Log.i(TAG, "-----------------取协议成功--------------");
		OnlineInfo onlineInfo = info.OnlineInfo;
		if (onlineInfo != null) {
			onlineInfo.statusType = mixStatusType(onlineInfo.netstatus);
			if (type == 0) {
				onProtalinfoCacheResutlCallbacks(info);
			} else if (type == 1) {
				onProtalinfoAuthResutlCallbacks(info);
				// With background refresh on, every protocol result, success or failure, calls
				// reflashStatusInBackground, which starts the refresh thread if it is not running.
				if (mIsReflashStatusInBackground) {
					reflashStatusInBackground();
				}
			}
		}
	}

	/**
	 * Also starts background refresh when it is enabled, so polling keeps retrying after a failed
	 * fetch.
	 */
	private void doGetAuthProtocolFaild(int errorCode) {
		Log.i(TAG, "取协议失败errorCode:" + errorCode);
		isGetAuthProtocol = false;
		if (mIsReflashStatusInBackground) {
			reflashStatusInBackground();
		}
		onProtalinfoFailCallbacks(errorCode);
	}

	/**
	 * With a known protocol, this polls status directly. Otherwise it queues a listener and starts
	 * a fetch. Each call made before a fetch finishes adds its own listener and starts its own
	 * fetch. The first outcome answers all queued listeners.
	 */
	private void getStatus() {
		if (isGetAuthProtocol) {
			Log.d(TAG, "直接去取状态" + mPortolType);
			getAuthStatus();
		} else {
			onGetAuthProtocalListener listener = new onGetAuthProtocalListener() {

				@Override
				public void onSuccess() {
					Log.d(TAG, "取状态-->取协议-->回调 再去取状态");
					getAuthStatus();
				}

				@Override
				public void onFail() {
					// 取协议失败时统一回调未知网络
					OnlineInfo onlineInfo = new OnlineInfo();
					// A failed protocol fetch is reported to state listeners as status type 3584
					// with all other OnlineInfo fields left at their defaults.
					onlineInfo.statusType = 3584;
					stateChangeListenerOnCallbacks(onlineInfo);
					Log.d(TAG, "取状态-->取协议-->回调 失败");
				}
			};
			mListOnGetAuthProtocalListener.add(listener);
			Log.d(TAG, "先取协议 再去取状态" + mPortolType);
			getAuthProtocol();
		}
	}

	/**
	 * On Wi-Fi it asks native getHttpStatus. The callback merges the returned code into fresh
	 * online info from getOnlineInfo: statusType from mixStatusType, netstatus as the raw code,
	 * and isOnline only when the code is 1. If Wi-Fi is not usable, listeners get 3584. The
	 * no-network and mobile paths report nothing.
	 */
	private void getAuthStatus() {
		JniGetStatusCallback mGetStatusCallback = new JniGetStatusCallback() {
			@Override
			public void onGetHttpStatusCallBack(int ret) {
				int statusType = mixStatusType(ret);
				OnlineInfo onlineInfo = getOnlineInfo();
				onlineInfo.statusType = statusType;
				onlineInfo.netstatus = ret;
				onlineInfo.isOnline = ret == 1;
				stateChangeListenerOnCallbacks(onlineInfo);
				Log.d(TAG, "JniGetStatusCallback-->:ret:" + ret + ",PortolType:" + mPortolType + ",statusType:" + statusType);
			}
		};
		Log.d(TAG, "getAuthStatus1" + mPortolType);
		DrWifiToolManagement.getInstance(mContext).checkNetStatus(new NetstatusListener() {
			@Override
			public void onWifiStatusCallBack(boolean iswifiok) {
				if (iswifiok) {
					if (mJni != null) {
						Log.d(TAG, "getAuthStatus2" + mPortolType);
						mJni.getHttpStatus("待定参数", mGetStatusCallback);
					}
				} else {
					OnlineInfo onlineInfo = new OnlineInfo();
					onlineInfo.statusType = 3584;
					stateChangeListenerOnCallbacks(onlineInfo);
					Log.d(TAG, "WIFI信号不好，getAuthStatus()返回未知网络");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onNonet() {
			}

			@Override
			public void onMobilenetStatusCallBack(boolean mobileStatus) {
			}
		});
	}

	protected void getAllNetworkStatus() {
		// Clearing the flag first makes getStatus fetch the protocol again before polling.
		isGetAuthProtocol = false; // 刷新状态时 也必须再去取协议一次
		getStatus();
	}

	/**
	 * The stop result is only logged. Callers do not wait for it.
	 */
	private void stopGetStatus() {
		mJni.stopHttpStatus(new JniStopGetStatusCallback() {
			@Override
			public void onStopGetHttpStatusCallBack(int ret) {
				Log.i(TAG, "停止取状态结果:" + ret);
			}
		});
	}

	/**
	 * A call starts a new thread only when this instance's refresh thread is not running; a running
	 * one keeps looping. The static lock lets only one thread loop at a time; the others wait for
	 * it and then check the flag themselves. The sleep comes first, so the first refresh runs one
	 * full period after start (30000 ms by default). getStatus runs on this background thread.
	 */
	private synchronized void reflashStatusInBackground() {
		// Set before the liveness check. If a stop cleared the flag while the old thread was still
		// sleeping, this keeps that thread looping instead of letting it exit after the sleep.
		mRefalshStatusLock = true;
		if (mRefalshStatusThread != null && mRefalshStatusThread.isAlive()) {
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				synchronized (mRefalshStatusThreadSynLock) {
					while (mRefalshStatusLock) {
						try {
							// An interrupt is caught and the loop goes on. Only the flag ends it.
							Thread.sleep(REFLASH_STATUS_TIMER);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "-------------每隔 ？秒 刷新一次状态----------");
						getStatus();
					}

				}

			}
		};
		mRefalshStatusThread = new Thread(r);
		mRefalshStatusThread.start();
	}

	/**
	 * Ends the loop only at its next flag check. A thread already sleeping still wakes and calls
	 * getStatus once more, then exits.
	 */
	private void stopReflashStatusInBackground() {
		mRefalshStatusLock = false;
	}
	

	/**
	 * Never returns null. Gson yields null for a null string, and the field access that follows
	 * throws, so both a null string and bad JSON end in an empty OnlineInfo.
	 */
	private OnlineInfo getOnlineInfo() {
		String result = mJni.getOnlineInfo();
		Log.i(TAG, "getOnlineInfo:" + result);
		OnlineInfo info = null;
		Gson gson = new Gson();
		try {
			info = gson.fromJson(result, OnlineInfo.class);
			Log.d(TAG, "checkresult:" + info.checkresult + "time:" + info.time + " flow:" + info.flow);
		} catch (Exception e) {
			info = new OnlineInfo();
		}

		return info;
	}

	protected void setReflashStatusInBackground(boolean isReflashStatusInBackground) {
		mIsReflashStatusInBackground = isReflashStatusInBackground;
	}

	/**
	 * Code -37 maps to 3584 whatever the protocol. Otherwise the result depends on mPortolType:
	 * type 1 maps ret 1, -50 and 11 to 584, 576 and 712, and anything else to 640. Types 2, 3, 4
	 * and 5 map only ret 1 and -1, and other codes stay 3584. Type 99 always gives 2568, and
	 * unknown types give 3584. For example, type 1 with ret 11 gives 712, and type 2 with ret 0
	 * gives 3584.
	 */
	private int mixStatusType(int ret) {
		int statusType = 3584;

		Log.d(TAG, "JniGetStatusCallback --->ret:" + ret);
		Log.i(TAG, "状态码:" + ret);
		switch (ret) {
		case -37:
			return statusType;

		}
		Log.i(TAG, "协议类型new3：" + portalType);
		Log.i(TAG, "协议类型3：" + mPortolType);
		if (mPortolType == 1) {
			if (ret == 1) {
				statusType = 584;
			} else if (ret == -50) {
				statusType = 576;
			} else if (ret == 11) {
				statusType = 712;
			} else {
				statusType = 640;
			}
		} else if (mPortolType == 2) {
			if (ret == 1) {
				statusType = 1032;
			} else if (ret == -1) {
				statusType = 1024;
			}
		} else if (mPortolType == 3) {
			if (ret == 1) {
				statusType = 585;
			} else if (ret == -1) {
				statusType = 640;
			}
		} else if (mPortolType == 5) {
			if (ret == 1) {
				statusType = 2120;
			} else if (ret == -1) {
				statusType = 2176;
			}
		} else if (mPortolType == 4) {
			if (ret == 1) {
				statusType = 1608;
			} else if (ret == -1) {
				statusType = 1664;
			}
		} else if (mPortolType == 99) {
			statusType = 2568;
		} else {
			statusType = 3584;
		}
		return statusType;
	}

	/**
	 * Must run on a thread with a Looper, since new Handler() binds to the caller's looper. Native
	 * status polling is stopped first, and DrLogin runs 300 ms later. A returned value of 3 or 0
	 * fails at once with a fixed message. Any other value waits for the callback.
	 */
	protected void login(final LoginInfo login, final onLoginListener listener) {
		JniLoginCallback loginCallback = new JniLoginCallback() {
			@Override
			public void onLoginCallBack(int ret) {
				Log.d(TAG, "JniLoginCallback --->ret:" + ret);
				Log.i(TAG, "登录结果回调t:" + ret);
				if (ret == 5) {
					try {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Log.i(TAG, "取在线信息");
								// On success, the online info from native is overridden with
								// isOnline true and status type 584 before onSuccess.
								OnlineInfo onlineInfo = getOnlineInfo();
								onlineInfo.isOnline = true;
								onlineInfo.statusType = 584;
								listener.onSuccess(onlineInfo);
								Log.i(TAG, "登录认证成功");
							}
						});
					} catch (Exception e) {
						Log.i(TAG, "取error信息cash:" + e.toString());
					}
					// Runs on the native callback thread right after the post, so a status poll
					// (and any protocol fetch) starts once login succeeds.
					getStatus();
				} else {
					try {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// getLoginErr(1) is called twice, once for the log and once for
								// the listener.
								String errorStr = mJni.getLoginErr(1);
								Log.i(TAG, "登录认证失败,错误信息:" + errorStr);
								listener.onFail(mJni.getLoginErr(1));
							}
						});
					} catch (Exception e) {
						Log.i(TAG, "取error信息cash:" + e.toString());
					}
				}
			}
		};
		stopGetStatus();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LoginParam param = new LoginParam();
				param.setLoginInfo(login);
				Gson gson = new Gson();
				Log.d(TAG, "DrLogin");
				long loginThreadId = mJni.DrLogin(gson.toJson(param), loginCallback);

				Log.d(TAG, "loginThreadId:" + loginThreadId);
				// These two values mean DrLogin did not start a login, so no callback follows and
				// the listener is failed here.
				if (loginThreadId == 3) {
					String errorStr = "登录失败，请返回刷新网络或重新登录";
					listener.onFail(errorStr);
				} else if (loginThreadId == 0) {
					String errorStr = "登录失败，无效的请求";
					listener.onFail(errorStr);
				}
			}
		}, 300);
	}

	/**
	 * Any code other than 5 reaches onFail with that code. getStatus runs after every logout
	 * result, successful or not, on the native callback thread.
	 */
	protected void logout(final onLogoutListener listener) {
		JniLogoutCallback logoutCallback = new JniLogoutCallback() {
			@Override
			public void onLogoutCallBack(int ret) {
				Log.d(TAG, "JniLogoutCallback --->ret:" + ret);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						switch (ret) {
						case 5:
							listener.onSuccess();
							break;
						default:
							listener.onFail(ret);
							break;
						}
					}
				});
				getStatus();

			}
		};
		mJni.DrLogout("保留参数", logoutCallback);

	}

	/**
	 * Returns the hashCode of the first signing certificate, or -1 when the package is not found.
	 * initParm uses it in the init digest.
	 */
	private int getSign() {
		int pkgsign = -1;
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return packageInfo.signatures[0].hashCode();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pkgsign;
	}

	private void initReceiver() {
		// mReceiverTag is per instance. Destory clears it, so a later initDial registers again.
		if (!mReceiverTag) // 在注册广播接收器receiver的地方 增加 TAG判断 防止重复注册
		{
			mReceiverTag = true;
			mGroupReceiver = new GroupReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mContext.registerReceiver(mGroupReceiver, filter);
		}
	}

	/**
	 * Handles three actions. Wi-Fi on/off state updates listeners. Network state runs the connect
	 * and disconnect flow: the first CONNECTED with an IP fetches the protocol. Connectivity
	 * changes report Mobile or NotNet.
	 */
	private class GroupReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String stringAction = intent.getAction();
			if (stringAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				Log.d(TAG, "wifiState" + wifiState);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_ENABLED:
					Log.i(TAG, "WiFi打开-----");
					// Enabling Wi-Fi is reported to listeners only when airplane mode is on. A
					// normal connect is reported later from NETWORK_STATE_CHANGED.
					if (DrNetWorkUtil.getAirplaneMode(mContext)) {
						onNetworkChangeEndCallbacks(NetworkType.AirplaneMode);
					}
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					Log.i(TAG, "WiFi关闭-----");
					onNetworkChangeStartCallbacks();
					// The check waits one second after Wi-Fi turns off, then reports Mobile or
					// NotNet and stops native polling.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CheckNowifiNetWork(); // 判断要显示的是 3G还是 无网络
							stopGetStatus();
						}
					}, 1000);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				default:
					break;
				}
			} else if (stringAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					if (state == NetworkInfo.State.CONNECTED) {
						if (isFirstConnect) {
							// Cleared before the IP check. A CONNECTED broadcast without an IP
							// uses up this pass, and no protocol fetch happens until the next
							// CONNECTING.
							isFirstConnect = false;
							Log.v(TAG, "CONNECTED");
							tag_connecting = false;
							if (DrWifiToolManagement.getIpAddress(mContext).equals("") || DrWifiToolManagement.getIpAddress(mContext).equals("0.0.0.0")) {
								return;// 网络状态为连接状态，但是还没有拿到IP
							}
							onNetworkChangeEndCallbacks(NetworkType.WiFi);
							getAuthProtocol(); // 连接后先取协议
						}
					} else if (state == NetworkInfo.State.CONNECTING) {
						isFirstConnect = true;
						Log.v(TAG, "CONNECTING");
						if (!tag_connecting) {
							tag_connecting = true;
							onNetworkChangeStartCallbacks();
						}
					} else if (state == NetworkInfo.State.DISCONNECTED) {
						Log.v(TAG, "DISCONNECTED");
						tag_connecting = false;
						// Disconnecting stops both the background refresh loop and native status
						// polling. Neither starts again until a later protocol outcome or explicit
						// call.
						stopReflashStatusInBackground();// 断开网络，后台获取线程状态停止
						stopGetStatus();
					} else if (state == NetworkInfo.State.DISCONNECTING) {
						Log.v(TAG, "DISCONNECTING");
						onNetworkChangeStartCallbacks();
					} else if (state == NetworkInfo.State.SUSPENDED) {
						Log.v(TAG, "SUSPENDED");
					} else if (state == NetworkInfo.State.UNKNOWN) {
						Log.v(TAG, "UNKNOWN");
					}
				}
			} else if (stringAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.v(TAG, "--------CONNECTIVITY_ACTION---------");
				NetworkType networkType = DrNetWorkUtil.getCurrentNetworkType(mContext);
				if (networkType == NetworkType.Mobile) {
					onNetworkChangeEndCallbacks(NetworkType.Mobile);
				} else if (networkType == NetworkType.NotNet) {
					onNetworkChangeEndCallbacks(NetworkType.NotNet);
				}
			}
		}
	}

	/**
	 * Treats Wi-Fi as gone when it is disabled, in unknown state, or when the SSID is null, empty,
	 * or contains "null" or "0x". Only then does it report NotNet or Mobile, depending on
	 * IsNetWorkEnable. If Wi-Fi still looks up, nothing is reported.
	 */
	private static void CheckNowifiNetWork() {// wifi 变为 3g
		WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		String ssid = DrWifiToolManagement.getInstance(mContext).getCurrentSSID(mContext);
		if (!mWifi.isWifiEnabled() || mWifi.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN || ssid == null || ssid.contains("null") || ssid.contains("0x")
				|| "".equals(ssid)) {
			Log.i(TAG, "WifiUnabled");
			if (!DrNetWorkUtil.IsNetWorkEnable(mContext)) {
				Log.i(TAG, "未连接任何网络");
				onNetworkChangeEndCallbacks(NetworkType.NotNet);
			} else {
				Log.i(TAG, "2G/3G/4G网络");
				onNetworkChangeEndCallbacks(NetworkType.Mobile);
			}
		}
	}

	/**
	 * Native AP identification runs asynchronously. Code 5 reads the AP info on the handler
	 * thread. Any other code is reported as onFail(9).
	 */
	protected void networkCheck(final networkCheckCallback callback) {
		JniIdentifyAPCallback identifyAPCallBack = new JniIdentifyAPCallback() {
			@Override
			public void onIdentifyAPCallBack(int ret) {
				Log.d(TAG, "getAPInfo CallBack --->ret:" + ret);
				if (ret == 5) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							getAuthAPInfo(callback);
						}
					});
				} else {
					Log.i(TAG, "取AP失败:" + ret);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFail(9);
						}
					});
				}
			}
		};
		mJni.DSidentifyAP("", identifyAPCallBack);
	}

	/**
	 * A null native string means the callback is never called.
	 */
	private void getAuthAPInfo(networkCheckCallback callback) {
		if (mJni != null) {
			String apInfo = mJni.DSgetAPInfo();
			if (apInfo != null) {
				Log.i(TAG, "-------apinfo:" + apInfo);
				APInfo info = new APInfo();
				Gson gson = new Gson();
				info = gson.fromJson(apInfo, APInfo.class);
				callback.onResult(info);
			}
		}
	}

	// 网络诊断
	protected void networkDiagnose(final onNerworkDiagnoseListener listener) {
		Log.i(TAG, "networkDiagnose--ret:--");
		AuthProtocolParam param = new AuthProtocolParam();
		param.setStrBSSID(DrWifiToolManagement.getCurrentBSSID(mContext));
		param.setStrDNSIP(DrWifiToolManagement.getDNS(mContext));
		param.setStrDNSIP2(DrWifiToolManagement.getDNS2(mContext));
		param.setStrSSID(DrWifiToolManagement.getCurrentSSID(mContext));
		param.setStrWiFiIP(DrWifiToolManagement.getIpAddress(mContext));
		Log.i(TAG, "networkDiagnose ip:" + DrWifiToolManagement.getIpAddress(mContext));
		Gson gson = new Gson();
		Log.i(TAG, "networkDiagnose--json:" + gson.toJson(param));
		if (mJni != null) {
			mJni.NetworkDiagnose(gson.toJson(param), new JniNetworkDiagnoseCallBack() {
				@Override
				public void onNetworkDiagnoseCallBack(int ret, String detail) {
					Log.i(TAG, "NetworkDiagnose ret:" + ret + ",detail:" + detail);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onStep(ret, detail);
							}
							// Code 100 marks the last step. The final result is read from native
							// and delivered right after that step's onStep.
							if (ret == 100) {
								if (listener != null) {
									listener.onResult(getNetworkDiagnoseResult());
								}
							}
						}
					});
				}
			});
		}
	}

	protected void stopNetworkDiagnose() {
		mJni.stopNetworkDiagnose();
	}

	private DiagnoseResult getNetworkDiagnoseResult() {
		Gson gson = new Gson();
		return gson.fromJson(mJni.getNetworkDiagnoseResult(), DiagnoseResult.class);
	}

	/**
	 * Reads the native protocol info again on each call and scans carrier.data in order. It
	 * returns the first entry whose id equals the argument. It returns null when there is no info,
	 * the JSON fails to parse, there is no carrier, or nothing matches.
	 */
	protected ServiceKindInfo getSKIById(String id) {
		String authProtocolInfo = mJni.getAuthProtocolInfo();
		if (authProtocolInfo != null) {
			AuthProtocolInfo info = null;
			Gson gson = new Gson();
			try {
				info = gson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
			} catch (Exception e) {
			}
			if (info != null) {
				if (info.carrier != null) {
					for (int i = 0; i < info.carrier.data.size(); i++) {
						if (info.carrier.data.get(i).id.equals(id)) {
							ServiceKindInfo kindInfo = new ServiceKindInfo();
							kindInfo.setId(info.carrier.data.get(i).id);
							kindInfo.setName(info.carrier.data.get(i).name);
							kindInfo.setSuffix(info.carrier.data.get(i).suffix);
							return kindInfo;
						}

					}
				}
			}

		}
		return null;

	}

	/**
	 * Same scan as getSKIById, matched on suffix instead of id.
	 */
	protected ServiceKindInfo getSKIBySuffix(String suffix) {
		String authProtocolInfo = mJni.getAuthProtocolInfo();
		if (authProtocolInfo != null) {
			AuthProtocolInfo info = null;
			Gson gson = new Gson();
			try {
				info = gson.fromJson(authProtocolInfo, AuthProtocolInfo.class);
			} catch (Exception e) {
			}
			if (info != null) {
				if (info.carrier != null) {
					for (int i = 0; i < info.carrier.data.size(); i++) {
						if (info.carrier.data.get(i).suffix.equals(suffix)) {
							ServiceKindInfo kindInfo = new ServiceKindInfo();
							kindInfo.setId(info.carrier.data.get(i).id);
							kindInfo.setName(info.carrier.data.get(i).name);
							kindInfo.setSuffix(info.carrier.data.get(i).suffix);
							return kindInfo;
						}
					}
				}
			}
		}
		return null;
	}

	protected double getRemainingSum() {
		return mJni.getRemainingSum();
	}

	/**
	 * The map is read when the post runs, not when it is made, so a listener added or removed in
	 * between affects who is called.
	 */
	private void stateChangeListenerOnCallbacks(final OnlineInfo info) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mStateChangeListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IStateChangeListener allListener = (IStateChangeListener) en.getValue();
					allListener.OnStateChange(info);
				}
			}
		});
	}

	/**
	 * Static so that the receiver and the static CheckNowifiNetWork can call it. The same holds
	 * for the other static notify methods below.
	 */
	private static void onNetworkChangeStartCallbacks() {
		Log.d(TAG, "切换网络类型开始 回调");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mStateChangeListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IStateChangeListener allListener = (IStateChangeListener) en.getValue();
					allListener.OnNetworkChangeStart();
				}
			}
		});
	}

	private static void onNetworkChangeEndCallbacks(final NetworkType type) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mStateChangeListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IStateChangeListener allListener = (IStateChangeListener) en.getValue();
					allListener.OnNetworkChangeEnd(type);
				}
			}
		});
	}

	/**
	 * Sends OnCacheResult. It is reached only through doGetAuthProtocolSucceed with type 0.
	 */
	private static void onProtalinfoCacheResutlCallbacks(final AuthProtocolInfo info) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mProtalinfoListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IGetProtalinfoListener allListener = (IGetProtalinfoListener) en.getValue();
					allListener.OnCacheResult(info);
				}
			}
		});
	}

	private static void onProtalinfoAuthResutlCallbacks(final AuthProtocolInfo info) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mProtalinfoListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IGetProtalinfoListener allListener = (IGetProtalinfoListener) en.getValue();
					allListener.OnAuthResult(info);
				}
			}
		});
	}

	private static void onProtalinfoFailCallbacks(final int JniErrorcode) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Iterator iter = mProtalinfoListenerMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry en = (Map.Entry) iter.next();
					IGetProtalinfoListener allListener = (IGetProtalinfoListener) en.getValue();
					allListener.OnFail(JniErrorcode);
				}
			}
		});
	}

	/**
	 * Removes entries keyed by context.hashCode(). An entry goes only when a listener was
	 * registered whose hashCode equals that context's, as when the context itself is the listener.
	 */
	protected void unRegistListener(Context context) {
		if (mStateChangeListenerMap.containsKey(context.hashCode())) {
			mStateChangeListenerMap.remove(context.hashCode());
		}
		if (mProtalinfoListenerMap.containsKey(context.hashCode())) {
			mProtalinfoListenerMap.remove(context.hashCode());
		}
	}

	/**
	 * The receiver is unregistered only once. The static listener maps are cleared for every
	 * instance, and the background status refresh is stopped.
	 */
	protected void Destory() {
		if (mReceiverTag) {
			mReceiverTag = false;
			if (mGroupReceiver != null) {
				mContext.unregisterReceiver(mGroupReceiver);
			}
		}
		mStateChangeListenerMap.clear();
		mProtalinfoListenerMap.clear();
		stopReflashStatusInBackground();
	}

	public String getCurrentStrategyVersion() {
		String strateInfo = "";
		if (mJni != null) {
			strateInfo = mJni.getStrategyInfo();
		}
		return strateInfo;
	}

	/**
	 * Returns the native call's immediate result, 0 when there is no Jni. The request JSON is
	 * built by string concatenation: portalID "p1" with DNS "a" and "b" gives
	 * {"portalID":"p1","strDNSIP":"a","strDNSIP2":"b" }. In the callback, an updateflag of 1 means
	 * onHasUpdate. Any other value means onNoUpdate with the native code.
	 */
	public int hasUpdateServerStrategy(String portalID, final onHasDialServerStrategyLinstener listener) {
		int result = 0;
		if (mJni != null) {
			String str = "{\"portalID\":\"" + portalID + "\",\"strDNSIP\":\"" + DrWifiToolManagement.getDNS(mContext) + "\",\"strDNSIP2\":\""
					+ DrWifiToolManagement.getDNS2(mContext) + "\" }";
			result = mJni.hasUpdateServerStrategy(str, new JnihasDialServerStrategyCallBack() {
				@Override
				public void onHasServerStrategyCallback(final int ret, final String str) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Gson gson = new Gson();
							if (gson.fromJson(str, DialServerStrategyInfo.class).getUpdateflag() == 1) {
								listener.onHasUpdate();
							} else {
								listener.onNoUpdate(ret);
							}
							Log.i(TAG, "hasUpdateServerStrategy,ret:" + ret + ",strategyInfo:" + str);
						}
					});

				}
			});
		}

		return result;
	}

	/**
	 * Passes the choice to native and returns its result, or false when there is no Jni.
	 */
	public boolean setServerStrategy(boolean isUpdate) {
		boolean result = false;
		if (mJni != null) {
			result = mJni.setServerStrategy(isUpdate);
		}
		return result;
	}

	public String getLastStrategyVersion() {
		String lastVersion = "";
		if (mJni != null) {
			lastVersion = mJni.getLastStrategyVersion();
		}
		return lastVersion;
	}

	/**
	 * Reads the drcomws_sdk_key meta-data entry from the manifest. It returns "" when the package
	 * lookup fails, and Bundle.getString gives null when that key is absent.
	 */
	private String getVerifyUserKey() {
		String key = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			key = appInfo.metaData.getString("drcomws_sdk_key");
			Log.d(TAG, "user app key : " + key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * The value is in milliseconds, like the default of 30 * 1000.
	 */
	protected void setRefreshStatusTime(long time) {
		REFLASH_STATUS_TIMER = time;
	}


	/**
	 * A null gateway is stored as "". The value is sent with the next protocol fetch.
	 */
	public void setStrGateway(String gateway) {
		if (gateway == null) {
			strGateway = "";
		} else {
			strGateway = gateway;
		}
	}

}
