/*
 * Wraps one LoginInfo, which stays null until setLoginInfo is called.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Sign-in parameters handed to the native client as JSON.
 */
public class LoginParam {
	private LoginInfo loginInfo;

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
}
