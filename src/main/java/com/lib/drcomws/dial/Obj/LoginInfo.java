/*
 * Public fields with no checks; simCarrier stays 0 unless set.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Portal account and password for a sign-in.
 */
public class LoginInfo {
	public String loginID;
	public String loginPass;
	public int simCarrier;
}
