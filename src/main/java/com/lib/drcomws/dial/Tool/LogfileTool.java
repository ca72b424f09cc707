/*
 * Builds paths under the external storage root: newFile for a named folder and file, and
 * getFilePath for a per-day log file in the DialLog folder.
 */
package com.lib.drcomws.dial.Tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the dial package on the external storage.
 */
public class LogfileTool {
	private static final String TAG = "LogfileTool";
	private static final String LOG_DIR = "DialLog";

	/**
	 * Makes the folder and the empty file if they are missing, and returns the file path; when the
	 * file cannot be made, the path is returned all the same and the caller's write fails.
	 */
	public String newFile(String dirName, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// The result is ignored; if the folder cannot be made, createNewFile below throws and the
		// error is only logged.
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			// Returns false when the file already exists, which leaves its content as it is.
			file.createNewFile();
		} catch (IOException e) {
			Log.w(TAG, "not made: " + file + ": " + e);
		}
		return file.getPath();
	}

	/**
	 * Path of the day's log file for the name, e.g. DialLog/HaiWeiTong_20240131.log. All logs share
	 * one folder, which is not made here.
	 */
	public String getFilePath(String name) {
		// Locale.US keeps the digits Western whatever the device language; the day comes from the
		// device's time zone, so the name changes at local midnight.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		return new File(new File(Environment.getExternalStorageDirectory(), LOG_DIR), name + "_" + day + ".log").getPath();
	}
}
