/*
 * Holds the column names and a mutable record for one play unit, a smaller form of the item record
 * with category, unit name, title, order and update time. Its order column is "_orderby", not
 * "_order", so DEFAULT_SORT_ORDER reads "_orderby ASC,_unit_name ASC".
 */
package org.rendavio.android.apps.alohasoundplayer.provider.entity;

/**
 * 再生ユニットのエンティティ。
 */
public final class Eplayunit {
	/** カテゴリ名 */
	public static final String CATEGORY = "_category";

	/** ユニット名 */
	public static final String UNIT_NAME = "_unit_name";

	/** タイトル */
	public static final String TITLE = "_title";

	/** 表示順 */
	public static final String ORDERBY = "_orderby";

	/** 更新日時 */
	public static final String UPDATED = "_updated";

	/** ソート順：表示順昇順、ユニット名昇順 */
	public static final String DEFAULT_SORT_ORDER = ORDERBY + " ASC," + UNIT_NAME + " ASC";

	/** カテゴリ情報 */
	public String category = "";

	/** ユニット名 */
	public String unit_name = "";

	/** タイトル */
	public String title = "";

	/** 表示順 */
	public int orderby = 1;

	/** 更新日時 */
	public String updated = "";

	/**
	 * Dumps the five fields under the header "[Eplayunit]", one labelled line each, ending with a
	 * newline.
	 */
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[Eplayunit]\n");
		sb.append("category : " + category);
		sb.append("\n");
		sb.append("unit_name: " + unit_name);
		sb.append("\n");
		sb.append("title    : " + title);
		sb.append("\n");
		sb.append("orderby  : " + orderby);
		sb.append("\n");
		sb.append("updated  : " + updated);
		sb.append("\n");

		return sb.toString();
	}
}
