/*
 * One-method listener called with the result code of a protocol fetch.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of a protocol fetch: 5 when the protocol and its online info were fetched.
 */
public interface JniGetAuthProtocolCallback {
	void onGetAuthProtocolCallBack(int ret);
}
