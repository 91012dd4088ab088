package org.rendavio.android.apps.libs;

import android.util.Log;

/**
 * ログ出力ユーティリティ
 */
public class Logger {

	/**
	 * デバッグログを出力する
	 * @param tag
	 * @param message
	 */
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
