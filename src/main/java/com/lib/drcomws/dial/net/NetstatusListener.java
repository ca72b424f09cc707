/*
 * Listener fed by checkNetStatus on its own worker thread, so its methods never run on the
 * caller's thread.
 */
package com.lib.drcomws.dial.net;

/**
 * Outcome of DrWifiToolManagement.checkNetStatus: onStart, then one of the others.
 */
public interface NetstatusListener {
	void onStart();

	/**
	 * Wi-Fi is the active network; hasIp tells whether it has an address.
	 */
	void onWifiStatusCallBack(boolean hasIp);

	/**
	 * checkNetStatus always passes true here.
	 */
	void onMobilenetStatusCallBack(boolean mobileStatus);

	void onNonet();
}
