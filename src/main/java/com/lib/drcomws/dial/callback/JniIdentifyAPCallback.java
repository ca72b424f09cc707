/*
 * One-method listener called with the result code of an AP identification.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of an AP identification: 5 when the AP was identified.
 */
public interface JniIdentifyAPCallback {
	void onIdentifyAPCallBack(int ret);
}
