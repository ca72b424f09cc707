/*
 * One-method listener called with the result code of a sign-out.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of a sign-out: 5 when signed out.
 */
public interface JniLogoutCallback {
	void onLogoutCallBack(int ret);
}
