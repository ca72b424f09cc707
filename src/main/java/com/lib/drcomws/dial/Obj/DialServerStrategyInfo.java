/*
 * Read-only holder: updateflag has no setter, so it is 0 unless filled from parsed JSON.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Strategy check answer; updateflag 1 means a newer strategy is available.
 */
public class DialServerStrategyInfo {
	private int updateflag;

	public int getUpdateflag() {
		return updateflag;
	}
}
