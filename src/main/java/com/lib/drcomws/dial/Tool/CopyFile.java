/*
 * Process-wide singleton that holds the application context, so every caller uses the same asset
 * manager; copyBigDataToSD streams one asset into a file path.
 */
package com.lib.drcomws.dial.Tool;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files from the app assets.
 */
public class CopyFile {
	private static CopyFile instance;
	private Context mContext;

	private CopyFile(Context context) {
		// Keeps the application context rather than the one passed in, so the static instance does
		// not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two first calls cannot each make an instance; later calls ignore their
	 * context argument.
	 */
	public static synchronized CopyFile getSingleCopyFile(Context context) {
		if (instance == null) {
			instance = new CopyFile(context);
		}
		return instance;
	}

	/**
	 * Copies the asset to the path in blocks. Throws when the asset is missing.
	 */
	public void copyBigDataToSD(String path, String assetName) throws IOException {
		InputStream in = mContext.getAssets().open(assetName);
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int length;
			// Stops at end of stream, when read returns -1.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			// Both streams are closed even when a read or write throws, and the output file may
			// then be left partly written.
			in.close();
			out.close();
		}
	}
}
