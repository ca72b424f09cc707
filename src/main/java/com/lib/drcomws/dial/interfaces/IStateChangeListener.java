/*
 * Listener told of portal state changes and of network changes, which begin with a start call and
 * end with the new network type.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.net.DrNetWorkUtil.NetworkType;

/**
 * Portal state and network changes.
 */
public interface IStateChangeListener {
	void OnStateChange(OnlineInfo obj);

	void OnNetworkChangeStart();

	void OnNetworkChangeEnd(NetworkType type);
}
