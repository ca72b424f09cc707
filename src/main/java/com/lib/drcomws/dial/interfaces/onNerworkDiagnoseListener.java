/*
 * Listener for a diagnosis: onStep is called for each step and onResult with the final result.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.DiagnoseResult;

/**
 * Steps and result of a network diagnosis.
 */
public interface onNerworkDiagnoseListener {
	void onStep(int ret, String detail);

	void onResult(DiagnoseResult result);
}
