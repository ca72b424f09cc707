/*
 * Plain holder with public fields and no logic; carrier holds a list of carrier entries, each an
 * id, a name and a suffix, and feature holds a web url and an auth type.
 */
package com.lib.drcomws.dial.Obj;

import java.util.List;

/**
 * Protocol info, parsed from the native protocol info JSON: the protocol type (a number in a
 * string) and the online info fetched with it.
 */
public class AuthProtocolInfo {
	public String type;
	public String name;
	public String schoolinfo;
	public OnlineInfo OnlineInfo;
	public CarrierBean carrier;
	public FeatureBean feature;

	public static class CarrierBean {
		public List<DataBean> data;

		public static class DataBean {
			public String id;
			public String name;
			public String suffix;
		}
	}

	public static class FeatureBean {
		public String weburl;
		public String authType;
	}
}
