/*
 * Hashes a string with MD5 and writes the 16 digest bytes as 32 hex characters.
 */
package com.evritro.app.okhttplib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Util {

	/**
	 * 字符串(UTF-8)的 32 位十六进制 MD5, upperCase 为 true 时用大写字母
	 */
	public static String MD5StringTo32Bit(String str, boolean upperCase) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5, so this branch should not run; the checked
			// exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			// b & 0xff turns a negative byte such as -1 into 255, which gives "ff" and not a
			// sign-extended value.
			sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
		}
		return sb.toString();
	}

}
