/*
 * Helpers for downloaded content: hashed file names, a download folder named after the package
 * under the external storage directory, millisecond-to-HH:MM:SS formatting and bitmap decoding.
 * Failures are absorbed into fallback values instead of being thrown.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.rendavio.android.apps.libs.FileUtil;
import org.rendavio.android.apps.libs.TextUtil;

public class ContentsUtil {
	/** 名前を作成します。
	 * @param packagePath パッケージパス
	 * @param originalName オリジナルのファイル名
	 * @param extension 拡張子
	 * @return 作成したファイル名
	 */
	public static String makeFileName(String packagePath, String originalName, String extension) {
		String nm = "";
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(packagePath);
			sb.append("_");
			sb.append(originalName);
			// The MD5 of "packagePath_originalName" makes the name deterministic, so the same
			// source maps to the same file. Any exception returns "" with no extension.
			nm = TextUtil.stringMd5(sb.toString());
			nm = nm + "." + extension;
			
		}catch(Exception e) {
			
		}
		return nm;
	}

	/** ダウンロードパスを取得します。
	 * @param ctx コンテキスト
	 * @param trailingSlash 一番後ろにスラッシュ(/)をつける場合はtrue, つけない場合はfalse
	 * @return ダウンロードパス
	 */
	public static String getDownloadPath(Context ctx, boolean trailingSlash) {
		if (trailingSlash) {
			// Both branches share the same base; only the trailing separator differs.
			return FileUtil.getSdcardDir(true) + ctx.getPackageName() + File.separator;
		}
		return FileUtil.getSdcardDir(true) + ctx.getPackageName();
	}

	/** ダウンロードディレクトリを作成します。
	 */
	public static void makeDownloadDir(Context ctx) {
		File f = new File(getDownloadPath(ctx, false));
		FileUtil.makeDirs(f);
	}
	
	/** 数値を時分秒文字列に変換します。
	 * @param timeStr ミリ秒数値文字列
	 */
	public static String parseTime(String timeStr) {
		try {
			// Non-numeric or null input falls into the catch and yields 00:00:00.
			int time = Integer.parseInt(timeStr);
			return parseTime(time);
		}catch(Exception e) {
			return String.format("%02d:%02d:%02d", 0, 0, 0);
		}
	}

	/** 数値を時分秒文字列に変換します。
	 * @param time ミリ秒数値
	 */
	public static String parseTime(int time) {
		int hours   = 0;
		int minutes = 0;
		int seconds = 0;
		// Truncates to whole seconds, then splits. For example, 3725000 ms gives 3725 s, which is
		// 1 h with 125 s left, then 2 min and 5 s, so 01:02:05. Hours are not wrapped at 24, so
		// 90000000 ms gives 25:00:00.
		time /= 1000;
		hours   = time / 3600;
		time    = time % 3600;
		minutes = time / 60;
		time    = time % 60;
		seconds = time;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/** ビットマップを取得します。
	 * @param f ファイル
	 * @return ビットマップ画像
	 */
	public static Bitmap getBitmap(String f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A 16 KiB scratch buffer for the decoder. The method returns null if decoding fails
			// or throws.
			options.inTempStorage = new byte[16 * 1024];
			b = BitmapFactory.decodeFile(f, options);
		}catch(Exception e) {
			
		}
		return b;
	}

}
