/*
 * Listener for a sign-out: it gets either success or failure with its error code.
 */
package com.lib.drcomws.dial.interfaces;

/**
 * Outcome of a portal sign-out.
 */
public interface onLogoutListener {
	void onSuccess();

	void onFail(int errcode);
}
