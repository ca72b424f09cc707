/*
 * One-method listener called with the result code of a status query.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of a status query: 1 online, -1 signed out, -37 when the portal gave no answer.
 */
public interface JniGetStatusCallback {
	void onGetHttpStatusCallBack(int ret);
}
