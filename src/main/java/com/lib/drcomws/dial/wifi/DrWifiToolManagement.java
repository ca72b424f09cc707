/*
 * Reads the connected Wi-Fi's address, SSID, BSSID and DNS servers from the WifiManager, and
 * classifies the network before portal calls. checkNetStatus starts a thread, reports onStart, and
 * then reports exactly one outcome, chosen from DrNetWorkUtil's network type. The static readers
 * fetch the WifiManager anew on each call. The singleton only holds the application context that
 * checkNetStatus needs.
 */
package com.lib.drcomws.dial.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lib.drcomws.dial.net.DrNetWorkUtil;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;
import com.lib.drcomws.dial.net.NetstatusListener;

/**
 * The Wi-Fi in use, from the WifiManager, and the network check that comes before portal calls.
 */
public class DrWifiToolManagement {
	private static DrWifiToolManagement instance;
	private Context mContext;

	private DrWifiToolManagement(Context context) {
		// Keeps the application context, so the static instance does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized lazy creation; the context passed in later calls is ignored.
	 */
	public static synchronized DrWifiToolManagement getInstance(Context context) {
		if (instance == null) {
			instance = new DrWifiToolManagement(context);
		}
		return instance;
	}

	/**
	 * Runs on a thread of its own, so the portal calls the listener makes do not run on the
	 * caller's thread. Wi-Fi counts as having an address when its IP is not 0.0.0.0; any network
	 * other than Wi-Fi or mobile counts as none.
	 */
	public void checkNetStatus(final NetstatusListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				NetworkType type = DrNetWorkUtil.getCurrentNetworkType(mContext);
				if (type == NetworkType.WiFi) {
					listener.onWifiStatusCallBack(!"0.0.0.0".equals(getIpAddress(mContext)));
				} else if (type == NetworkType.Mobile) {
					// The mobile network is not checked; it is always reported as usable.
					listener.onMobilenetStatusCallBack(true);
				} else {
					// Covers both NotNet and UnKnown.
					listener.onNonet();
				}
			}
		}).start();
	}

	/**
	 * Dotted Wi-Fi address, 0.0.0.0 when there is none.
	 */
	public static String getIpAddress(Context context) {
		return intToIp(getWifiManager(context).getConnectionInfo().getIpAddress());
	}

	/**
	 * SSID without the surrounding quotes.
	 */
	public static String getCurrentSSID(Context context) {
		String ssid = getWifiManager(context).getConnectionInfo().getSSID();
		// Quotes are stripped only when both end quotes are present; length > 1 stops a lone quote
		// character from counting as both.
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public static String getCurrentBSSID(Context context) {
		return getWifiManager(context).getConnectionInfo().getBSSID();
	}

	public static String getDNS(Context context) {
		// dns1 uses the same byte order as the IP address, so the same conversion applies; 0 gives
		// 0.0.0.0.
		return intToIp(getWifiManager(context).getDhcpInfo().dns1);
	}

	public static String getDNS2(Context context) {
		return intToIp(getWifiManager(context).getDhcpInfo().dns2);
	}

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The WifiManager gives addresses as an int with the first byte lowest.
	 */
	private static String intToIp(int ip) {
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
