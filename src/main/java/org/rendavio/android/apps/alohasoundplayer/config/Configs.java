/*
 * Works out where a play item's media and recording files live, both as file paths and as content
 * URI strings. It also maps the item's category to one of three pattern ids. The file path methods
 * build on getPrivateFilesDir and create each directory they name, so calling them touches
 * storage.
 */
package org.rendavio.android.apps.alohasoundplayer.config;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.FileUtil;

public class Configs {
	/**
	 * Only the categories listed here have a pattern id. getPatternIdForPlayItem unboxes the
	 * lookup result, so an unlisted or null category throws a NullPointerException.
	 */
	@SuppressWarnings("serial")
	private final Map<String, Integer> mPatternMap = new HashMap<String, Integer>() {
		{
			// pattern 1
			put("01shadowing", PATTERN_1);
			put("02shadowing", PATTERN_1);
			put("03shadowing", PATTERN_1);

			// pattern 3
			put("04business", PATTERN_3);
			put("05english_expression", PATTERN_3);
			put("07toeic_chant", PATTERN_3);
			put("10japan_talk", PATTERN_3);
			
			// pattern 2
			put("06toeic_listening", PATTERN_2);
			put("08interview", PATTERN_2);
			put("09speech", PATTERN_2);
		}
	};

	private Context mContext = null;
	
	public static final int PATTERN_1 = 1;
	public static final int PATTERN_2 = 2;
	public static final int PATTERN_3 = 3;

	public Configs(Context context) {
		this.mContext = context;
	}
	
	/**
	 * アプリのプライベートファイルを格納するディレクトリのパス文字列を取得する
	 * 
	 * @param addSeparator 末尾にセパレータをつけるか
	 * @return
	 */
	public String getPrivateFilesDir(boolean addSeparator) {
		// The private directory sits under the app's internal files directory. For example, /f
		// gives /f/private, or /f/private/ when addSeparator is true.
		File dir = mContext.getFilesDir();
		
		StringBuffer privateDir = new StringBuffer();
		privateDir.append(dir.getPath());
		privateDir.append(File.separator);
		privateDir.append("private");
		if(addSeparator == true) privateDir.append(File.separator);
		
		/* ディレクトリ作成 */
		FileUtil.makeDirs(privateDir.toString());
		
		return privateDir.toString();
	}
	
	/**
	 * 対象カテゴリのファイル格納基本パス文字列を取得する
	 * 
	 * @param playItem
	 * @return
	 */
	public String getBasePathForPlayItem(Eplayitem playItem) {
		/* アプリのプライベートファイルを格納するディレクトリ + カテゴリ名を取得 */
		StringBuffer sb = new StringBuffer();
		// Passing false here avoids a doubled separator before the category, which is added as a
		// subdirectory and created if absent.
		sb.append(getPrivateFilesDir(false));
		sb.append(File.separator);
		sb.append(playItem.category);

		/* ディレクトリ作成 */
		FileUtil.makeDirs(sb.toString());
		
		return sb.toString();
	}
	
	/**
	 * 対象のPlayItemのいわゆるデータの部分のファイル名を取得する
	 * 
	 * @param playItem
	 * @return
	 */
	public String getMediaFileNameForPlayItem(Eplayitem playItem) {
		// The name is the last path segment of the item's data URI. For example, .../unit/a.mp3
		// gives a.mp3, while a URI with no path segments makes get(-1) throw.
		List<String> paths = Uri.parse(playItem.data).getPathSegments();
		return paths.get(paths.size() - 1);
	}
	
	/**
	 * 対象のPlayItemのいわゆる録音ファイルの部分のファイル名を取得する
	 * 
	 * @param playItem
	 * @return
	 */
	public String getRecordFileNameForPlayItem(Eplayitem playItem) {
		// The media extension stays in the name, so a.mp3 becomes a.mp3_record.mp4.
		return getMediaFileNameForPlayItem(playItem) + "_record.mp4";
	}
	
	/**
	 * 録音ファイルまでの絶対パスを取得する
	 *  
	 * @param playItem
	 * @return
	 */
	public String getRecordFilePathForPlayItem(Eplayitem playItem) {
		StringBuffer sb = new StringBuffer();
		sb.append(getBasePathForPlayItem(playItem));
		sb.append(File.separator);
		sb.append(getRecordFileNameForPlayItem(playItem));
		
		return sb.toString();
	}
	
	/**
	 * 録音ファイルまでのUriの文字列を取得する
	 *  
	 * @param playItem
	 * @return
	 */
	public String getRecordFileUriForPlayItem(Eplayitem playItem) {
		StringBuffer sb = new StringBuffer();
		// Builds the same category and file name tail as getRecordFilePathForPlayItem, but under
		// the provider's content URI, using File.separator as the URI separator. Unlike the file
		// path methods, it creates no directory.
		sb.append(PrivateContentProvider.CONTENT_URI.toString());
		sb.append(File.separator);
		sb.append(playItem.category);
		sb.append(File.separator);
		sb.append(getRecordFileNameForPlayItem(playItem));
		
		return sb.toString();
	}
	
	public int getPatternIdForPlayItem(Eplayitem playItem) {
		return mPatternMap.get(playItem.category);
	}
}
