/*
 * Holder with setters only and no getters, so nothing in Java reads the values back; callers fill
 * in the Wi-Fi and gateway fields and then hand over the whole object.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Protocol fetch parameters handed to the native client as JSON: the Wi-Fi in use and the portal
 * gateway.
 */
public class AuthProtocolParam {
	private String strBSSID;
	private String strDNSIP;
	private String strDNSIP2;
	private String strSSID;
	private String strWiFiIP;
	private String strGateway;
	/**
	 * Stays 0 unless setNeedVerify is called, since an int field defaults to 0.
	 */
	private int needVerify;

	public void setStrBSSID(String strBSSID) {
		this.strBSSID = strBSSID;
	}

	public void setStrDNSIP(String strDNSIP) {
		this.strDNSIP = strDNSIP;
	}

	public void setStrDNSIP2(String strDNSIP2) {
		this.strDNSIP2 = strDNSIP2;
	}

	public void setStrSSID(String strSSID) {
		this.strSSID = strSSID;
	}

	public void setStrWiFiIP(String strWiFiIP) {
		this.strWiFiIP = strWiFiIP;
	}

	public void setStrGateway(String strGateway) {
		this.strGateway = strGateway;
	}

	public void setNeedVerify(int needVerify) {
		this.needVerify = needVerify;
	}
}
