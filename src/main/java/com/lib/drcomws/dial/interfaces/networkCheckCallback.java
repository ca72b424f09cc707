/*
 * Listener for an AP check: it gets either the AP info or a failure code.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.APInfo;

/**
 * Result of an AP check.
 */
public interface networkCheckCallback {
	void onResult(APInfo info);

	void onFail(int errorcode);
}
