/*
 * Plain holder with public fields and no logic; isOnline and netstatus sit side by side, and
 * nothing in this class keeps them in step.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Portal state of this device, parsed from the native online info JSON. statusType is filled in
 * by BaseDial from netstatus and the protocol type (584 online, 640 signed out ...).
 */
public class OnlineInfo {
	/**
	 * Stays 0 until filled in; it is not read from the JSON itself.
	 */
	public int statusType;
	/** Native status code: 1 online, -1 signed out. */
	public int netstatus;
	public boolean isOnline;
	public String loginAccount;
	/** Seconds online. */
	public long time;
	/** Bytes used. */
	public long flow;
	public int checkresult;
	public String name;
	public String type;
	public String carrier;
}
