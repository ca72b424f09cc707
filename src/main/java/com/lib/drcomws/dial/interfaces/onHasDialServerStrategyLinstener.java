/*
 * Listener for a strategy check; onNoUpdate also passes on the result code.
 */
package com.lib.drcomws.dial.interfaces;

/**
 * Outcome of a strategy update check.
 */
public interface onHasDialServerStrategyLinstener {
	void onHasUpdate();

	void onNoUpdate(int ret);
}
