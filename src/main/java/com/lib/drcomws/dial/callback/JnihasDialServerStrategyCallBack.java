/*
 * One-method listener given both the result code and the strategy info JSON text.
 */
package com.lib.drcomws.dial.callback;

/**
 * Result of a strategy check: the code and the strategy info JSON (updateflag 1 means an update).
 */
public interface JnihasDialServerStrategyCallBack {
	void onHasServerStrategyCallback(int ret, String str);
}
