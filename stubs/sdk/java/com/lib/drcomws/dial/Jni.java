/*
 * Stand-in for the native portal client (the JNI bridge com.lib.drcomws.dial.Jni and its native
 * library), which no registry serves. Written from its only caller, BaseDial: called members only.
 *
 * It talks over HTTP to the portal gateway named in the protocol fetch (strGateway: the "portal"
 * setting, BaseApi.backupUrl):
 *   GET  {gateway}/drcom/protocol  the protocol type
 *   GET  {gateway}/drcom/status    signed in or not, account, seconds online, bytes used
 *   POST {gateway}/drcom/login     form fields account, password
 *   POST {gateway}/drcom/logout
 * Every answer is HTTP 200 with JSON; reCode "00" is success, any other is a refusal with reMsg.
 * As a native client does, it answers through the callbacks on a thread of its own, after the
 * call returned. The sign-in session is the portal's; this object only keeps what it fetched last.
 *
 * App key: the vendor's key check can't be had, so checkAppkey refuses every key (BaseDial only
 * logs the result).
 * Codes: 5 success, 9 failure; status 1 signed in, -1 signed out, -37 no answer from the portal;
 * protocol type 3584 when none could be fetched.
 */
package com.lib.drcomws.dial;

import android.util.Log;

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

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class Jni {
	private static final String TAG = "Jni";
	private static final int DR_OK = 5;
	private static final int DR_FAIL = 9;
	private static final int STATUS_ONLINE = 1;
	private static final int STATUS_OFFLINE = -1;
	private static final int STATUS_NO_ANSWER = -37;
	private static final int PROTOCOL_UNKNOWN = 3584;
	private static final long LOGIN_INVALID = 0;
	private static final long LOGIN_NO_GATEWAY = 3;
	/** The message BaseDial's callers translate for a gateway that gave no usable answer. */
	private static final String LOGIN_ERR_GATEWAY = "登录失败，网关返回异常";
	private static final int TIMEOUT = 10000;

	private volatile String gateway = "";
	private volatile String authProtocolInfo;
	private volatile String onlineInfo;
	private volatile String loginErr = "";
	/** Raised by stopHttpStatus: a status query of an earlier round does not answer. */
	private final AtomicInteger statusRound = new AtomicInteger();
	private volatile JniSaveConfigCallBack saveConfigCallBack;
	private String logPath;
	private final List<String> pendingLog = new ArrayList<String>();

	/**
	 * Takes the init JSON of BaseDial.initParm: verify (timestamp, encodestr), appver and strparam,
	 * the config saved earlier, from which the last gateway is taken. False when it is malformed.
	 */
	public boolean NativeInit(String json) {
		try {
			JSONObject content = new JSONObject(json);
			JSONObject verify = content.getJSONObject("verify");
			verify.getString("timestamp");
			verify.getString("encodestr");
			content.getJSONObject("appver");
			JSONObject strparam = content.optJSONObject("strparam");
			if (strparam != null) {
				gateway = strparam.optString("gateway");
			}
		} catch (JSONException e) {
			log("init refused: " + e.getMessage());
			return false;
		}
		log("init, gateway " + gateway);
		return true;
	}

	/**
	 * No vendor key server is here to verify initcheck.appkey: every key is refused.
	 */
	public boolean checkAppkey(String json) {
		log("app key refused");
		return false;
	}

	/**
	 * The config handed over after each protocol fetch is {"gateway": ...}.
	 */
	public void setSaveConfigCallback(JniSaveConfigCallBack callBack) {
		saveConfigCallBack = callBack;
	}

	/**
	 * The key check needs no saved verify config, so none is ever handed over.
	 */
	public void setSaveSDKVerifyConfigCallback(JniSaveSDKVerifyConfigCallBack callBack) {
	}

	public String getAuthVersion() {
		return "1.0";
	}

	/**
	 * From now on the dial log is appended to the file at path; what was logged before goes there
	 * first. The file is made if missing (not its folder).
	 */
	public synchronized void writeDialLog(String path) {
		logPath = path;
		append(pendingLog);
		pendingLog.clear();
	}

	/**
	 * No diagnosis is run, so there is no diagnosis log.
	 */
	public void writeNetworkDiagnoseLog(String path) {
	}

	/**
	 * No protocol data is collected, so there is no collect log.
	 */
	public void writeProtocolCollectLog(String path) {
	}

	/**
	 * Fetches the protocol type from the gateway named in param (strGateway) and returns it, 3584
	 * when it failed. Then, on a thread of its own, fetches the status for the protocol info and
	 * answers 5, or 9 when either fetch failed.
	 */
	public int getAuthProtocol(String param, final JniGetAuthProtocolCallback callback) {
		try {
			gateway = new JSONObject(param).optString("strGateway");
		} catch (JSONException e) {
			gateway = "";
		}
		int type = PROTOCOL_UNKNOWN;
		try {
			type = call("GET", "/drcom/protocol", null).getInt("protocol");
			log("protocol " + type + " at " + gateway);
		} catch (Exception e) {
			log("protocol fetch failed at " + gateway + ": " + e.getMessage());
		}
		final int protocol = type;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (protocol == PROTOCOL_UNKNOWN) {
					callback.onGetAuthProtocolCallBack(DR_FAIL);
					return;
				}
				try {
					JSONObject online = toOnlineInfo(call("GET", "/drcom/status", null));
					JSONObject info = new JSONObject();
					info.put("type", String.valueOf(protocol));
					info.put("OnlineInfo", online);
					onlineInfo = online.toString();
					authProtocolInfo = info.toString();
				} catch (Exception e) {
					log("status fetch failed: " + e.getMessage());
					callback.onGetAuthProtocolCallBack(DR_FAIL);
					return;
				}
				saveConfig();
				callback.onGetAuthProtocolCallBack(DR_OK);
			}
		}).start();
		return protocol;
	}

	/**
	 * {"type": "<protocol>", "OnlineInfo": {...}} of the last protocol fetch, null before one.
	 */
	public String getAuthProtocolInfo() {
		return authProtocolInfo;
	}

	/**
	 * AP identification is not part of the gateway protocol: answers 9.
	 */
	public void DSidentifyAP(String param, final JniIdentifyAPCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onIdentifyAPCallBack(DR_FAIL);
			}
		}).start();
	}

	public String DSgetAPInfo() {
		return null;
	}

	/**
	 * No diagnosis is run: answers one failed step, 9.
	 */
	public void NetworkDiagnose(String param, final JniNetworkDiagnoseCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onNetworkDiagnoseCallBack(DR_FAIL, "no diagnosis");
			}
		}).start();
	}

	public void stopNetworkDiagnose() {
	}

	public String getNetworkDiagnoseResult() {
		return null;
	}

	/**
	 * The gateway protocol tells no balance.
	 */
	public double getRemainingSum() {
		return 0;
	}

	/**
	 * There is no strategy server: no strategy, and never an update.
	 */
	public String getStrategyInfo() {
		return "";
	}

	public int hasUpdateServerStrategy(String param, final JnihasDialServerStrategyCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onHasServerStrategyCallback(0, "{\"updateflag\":0}");
			}
		}).start();
		return 0;
	}

	public boolean setServerStrategy(boolean isUpdate) {
		return false;
	}

	public String getLastStrategyVersion() {
		return "";
	}

	/**
	 * Asks the gateway for the status on a thread of its own and answers 1 (signed in), -1 (signed
	 * out) or -37 (no answer), unless stopHttpStatus came in between.
	 */
	public void getHttpStatus(String param, final JniGetStatusCallback callback) {
		final int round = statusRound.get();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject online = null;
				try {
					online = toOnlineInfo(call("GET", "/drcom/status", null));
				} catch (Exception e) {
					log("status query failed: " + e.getMessage());
				}
				if (round != statusRound.get()) {
					log("status query stopped");
					return;
				}
				int ret = STATUS_NO_ANSWER;
				if (online != null) {
					onlineInfo = online.toString();
					ret = online.optInt("netstatus");
				}
				callback.onGetHttpStatusCallBack(ret);
			}
		}).start();
	}

	/**
	 * Status queries under way give no answer; answers 5.
	 */
	public void stopHttpStatus(final JniStopGetStatusCallback callback) {
		statusRound.incrementAndGet();
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onStopGetHttpStatusCallBack(DR_OK);
			}
		}).start();
	}

	/**
	 * OnlineInfo JSON of the last status, sign-in or sign-out, null before one.
	 */
	public String getOnlineInfo() {
		return onlineInfo;
	}

	/**
	 * Signs in with loginInfo.loginID / loginPass of param. Returns 0 for an invalid request (no
	 * account) and 3 when no gateway is known yet; otherwise the id of the
	 * thread that signs in and answers 5, or 9 with the message for getLoginErr.
	 */
	public long DrLogin(String param, final JniLoginCallback callback) {
		final String account;
		final String password;
		try {
			JSONObject loginInfo = new JSONObject(param).getJSONObject("loginInfo");
			account = loginInfo.optString("loginID");
			password = loginInfo.optString("loginPass");
		} catch (JSONException e) {
			log("sign-in refused: " + e.getMessage());
			return LOGIN_INVALID;
		}
		if (account.equals("")) {
			log("sign-in refused: no account");
			return LOGIN_INVALID;
		}
		if (gateway.equals("")) {
			log("sign-in refused: no gateway");
			return LOGIN_NO_GATEWAY;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int ret;
				try {
					JSONObject answer = call("POST", "/drcom/login",
							"account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
					JSONObject online = new JSONObject();
					online.put("isOnline", true);
					online.put("netstatus", STATUS_ONLINE);
					online.put("loginAccount", answer.optString("account", account));
					onlineInfo = online.toString();
					log("signed in as " + account);
					ret = DR_OK;
				} catch (RefusedException e) {
					loginErr = e.getMessage();
					log("sign-in of " + account + " refused: " + e.getMessage());
					ret = DR_FAIL;
				} catch (Exception e) {
					loginErr = LOGIN_ERR_GATEWAY;
					log("sign-in of " + account + " failed: " + e.getMessage());
					ret = DR_FAIL;
				}
				callback.onLoginCallBack(ret);
			}
		});
		thread.start();
		return thread.getId();
	}

	/**
	 * Message of the last failed sign-in.
	 */
	public String getLoginErr(int type) {
		return loginErr;
	}

	/**
	 * Signs out on a thread of its own and answers 5, or 9 when the gateway did not.
	 */
	public void DrLogout(String param, final JniLogoutCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int ret;
				try {
					call("POST", "/drcom/logout", "");
					JSONObject online = new JSONObject();
					online.put("isOnline", false);
					online.put("netstatus", STATUS_OFFLINE);
					onlineInfo = online.toString();
					log("signed out");
					ret = DR_OK;
				} catch (Exception e) {
					log("sign-out failed: " + e.getMessage());
					ret = DR_FAIL;
				}
				callback.onLogoutCallBack(ret);
			}
		}).start();
	}

	/**
	 * OnlineInfo fields from a status answer.
	 */
	private static JSONObject toOnlineInfo(JSONObject status) throws JSONException {
		boolean online = status.optBoolean("online");
		JSONObject info = new JSONObject();
		info.put("isOnline", online);
		info.put("netstatus", online ? STATUS_ONLINE : STATUS_OFFLINE);
		info.put("loginAccount", status.optString("account"));
		info.put("time", status.optLong("time"));
		info.put("flow", status.optLong("flow"));
		return info;
	}

	private void saveConfig() {
		JniSaveConfigCallBack callBack = saveConfigCallBack;
		if (callBack != null) {
			try {
				callBack.onSaveConfigCallBack(new JSONObject().put("gateway", gateway).toString().getBytes("UTF-8"));
			} catch (Exception e) {
				log("config not handed over: " + e.getMessage());
			}
		}
	}

	/**
	 * The gateway's answer to one request (form body for POST). Throws RefusedException with reMsg
	 * for a reCode other than "00", and IOException when the gateway gave no HTTP 200.
	 */
	private JSONObject call(String method, String path, String body) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(gateway + path).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException(method + " " + path + ": HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				text.write(buffer, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(text.toString("UTF-8"));
			if (!"00".equals(answer.optString("reCode"))) {
				throw new RefusedException(answer.optString("reMsg"));
			}
			return answer;
		} finally {
			conn.disconnect();
		}
	}

	private synchronized void log(String msg) {
		Log.i(TAG, msg);
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg;
		if (logPath == null) {
			pendingLog.add(line);
		} else {
			append(Collections.singletonList(line));
		}
	}

	private void append(List<String> lines) {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(logPath, true), "UTF-8");
			try {
				for (String line : lines) {
					writer.write(line + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "dial log not written: " + e);
		}
	}

	/**
	 * The gateway answered with a reCode other than "00"; the message is its reMsg.
	 */
	private static class RefusedException extends IOException {
		RefusedException(String reMsg) {
			super(reMsg);
		}
	}
}
