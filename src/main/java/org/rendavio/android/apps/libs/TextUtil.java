/*
 * Small string helpers: a test for null or empty, and an MD5 digest written as lowercase hex.
 */
package org.rendavio.android.apps.libs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文字列ユーティリティ
 */
public class TextUtil {

	/**
	 * nullまたは空文字のときにtrueを返す
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * MD5ハッシュの16進文字列（32文字）を返す
	 * @param s
	 * @return
	 */
	public static String stringMd5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as a positive number, and %032x pads with leading zeros. A
			// digest whose first byte is 0x00 therefore still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// The Java platform requires every implementation to offer MD5, so this line is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}
}
