/*
 * Hashes a string with MD5 and spells out the 16-byte digest as 32 lower-case hex characters.
 */
package com.lib.drcomws.dial.Tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hex digest.
 */
public class DrAES128 {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String toMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so %02x always gives two digits; for
				// example, byte -1 becomes ff and byte 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen; it is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
