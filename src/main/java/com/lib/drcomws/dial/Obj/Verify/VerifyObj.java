/*
 * Two-part holder: initcheck carries the app key, the package name and the enablecheck flag, and
 * config carries the saved verify config; both parts are set through setters and nothing here
 * reads them.
 */
package com.lib.drcomws.dial.Obj.Verify;

/**
 * App key check handed to the native client as JSON: the key, the package, and the verify config
 * saved from an earlier check.
 */
public class VerifyObj {
	private InitcheckBean initcheck;
	private ConfigBean config;

	public void setInitcheck(InitcheckBean initcheck) {
		this.initcheck = initcheck;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public static class InitcheckBean {
		private String appkey;
		/**
		 * Stays 0 unless setEnablecheck is called, since an int field defaults to 0.
		 */
		private int enablecheck;
		private String packagename;

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}

		public void setEnablecheck(int enablecheck) {
			this.enablecheck = enablecheck;
		}

		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}
	}

	/**
	 * The verify config the native client handed over to be saved.
	 */
	public static class ConfigBean {
	}
}
