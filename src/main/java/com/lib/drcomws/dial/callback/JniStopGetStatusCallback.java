/*
 * One-method listener called with the result code of stopping status queries.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of stopping the status query: 5 when stopped.
 */
public interface JniStopGetStatusCallback {
	void onStopGetHttpStatusCallBack(int ret);
}
