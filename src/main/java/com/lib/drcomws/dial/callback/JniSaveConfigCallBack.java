/*
 * Receives the config as raw bytes; the receiver decides how to keep them.
 */
package com.lib.drcomws.dial.callback;

/**
 * The native client hands over its config to be kept by the app.
 */
public interface JniSaveConfigCallBack {
	void onSaveConfigCallBack(byte[] data);
}
