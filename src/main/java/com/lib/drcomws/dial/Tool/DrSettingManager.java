/*
 * Keeps two strings, the config and the verify config, in one JSON object held in memory and
 * mirrored to a file on external storage. The singleton loads the file once, when it is first
 * made. Each save puts the key into the object and then rewrites the whole file, so memory stays
 * ahead of disk if the write fails. Reads come only from memory, and all access to the object goes
 * through synchronized methods of the one instance.
 */
package com.lib.drcomws.dial.Tool;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings the native client hands over to be kept: its config and its key verify config. They are
 * kept in one file beside the protocol database.
 */
public class DrSettingManager {
	private static final String TAG = "DrSettingManager";
	private static final String DIR = "DuodianDB";
	private static final String FILE = "drsetting.dat";
	private static final String KEY_CONFIG = "config";
	private static final String KEY_VERIFY = "verify";

	private static DrSettingManager instance;
	/**
	 * In-memory copy of the file; it is never null, because load falls back to an empty object.
	 */
	private JSONObject settings;

	private DrSettingManager() {
		settings = load();
	}

	public static synchronized DrSettingManager getInstance() {
		if (instance == null) {
			instance = new DrSettingManager();
		}
		return instance;
	}

	public synchronized void saveConfig2(String config) {
		put(KEY_CONFIG, config);
	}

	public synchronized void saveVerifyConfig(String config) {
		put(KEY_VERIFY, config);
	}

	/**
	 * "" when none was saved.
	 */
	public synchronized String getVerifyConfig() {
		return settings.optString(KEY_VERIFY);
	}

	/**
	 * True until the native client has saved its config once; until then it is given the old
	 * parameters to take over.
	 */
	public synchronized boolean isNeed2Syc() {
		// optString gives "" for a missing key, so a missing config and a saved empty string both
		// count as not yet synced.
		return settings.optString(KEY_CONFIG).equals("");
	}

	/**
	 * No earlier settings version was ever kept by this app, so there are no old parameters: an
	 * empty object.
	 */
	public JSONObject getOldParamJSONObject() {
		return new JSONObject();
	}

	/**
	 * The saved config, or an empty object when it is missing or not JSON.
	 */
	public synchronized JSONObject getConfigJsonobj() {
		try {
			// The "{}" default makes a missing key parse to an empty object without reaching the
			// catch.
			return new JSONObject(settings.optString(KEY_CONFIG, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private void put(String key, String value) {
		try {
			// Memory is updated first; if the file write below fails, the new value is still
			// served until the process ends.
			settings.put(key, value);
		} catch (JSONException e) {
			return;
		}
		try {
			// Writes the whole object rather than only the changed key, overwriting the file each
			// time.
			OutputStream out = new FileOutputStream(new LogfileTool().newFile(DIR, FILE));
			try {
				out.write(settings.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "settings not saved: " + e);
		}
	}

	/**
	 * An empty, missing or unreadable file gives empty settings.
	 */
	private JSONObject load() {
		try {
			File file = new File(new LogfileTool().newFile(DIR, FILE));
			// newFile makes the file if it is missing, so a first run reads a file of length 0 and
			// the buffer is empty.
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int read = 0;
				// read may return fewer bytes than asked for, so the loop runs until the buffer is
				// full or the stream ends.
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
			} finally {
				in.close();
			}
			// An empty file would not parse as JSON, so it goes straight to the empty object.
			if (data.length > 0) {
				return new JSONObject(new String(data, "UTF-8"));
			}
		} catch (Exception e) {
			Log.w(TAG, "settings not read: " + e);
		}
		return new JSONObject();
	}
}
