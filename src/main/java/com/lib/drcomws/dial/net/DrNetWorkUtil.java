/*
 * Static helpers over the ConnectivityManager's active network and over the airplane mode setting.
 * getCurrentNetworkType and IsNetWorkEnable share getActiveNetworkInfo, so both look at the same
 * network.
 */
package com.lib.drcomws.dial.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network type of the device, from the ConnectivityManager.
 */
public class DrNetWorkUtil {

	public enum NetworkType {
		WiFi, Mobile, AirplaneMode, NotNet, UnKnown
	}

	/**
	 * The type of the connected active network: WiFi, Mobile, NotNet when there is none, UnKnown for
	 * other kinds.
	 */
	public static NetworkType getCurrentNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is still connecting counts as no network.
		if (info == null || !info.isConnected()) {
			return NetworkType.NotNet;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WiFi;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.Mobile;
		}
		// For example, an Ethernet network as the active network gives UnKnown.
		return NetworkType.UnKnown;
	}

	public static boolean getAirplaneMode(Context context) {
		// Reads the global setting, which defaults to 0 (off) when unset; any non-zero value means
		// on. getCurrentNetworkType never returns AirplaneMode, so callers must check this
		// separately.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True when any network is connected.
	 */
	public static boolean IsNetWorkEnable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * Returns null when no network is active; it is package-private, so only this package shares
	 * it.
	 */
	static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
