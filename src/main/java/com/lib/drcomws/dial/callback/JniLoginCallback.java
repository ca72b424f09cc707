/*
 * One-method listener called with the result code of a sign-in.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of a sign-in: 5 when signed in.
 */
public interface JniLoginCallback {
	void onLoginCallBack(int ret);
}
