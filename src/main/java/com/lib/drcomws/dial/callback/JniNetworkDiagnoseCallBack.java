/*
 * Called once for each diagnosis step with its code and a text detail.
 */
package com.lib.drcomws.dial.callback;

/**
 * One step of a network diagnosis; step 100 ends it.
 */
public interface JniNetworkDiagnoseCallBack {
	void onNetworkDiagnoseCallBack(int ret, String detail);
}
