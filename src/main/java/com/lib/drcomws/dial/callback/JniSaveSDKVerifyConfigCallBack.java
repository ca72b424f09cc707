/*
 * Receives the verify config as raw bytes for the receiver to store.
 */
package com.lib.drcomws.dial.callback;

/**
 * The native client hands over its key verification config to be kept by the app.
 */
public interface JniSaveSDKVerifyConfigCallBack {
	void onSaveSDKVerifyConfigCallBack(byte[] data);
}
