/*
 * Defines the column names and a mutable record for one playable item, kept as public fields that
 * callers read and write directly. Text fields start as empty strings, the display order starts at
 * 1, and both flags start at 0, so a new instance never holds null until a caller assigns one.
 * DEFAULT_SORT_ORDER combines two of the column constants into an ascending sort clause. toString
 * writes every field on its own labelled line for logging.
 */
package org.rendavio.android.apps.alohasoundplayer.provider.entity;

/**
 * 再生アイテムのエンティティ。
 */
public class Eplayitem {
	/** カテゴリ名 */
	public static final String CATEGORY = "_category";

	/** ユニット名 */
	public static final String UNIT_NAME = "_unit_name";

	/** アイテム名 */
	public static final String ITEM_NAME = "_item_name";

	/** タイトル */
	public static final String TITLE = "_title";

	/** 音声データファイル */
	public static final String DATA = "_data";

	/** テキストデータ（１） */
	public static final String TEXT1 = "_text1";

	/** テキストデータ（２） */
	public static final String TEXT2 = "_text2";

	/** テキストデータ（３） */
	public static final String TEXT3 = "_text3";

	/** テキストデータ（４） */
	public static final String TEXT4 = "_text4";

	/** テキストデータ（５） */
	public static final String TEXT5 = "_text5";

	/** テキストデータ（６） */
	public static final String TEXT6 = "_text6";

	/** 全ユーザ共通フラグ */
	public static final String ALLUSERS = "_allusers";

	/** ダウンロード済みフラグ */
	public static final String DOWNLOADED = "_downloaded";

	/** 表示順 */
	public static final String ORDERBY = "_order";

	/** 更新日時 */
	public static final String UPDATED = "_updated";

	/** ソート順：表示順昇順、ユニット名昇順 */
	public static final String DEFAULT_SORT_ORDER = ORDERBY + " ASC," + UNIT_NAME + " ASC";

	/** カテゴリ情報 */
	public String category = "";

	/** ユニット名 */
	public String unit_name = "";
	
	/** アイテム名 */
	public String item_name = "";

	/** タイトル */
	public String title = "";

	/** 音声ファイル */
	public String data = "";

	/** テキストデータ（１） */
	public String text1 = "";

	/** テキストデータ（２） */
	public String text2 = "";

	/** テキストデータ（３） */
	public String text3 = "";

	/** テキストデータ（４） */
	public String text4 = "";

	/** テキストデータ（５） */
	public String text5 = "";

	/** テキストデータ（６） */
	public String text6 = "";

	/** 表示順 */
	public int orderby = 1;

	/** 全ユーザ共通フラグ */
	public int allusers = 0;

	/** ダウンロード済みフラグ */
	public int downloaded = 0;

	/** 更新日時 */
	public String updated = "";

	/**
	 * Builds a multi-line dump that starts with the header "[Eplayitem]", followed by one "label:
	 * value" line per field in declaration order.
	 */
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[Eplayitem]\n");
		sb.append("category : " + category);
		sb.append("\n");
		sb.append("unit_name: " + unit_name);
		sb.append("\n");
		sb.append("item_name: " + item_name);
		sb.append("\n");
		sb.append("title    : " + title);
		sb.append("\n");
		sb.append("data     : " + data);
		sb.append("\n");
		sb.append("text1    : " + text1);
		sb.append("\n");
		sb.append("text2    : " + text2);
		sb.append("\n");
		sb.append("text3    : " + text3);
		sb.append("\n");
		sb.append("text4    : " + text4);
		sb.append("\n");
		sb.append("text5    : " + text5);
		sb.append("\n");
		sb.append("text6    : " + text6);
		sb.append("\n");
		sb.append("orderby  : " + orderby);
		sb.append("\n");
		sb.append("allusers : " + allusers);
		sb.append("\n");
		sb.append("downloaded: " + downloaded);
		sb.append("\n");
		sb.append("updated  : " + updated);
		// Each field, including the last, ends with a newline, so the result always ends with
		// "\n".
		sb.append("\n");

		// Int fields print as numbers, so a new instance shows "orderby  : 1", "allusers : 0" and
		// "downloaded: 0".
		return sb.toString();
	}
}
