/*
 * Stores lessons and their playable items in a two-table SQLite database and exposes them to other
 * components through a content provider. A UriMatcher maps the "playunit" path to the unit table
 * and "playunit/<category>" to the item table. Query, update and delete on an item URI are scoped
 * to the category in the second path segment, and insert copies that segment into the row if the
 * caller left it out. A nested open helper creates both tables and seeds one built-in unit per
 * category, with items pointing at files served by AssetsContentProvider. Every version change
 * wipes all rows and reseeds them.
 */
package org.rendavio.android.apps.alohasoundplayer.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.TextUtil;

/**
 * Only onCreate sets dbHelper, so the other provider methods rely on the system calling onCreate
 * before any of them.
 */
public class EnglishContentProvider extends ContentProvider {
	/**
	 * Tag passed to Logger for every debug line this provider writes.
	 */
	private static final String TAG = "[alohasoundplayer] EnglishContentProvider";

    /**
     * Shared first path segment of both URI patterns: unit URIs stop here and item URIs add one
     * segment naming the category.
     */
    public static final String CONTENT_PATH = "playunit";
	// The authority is the symbolic name for your provider
	public static final String AUTHORITY = "org.rendavio.android.apps.alohasoundplayer.provider.EnglishContentProvider";
	/**
	 * Base URI for unit rows; insert appends the new row id to it when it builds its result.
	 */
	public static final Uri PLAYUNIT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_PATH);
	/**
	 * Contains a literal "*" segment; insert uses it as the base of the URI it returns for a new
	 * item row.
	 */
	public static final Uri PLAYITEM_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_PATH + "/*");

    /**
     * Codes returned by mUriMatcher; every provider method switches on them to pick the table and
     * the scoping rules.
     */
    private static final int PLAYUNIT = 1;
    private static final int PLAYITEM = 2;
    /**
     * Built once in the static block and only read afterwards.
     */
    private static final UriMatcher mUriMatcher;
    /**
     * Column whitelists handed to SQLiteQueryBuilder; each entry maps a name callers may use to
     * the same name in the table.
     */
    private static HashMap<String, String> playunitProjectionMap;
    private static HashMap<String, String> playitemProjectionMap;
	
    /**
     * File name of the database that the helper opens or creates in the app's private storage.
     */
    private static final String DATABASE_NAME = "english.db";
	private static final String PLAYUNIT_TABLE_NAME = "playunit";
	private static final String PLAYITEM_TABLE_NAME = "playitem";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; a stored value below it
	 * triggers onUpgrade, which erases all rows.
	 */
	private static final int DATABASE_VERSION = 18;
	/**
	 * Created in onCreate; the database file itself opens lazily on the first getReadableDatabase
	 * or getWritableDatabase call.
	 */
	private DatabaseHelper dbHelper;
	
	// Creates a UriMatcher object.
	static {
		// NO_MATCH is the code for URIs that fit neither pattern, so they fall to the default
		// branches.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(AUTHORITY, CONTENT_PATH, PLAYUNIT);
		// "*" matches exactly one segment of any text, so "playunit/01shadowing" gives PLAYITEM,
		// while "playunit/a/b" gives no match.
		mUriMatcher.addURI(AUTHORITY, CONTENT_PATH + "/*", PLAYITEM);
		
		// Only keys listed here can appear in a query's projection; the builder rejects other
		// column names.
		playunitProjectionMap = new HashMap<String, String>();
		playunitProjectionMap.put("_category", "_category");
		playunitProjectionMap.put("_unit_name", "_unit_name");
		playunitProjectionMap.put("_title", "_title");
		playunitProjectionMap.put("_orderby", "_orderby");
		playunitProjectionMap.put("_updated", "_updated");

		// Mirrors the playitem columns built in DatabaseHelper.onCreate, so both must change
		// together.
		playitemProjectionMap = new HashMap<String, String>();
		playitemProjectionMap.put("_category", "_category");
		playitemProjectionMap.put("_unit_name", "_unit_name");
		playitemProjectionMap.put("_item_name", "_item_name");
		playitemProjectionMap.put("_title", "_title");
		playitemProjectionMap.put("_data", "_data");
		playitemProjectionMap.put("_text1", "_text1");
		playitemProjectionMap.put("_text2", "_text2");
		playitemProjectionMap.put("_text3", "_text3");
		playitemProjectionMap.put("_text4", "_text4");
		playitemProjectionMap.put("_text5", "_text5");
		playitemProjectionMap.put("_text6", "_text6");
		playitemProjectionMap.put("_order", "_order");
		playitemProjectionMap.put("_allusers", "_allusers");
		playitemProjectionMap.put("_downloaded", "_downloaded");
		playitemProjectionMap.put("_updated", "_updated");
	}

    /**
     * Owns the schema and seed data; the first call that opens the database runs onCreate or
     * onUpgrade.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context ctx) {
			// The null argument selects the default cursor factory.
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file has no tables yet; SQLiteOpenHelper wraps it in a
		 * transaction, so the tables and seed rows are committed together or not at all.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Create table playunit
			StringBuilder sb = new StringBuilder();
			sb.append("create table ");
			sb.append(PLAYUNIT_TABLE_NAME);
			sb.append("(");
			sb.append("_category");
			sb.append(" text,");
			sb.append("_unit_name");
			sb.append(" text,");
			sb.append("_title");
			sb.append(" text,");
			sb.append("_orderby");
			sb.append(" integer,");
			sb.append("_updated");
			sb.append(" date,");
			// The composite key keeps a unit name unique within its category; a second
			// ("01shadowing", "UNIT-1") row would fail to insert.
			sb.append(" primary key(").append("_category").append(",").append("_unit_name").append(")");
			sb.append(");");
			// Executed before the item table is built, and both run before initializeData, which
			// needs both tables to exist.
			db.execSQL(sb.toString());
			Logger.d(TAG, sb.toString());

			// Create table playitem
			sb = new StringBuilder();
			sb.append("create table ");
			sb.append(PLAYITEM_TABLE_NAME);
			sb.append("(");
			sb.append("_category");
			sb.append(" text,");
			sb.append("_unit_name");
			sb.append(" text,");
			sb.append("_item_name");
			sb.append(" text,");
			sb.append("_title");
			sb.append(" text,");
			sb.append("_data");
			sb.append(" text,");
			sb.append("_text1");
			sb.append(" text,");
			sb.append("_text2");
			sb.append(" text,");
			sb.append("_text3");
			sb.append(" text,");
			sb.append("_text4");
			sb.append(" text,");
			sb.append("_text5");
			sb.append(" text,");
			sb.append("_text6");
			sb.append(" text,");
			sb.append("_order");
			sb.append(" integer,");
			sb.append("_allusers");
			sb.append(" integer,");
			sb.append("_downloaded");
			sb.append(" integer,");
			sb.append("_updated");
			sb.append(" date,");
			// Items are unique per category, unit and item name; seed rows use "No.1", "No.2" and
			// so on within each unit.
			sb.append(" primary key(").append("_category").append(",").append("_unit_name").append(",").append("_item_name").append(")");
			sb.append(");");
			db.execSQL(sb.toString());
			Logger.d(TAG, sb.toString());

			// 初期データ(組み込みレッスン)
			initializeData(db);
		}

		/**
		 * The drop statements must run before onCreate, because its create statements have no "if
		 * not exists" and would fail on an existing table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Every version change drops both tables and rebuilds the schema with only the built-in
			// lessons, so all other stored rows are lost. No data is carried across versions.
			StringBuilder sb = new StringBuilder();
            sb.append("drop table if exists ");
            sb.append(PLAYUNIT_TABLE_NAME);
            Logger.d(TAG, sb.toString());
            db.execSQL(sb.toString());

            sb = new StringBuilder();
            sb.append("drop table if exists ");
            sb.append(PLAYITEM_TABLE_NAME);
            Logger.d(TAG, sb.toString());
            db.execSQL(sb.toString());
			// Reuses the first-install path, so an upgraded database ends up with the same rows as
			// a fresh install.
			onCreate(db);
		}
    }

    /**
     * Returns true to report a successful start; no database work happens here.
     */
    @Override
	public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
	}

	/**
	 * The builder enforces the projection map and any category filter, and the caller's selection
	 * and arguments are combined with that filter.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.d(TAG, "query()");
		
		// Constructs a new query builder and sets its table name
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String category;
		String orderBy = sortOrder;

		// The result code picks the table, projection map, category filter and default sort before
		// the query runs.
		switch (mUriMatcher.match(uri)) {
		case PLAYUNIT:
			qb.setTables(PLAYUNIT_TABLE_NAME);
			qb.setProjectionMap(playunitProjectionMap);
			// A null or empty sortOrder falls back to the unit's display order and then its name;
			// any other value is passed through unchanged.
			if (sortOrder == null || "".equals(sortOrder)) {
				orderBy = "_orderby ASC,_unit_name ASC";
			}
			else {
				orderBy = sortOrder;
			}
			break;
		case PLAYITEM:
			category = uri.getPathSegments().get(1);
			Logger.d(TAG, category);
			qb.setTables(PLAYITEM_TABLE_NAME);
			qb.setProjectionMap(playitemProjectionMap);
			// appendWhereEscapeString quotes and escapes the category, so a value such as O'Neil
			// becomes 'O''Neil' and cannot end the literal.
			qb.appendWhere("_category=");
			qb.appendWhereEscapeString(category);
			// Items default to their _order value and then unit name.
			if (sortOrder == null || "".equals(sortOrder)) {
				orderBy = "_order ASC,_unit_name ASC";
			}
			else {
				orderBy = sortOrder;
			}
			break;
		default:
		}
		
		// Get a database object
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Query
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

	    // Tells the Cursor what URI to watch, so it knows when its source data changes
	    c.setNotificationUri(getContext().getContentResolver(), uri);
		
		// The cursor was given the request URI for notifications, so the notifyChange calls in
		// insert, update and delete on that URI make it refresh.
		return c;
	}

	/**
	 * Returns null when the URI matches neither pattern or when the database rejects the row.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		Logger.d(TAG, "insert()");

		Uri ret = null;
		ContentValues values;
		String category;

		if (initialValues != null) {
			// Works on a copy, so adding _category below never changes the caller's ContentValues;
			// a null argument becomes an empty set.
			values = new ContentValues(initialValues);
		}
		else {
			values = new ContentValues();
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId;
		switch (mUriMatcher.match(uri)) {
		case PLAYUNIT:
			// SQLiteDatabase.insert returns -1 on failure, such as a duplicate primary key, rather
			// than throwing.
			rowId = db.insert(PLAYUNIT_TABLE_NAME, null, values);
			// Only a successful insert builds a result URI and notifies observers; a failed insert
			// returns null and notifies nobody.
			if (rowId > 0) {
                ret = ContentUris.withAppendedId(PLAYUNIT_CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
            }
			break;
		case PLAYITEM:
			category = uri.getPathSegments().get(1);
			// A _category in the values wins over the URI: inserting {_category="02shadowing"} at
			// .../playunit/01shadowing stores "02shadowing".
			if(!values.containsKey("_category")){
				values.put("_category", category);
			}
			rowId = db.insert(PLAYITEM_TABLE_NAME, null, values);
			if (rowId > 0) {
                ret = ContentUris.withAppendedId(PLAYITEM_CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
            }
			break;
		default:
		}
		return ret;
	}

	/**
	 * For unit URIs the caller's where clause is used as is; for item URIs it is combined with the
	 * category from the path.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		Logger.d(TAG, "update()");

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String category;
		String whereString;

		switch (mUriMatcher.match(uri)) {
		case PLAYUNIT:
			count = db.update(PLAYUNIT_TABLE_NAME, values, where, whereArgs);
			break;
		case PLAYITEM:
			category = uri.getPathSegments().get(1);
			// With category "01shadowing" and where "_item_name=?", the clause becomes
			// _category='01shadowing' AND (_item_name=?); the parentheses keep an OR inside the
			// caller's clause from escaping the category filter.
			whereString = "_category=" + DatabaseUtils.sqlEscapeString(category)
			+ (!TextUtil.isEmpty(where) ? " AND (" + where + ')' : "");
			count = db.update(PLAYITEM_TABLE_NAME, values, whereString, whereArgs);
			break;
		default:
		}
		
		// Observers are notified even when no row changed or the URI matched nothing.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Same scoping as update: unit deletes use the caller's clause directly, and item deletes are
	 * limited to the path's category.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		Logger.d(TAG, "delete()");

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String category;
		String whereString;

		switch (mUriMatcher.match(uri)) {
		case PLAYUNIT:
			count = db.delete(PLAYUNIT_TABLE_NAME, where, whereArgs);
			break;
		case PLAYITEM:
			category = uri.getPathSegments().get(1);
			// An empty or null where deletes every item in that category and no other category.
			whereString = "_category=" + DatabaseUtils.sqlEscapeString(category)
			+ (!TextUtil.isEmpty(where) ? " AND (" + where + ')' : "");
			count = db.delete(PLAYITEM_TABLE_NAME, whereString, whereArgs);
			break;
		default:
		}
		
		// As in update, observers are notified whatever the count.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * Item URIs report a single-item MIME type, and URIs that match neither pattern get an empty
	 * string.
	 */
	@Override
	public String getType(Uri uri) {
		String mime_type = "";
		switch (mUriMatcher.match(uri)) {
		case PLAYUNIT:
			mime_type = "vnd.android.cursor.item/vnd.nag.playunit";
			break;
		case PLAYITEM:
			mime_type = "vnd.android.cursor.item/vnd.nag.playitem";
			break;
		default:
		}
		return mime_type;
	}

	/**
	 * Called only from DatabaseHelper.onCreate, inside its transaction. Each block inserts one
	 * unit row and then that unit's items, reusing one ContentValues that is cleared first.
	 */
	private static void initializeData(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		String category = "";
		// Every seeded unit has this same name, so units are told apart by category, which is the
		// first half of the unit key.
		String unit_name = "UNIT-1";
		
		{
			// clear() drops the previous block's keys, so each unit row holds only the four
			// columns put below; _updated stays null.
			values.clear();
			category = "01shadowing";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "シャドーイング初級(1)");
			// Every seeded unit gets display order 1, so the default unit sort ranks them by the
			// next key, _unit_name.
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			// Inserts the parent unit before its items; the items repeat the same category and
			// unit name to link back to it.
			initialize01Shadowing(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "02shadowing";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "シャドーイング中級(1)");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize02Shadowing(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "03shadowing";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "シャドーイング上級(1)");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize03Shadowing(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "05english_expression";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "英語表現1100(1)");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize05EnglishExpression(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "06toeic_listening";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "疑問詞で始まる疑問文 When");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize06ToeicListening(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "07toeic_chant";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "必須単語500 Part1");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize07ToeicChant(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "08interview";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "ナタリー・ポートマン");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize08Interview(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "09speech";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "オバマ大統領就任演説(1)");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize09Speech(db, category, unit_name);
		}
		
		{
			values.clear();
			category = "10japan_talk";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_title", "食事");
			values.put("_orderby", Integer.valueOf(1));
			db.insert(PLAYUNIT_TABLE_NAME, null, values);
			initialize10JapanTalk(db, category, unit_name);
		}
		
	}
	
	/**
	 * Seeds a single item whose audio goes in _data and whose two companion files go in _text3 and
	 * _text4, leaving _text1, _text2, _text5 and _text6 empty.
	 */
	private static void initialize01Shadowing(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "僕が日本に来た理由";
		
		path = "sha_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		// Unused text slots are stored as empty strings rather than left null.
		values.put("_text1", "");
		values.put("_text2", "");
		path = "sha_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "sha_001_04.jet";
		values.put("_text4", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text5", "");
		values.put("_text6", "");
		// order starts at 0 and is incremented before use, so the first item gets _order 1.
		order++;
		values.put("_order", Integer.valueOf(order));
		// Both flags are set to 1 on every seeded item.
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Same single-item layout as initialize01Shadowing, with files under the 02shadowing folder.
	 */
	private static void initialize02Shadowing(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "おすすめのレシピ - バナナブレッド";
		
		path = "shb_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text1", "");
		values.put("_text2", "");
		path = "shb_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "shb_001_04.jet";
		values.put("_text4", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Same single-item layout again, with files under the 03shadowing folder.
	 */
	private static void initialize03Shadowing(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "東京を一日で観光するとしたら？";
		
		path = "shc_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text1", "");
		values.put("_text2", "");
		path = "shc_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "shc_001_04.jet";
		values.put("_text4", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Seeds five items, No.1 through No.5, with _order values 1 to 5. Each uses _text1 to _text3
	 * for its companion files and leaves _text4 to _text6 empty.
	 */
	private static void initialize05EnglishExpression(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "物騒な世の中、ボサっとしてたら、あら大変！";
		
		path = "mka_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_001_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_001_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
		
		// Clearing before each row keeps one item's values from carrying into the next, even
		// though every key is set again below.
		values.clear();
		item_name = "No.2";
		title = "「できるの？」の質問にはこんな風に答えて";
		
		path = "mka_002.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_002_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_002_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_002_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		// The same counter carries over between items, so this row gets _order 2, the next 3, and
		// so on.
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
		
		values.clear();
		item_name = "No.3";
		title = "同じ表現でも発音によって意味が変わる曲者";
		
		path = "mka_003.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_003_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_003_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_003_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
		
		values.clear();
		item_name = "No.4";
		title = "ご注文はお決まりですか？";
		
		path = "mka_004.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_004_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_004_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_004_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
		
		values.clear();
		item_name = "No.5";
		title = "さあ飲むぞ！今宵は楽しい宴会だ";
		
		path = "mka_005.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_005_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_005_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "mka_005_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Seeds two items whose file names differ only in their three-digit number, 001 and 002; the
	 * braces only group each item's statements.
	 */
	private static void initialize06ToeicListening(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		{
			values.clear();
			item_name = "No.1";
			title = "疑問詞で始まる疑問文 When(1)";
			
			path = "tli_001.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_001_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_001_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_001_03.jet";
			values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			// First increment gives _order 1; the second block's increment gives 2.
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
		
		{
			values.clear();
			item_name = "No.2";
			title = "疑問詞で始まる疑問文 When(2)";
			
			path = "tli_002.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_002_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_002_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "tli_002_03.jet";
			values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
	}

	/**
	 * Seeds one item with two companion files in _text1 and _text2 and the other four text slots
	 * empty.
	 */
	private static void initialize07ToeicChant(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "Finacial Outlook 財務の見通し";
		
		path = "tch_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "tch_001_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "tch_001_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text3", "");
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Seeds one item with three companion files in _text1 to _text3.
	 */
	private static void initialize08Interview(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "「ブラックスワン」Section1 ナタリー・ポートマン1";
		
		path = "ivw_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "ivw_001_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "ivw_001_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "ivw_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Seeds one item whose title holds an embedded newline, so callers that display _title must
	 * allow for two lines.
	 */
	private static void initialize09Speech(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		values.clear();
		item_name = "No.1";
		title = "オバマ大統領就任演説\n" +
				"祖先の理想に忠実に、建国の文書に誠実に";
		
		path = "sph_001.mp3";
		values.put("_category", category);
		values.put("_unit_name", unit_name);
		values.put("_item_name", item_name);
		values.put("_title", title);
		values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "sph_001_01.jet";
		values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "sph_001_02.jet";
		values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		path = "sph_001_03.jet";
		values.put("_text3", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
		values.put("_text4", "");
		values.put("_text5", "");
		values.put("_text6", "");
		order++;
		values.put("_order", Integer.valueOf(order));
		values.put("_allusers", Integer.valueOf(1));
		values.put("_downloaded", Integer.valueOf(1));
		db.insert(PLAYITEM_TABLE_NAME, null, values);
	}
	
	/**
	 * Seeds five items, nih_001 to nih_005, each with two companion files in _text1 and _text2 and
	 * a two-line title.
	 */
	private static void initialize10JapanTalk(SQLiteDatabase db, String category, String unit_name) {
		ContentValues values = new ContentValues();
		int order = 0;
		String item_name;
		String title;
		String path;
		
		{
			values.clear();
			item_name = "No.1";
			// The newline splits each title into the topic and a parenthesised subject group.
			title = "いただきます\n" +
					"(食/食事のマナー)";
			
			path = "nih_001.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_001_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_001_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text3", "");
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
		
		{
			values.clear();
			item_name = "No.2";
			title = "ごちそうさまでした\n" +
					"(食/食事のマナー)";
			
			path = "nih_002.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_002_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_002_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text3", "");
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);

		}
		
		{
			values.clear();
			item_name = "No.3";
			title = "食事中のマナー\n" +
					"(食/食事のマナー)";
			
			path = "nih_003.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_003_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_003_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text3", "");
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			// Third increment of the shared counter, so this item gets _order 3.
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
		
		{
			values.clear();
			item_name = "No.4";
			title = "食事中に絶対にしてはいけないことはなんですか？\n" +
					"(食/食事のマナー)";
			
			path = "nih_004.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_004_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_004_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text3", "");
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
		
		{
			// Last seeded item for this unit; its _order ends at 5.
			values.clear();
			item_name = "No.5";
			title = "わさび\n" +
					"(食/寿司)";
			
			path = "nih_005.mp3";
			values.put("_category", category);
			values.put("_unit_name", unit_name);
			values.put("_item_name", item_name);
			values.put("_title", title);
			values.put("_data", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_005_01.jet";
			values.put("_text1", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			path = "nih_005_02.jet";
			values.put("_text2", AssetsContentProvider.CONTENT_URI.toString() + "/" + category + "/" + path);
			values.put("_text3", "");
			values.put("_text4", "");
			values.put("_text5", "");
			values.put("_text6", "");
			order++;
			values.put("_order", Integer.valueOf(order));
			values.put("_allusers", Integer.valueOf(1));
			values.put("_downloaded", Integer.valueOf(1));
			db.insert(PLAYITEM_TABLE_NAME, null, values);
		}
	}
	
}
