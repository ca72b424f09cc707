package com.lib.drcomws.dial.Tool;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding) encoding of the saved settings, as Base64 text, and the MD5 hex
 * digest.
 */
public class DrAES128 {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] KEY = "dial.setting.key".getBytes(UTF8);
	private static final byte[] IV = "dial.setting.iv.".getBytes(UTF8);

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String toMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String plain) throws GeneralSecurityException {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static String decrypt(String encoded) throws GeneralSecurityException {
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
		return new String(data, UTF8);
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
