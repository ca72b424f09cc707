/*
 * Listener with no arguments: the caller learns only whether the fetch succeeded or failed.
 */
package com.lib.drcomws.dial.interfaces;

/**
 * One-shot outcome of a protocol fetch.
 */
public interface onGetAuthProtocalListener {
	void onSuccess();

	void onFail();
}
