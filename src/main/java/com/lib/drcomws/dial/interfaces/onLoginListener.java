/*
 * Listener for a sign-in: success carries the online info, failure carries a message text.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.OnlineInfo;

/**
 * Outcome of a portal sign-in: the online info, or the error message.
 */
public interface onLoginListener {
	void onSuccess(OnlineInfo onlineInfo);

	void onFail(String ErrorMsg);
}
