/*
 * Listener for a protocol fetch that may answer first from the cache and then with fresh info, or
 * else report a failure code.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.AuthProtocolInfo;

/**
 * Protocol fetch results: cached info, freshly fetched info, or the failure code.
 */
public interface IGetProtalinfoListener {
	void OnCacheResult(AuthProtocolInfo authProtocolInfo);

	void OnAuthResult(AuthProtocolInfo authProtocolInfo);

	void OnFail(int errorcode);
}
