/*
 * Encrypts strings with Blowfish in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of a key
 * string, and carries the ciphertext as single-line Base64. encrypt and decrypt both build a new
 * Cipher through the same helper, so text decrypts only with the key it was encrypted with.
 */
package org.rendavio.android.apps.libs;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish暗号化ユーティリティ。暗号文はBase64の1行の文字列で扱う。
 */
public class Blowfish {

	/**
	 * 暗号化する
	 * @param key
	 * @param text
	 * @return Base64文字列（改行なし）
	 * @throws Exception
	 */
	public static String encrypt(String key, String text) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * 復号する
	 * @param key
	 * @param text encryptの結果
	 * @return 復号した文字列、復号できないときは空文字
	 */
	public static String decrypt(String key, String text) {
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
			// Any failure, such as malformed Base64, a wrong key or bad padding, ends in the catch
			// below. An empty result therefore cannot be told apart from an encrypted empty
			// string.
			byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.d("Blowfish", "decrypt failed: " + e);
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		// A key length the provider rejects makes init throw. encrypt passes that exception on,
		// and decrypt turns it into "".
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
		return cipher;
	}
}
