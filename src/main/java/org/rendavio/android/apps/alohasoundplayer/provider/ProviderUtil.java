/*
 * Reads and writes two kinds of records through a content provider: play units, found by category
 * and unit name at one fixed URI, and play items, reached through a per-category URI built by
 * appending the category to that same unit URI. Each read runs a query with bound "?" arguments
 * and copies the cursor columns into Eplayunit or Eplayitem fields. Adds check for an existing row
 * first and fill a negative order with the current maximum plus one. Unit removals delete matching
 * item rows before the unit rows. Removing a single item renumbers the order of the remaining
 * shared items. The only shared state is the Context used to reach the ContentResolver.
 */
package org.rendavio.android.apps.alohasoundplayer.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayunit;
import org.rendavio.android.apps.libs.Logger;

/**
 * Holds no cache or open cursors between calls: every method opens its own cursor, closes it, and
 * returns plain entity objects.
 */
public class ProviderUtil
{
	private static final String TAG = "[alohasoundplayer] ProviderUtil";

	/**
	 * Used only to obtain the ContentResolver, so every method needs it to be non-null when
	 * called.
	 */
	private Context mContext;

	public ProviderUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * 所与のcategoryの情報を取得します
	 * 
	 * @return ArrayList<Eplayunit>
	 */
	public ArrayList<Eplayunit> getPlayUnits(String category) {

		// Projection sent to the provider; the getColumnIndex lookups below find only the names
		// listed here, so a column read later must also be added to this array.
		String[] COLUMNS = {
				"_category",
				"_unit_name",
				"_title",
				"_orderby",
				"_updated",
		};

		Uri uri = getPlayUnitContentUri();

		// The category is bound as an argument to the "?" instead of being concatenated into the
		// SQL text.
		String where = "_category = ?";
		String[] whereArgs = { category };

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where, whereArgs, null);

		// Each row becomes one Eplayunit in cursor order; sortOrder is null, so the order is
		// whatever the provider returns, and no matching row gives an empty list.
		ArrayList<Eplayunit> ret = new ArrayList<Eplayunit>();
		while (cursor.moveToNext()) {
			Eplayunit tmp = new Eplayunit();
			tmp.category = cursor.getString(cursor.getColumnIndex("_category"));
			tmp.unit_name = cursor.getString(cursor.getColumnIndex("_unit_name"));
			tmp.title = cursor.getString(cursor.getColumnIndex("_title"));
			tmp.orderby = cursor.getInt(cursor.getColumnIndex("_orderby"));
			tmp.updated = cursor.getString(cursor.getColumnIndex("_updated"));

			ret.add(tmp);
		}

		if (cursor != null) cursor.close();

		return ret;
	}

	/**
	 * 所与のcategoryとplay_unitの情報を取得します
	 * 
	 * @param category
	 * @param unitName
	 * @param getAll true:全件、false:_allusers = 1 のみ
	 * 
	 * @return ArrayList<Eplayitem>
	 */
	public ArrayList<Eplayitem> getPlayItems(String category, String unitName, boolean getAll) {

		String[] COLUMNS = {
				"_category",
				"_unit_name",
				"_item_name",
				"_title",
				"_data",
				"_text1",
				"_text2",
				"_text3",
				"_text4",
				"_text5",
				"_text6",
				"_order",
				"_allusers",
				"_downloaded",
				"_updated",
		};

		// The category selects the item table through the URI, so the where clauses below filter
		// only on unit, and on _allusers when requested.
		Uri uri = getPlayItemContentUri(category);

		String where;
		String[] whereArgs;
		// With unitName "u1" and getAll false, the selection becomes "_unit_name = ? AND _allusers
		// = ?" with arguments ["u1", "1"], which limits the result to shared rows; getAll true
		// drops the second condition.
		if (getAll) {
			where = "_unit_name = ?";
			whereArgs = Arrays.asList(unitName).toArray(new String[0]);
		}
		else {
			where = "_unit_name = ?"
				+ " AND " + "_allusers = ?";
			whereArgs = Arrays.asList(unitName, "1").toArray(new String[0]);
		}

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where, whereArgs, null);

		ArrayList<Eplayitem> ret = new ArrayList<Eplayitem>();
		while (cursor.moveToNext()) {
			Eplayitem tmp = new Eplayitem();
			tmp.category = cursor.getString(cursor.getColumnIndex("_category"));
			tmp.unit_name = cursor.getString(cursor.getColumnIndex("_unit_name"));
			tmp.item_name = cursor.getString(cursor.getColumnIndex("_item_name"));
			tmp.title = cursor.getString(cursor.getColumnIndex("_title"));
			tmp.data = cursor.getString(cursor.getColumnIndex("_data"));
			tmp.text1 = cursor.getString(cursor.getColumnIndex("_text1"));
			tmp.text2 = cursor.getString(cursor.getColumnIndex("_text2"));
			tmp.text3 = cursor.getString(cursor.getColumnIndex("_text3"));
			tmp.text4 = cursor.getString(cursor.getColumnIndex("_text4"));
			tmp.text5 = cursor.getString(cursor.getColumnIndex("_text5"));
			tmp.text6 = cursor.getString(cursor.getColumnIndex("_text6"));
			// The item table names its order column "_order", unlike "_orderby" in the unit table,
			// but both are stored in an entity field named orderby.
			tmp.orderby = cursor.getInt(cursor.getColumnIndex("_order"));
			tmp.allusers = cursor.getInt(cursor.getColumnIndex("_allusers"));
			tmp.downloaded = cursor.getInt(cursor.getColumnIndex("_downloaded"));
			tmp.updated = cursor.getString(cursor.getColumnIndex("_updated"));

			ret.add(tmp);
		}

		if (cursor != null) cursor.close();

		return ret;
	}

	/**
	 * 所与のcategory、play_unit、play_nameの情報を取得します
	 * 
	 * @param category
	 * @param unitName
	 * @param itemName
	 * 
	 * @return Eplayitem
	 */
	public Eplayitem getPlayItem(String category, String unitName, String itemName) {

		String[] COLUMNS = {
				"_category",
				"_unit_name",
				"_item_name",
				"_title",
				"_data",
				"_text1",
				"_text2",
				"_text3",
				"_text4",
				"_text5",
				"_text6",
				"_order",
				"_allusers",
				"_downloaded",
				"_updated",
		};

		Uri uri = getPlayItemContentUri(category);

		String where = "_unit_name = ?"
			+ " AND " + "_item_name = ?";
		String[] whereArgs = Arrays.asList(unitName, itemName).toArray(new String[0]);

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where, whereArgs, null);
		
		// A new object is returned even when nothing matches, so callers receive an Eplayitem with
		// default field values rather than null; only the first matching row is read.
		Eplayitem tmp = new Eplayitem();
		if (cursor.moveToNext()) {
			tmp.category = cursor.getString(cursor.getColumnIndex("_category"));
			tmp.unit_name = cursor.getString(cursor.getColumnIndex("_unit_name"));
			tmp.item_name = cursor.getString(cursor.getColumnIndex("_item_name"));
			tmp.title = cursor.getString(cursor.getColumnIndex("_title"));
			tmp.data = cursor.getString(cursor.getColumnIndex("_data"));
			tmp.text1 = cursor.getString(cursor.getColumnIndex("_text1"));
			tmp.text2 = cursor.getString(cursor.getColumnIndex("_text2"));
			tmp.text3 = cursor.getString(cursor.getColumnIndex("_text3"));
			tmp.text4 = cursor.getString(cursor.getColumnIndex("_text4"));
			tmp.text5 = cursor.getString(cursor.getColumnIndex("_text5"));
			tmp.text6 = cursor.getString(cursor.getColumnIndex("_text6"));
			tmp.orderby = cursor.getInt(cursor.getColumnIndex("_order"));
			tmp.allusers = cursor.getInt(cursor.getColumnIndex("_allusers"));
			tmp.downloaded = cursor.getInt(cursor.getColumnIndex("_downloaded"));
			tmp.updated = cursor.getString(cursor.getColumnIndex("_updated"));
		}

		if (cursor != null) cursor.close();

		return tmp;
	}

	/**
	 * 所与のcategoryとplay_unitのデータが存在しない場合のみ、登録します
	 * 
	 * @param playunit
	 * 
	 * @return boolean true:正常に登録できました false:対象データが既存で登録されませんでした
	 */
	public boolean addPlayUnit(Eplayunit playunit) {

		boolean added = false;

		// An existing category/unit pair makes the method return false without sending an insert.
		boolean exists = isExistsPlayUnit(playunit.category, playunit.unit_name);

		if (!exists) {
			ContentValues values = new ContentValues();
			values.put("_category", playunit.category);
			values.put("_unit_name", playunit.unit_name);
			values.put("_title", playunit.title);
			// A negative orderby means no position was given. If the category's current maximum is
			// 4, the new unit is stored with 5 and goes to the end.
			if (playunit.orderby >= 0) {
				values.put("_orderby", playunit.orderby);
			}
			else {
				// 指定がなければ末尾に追加します
				values.put("_orderby", getPlayUnitMaxOrderby(playunit.category) + 1);
			}
			values.put("_updated", playunit.updated);

			Uri resultUri = mContext.getContentResolver().insert(getPlayUnitContentUri(), values);
			// Success is judged from the row id at the end of the URI returned by the provider; a
			// null URI or an id of -1 leaves added false.
			if (resultUri != null && (int) ContentUris.parseId(resultUri) != -1) {
				added = true;
			}
		}

		return added;
	}

	/**
	 * Overwrites title, orderby and updated on the row matching category and unit name, and
	 * returns true only when exactly one row changed. Zero matches and several matches both return
	 * false.
	 */
	public boolean updatePlayUnit(Eplayunit playunit) {
		boolean ret = false;

		// The constructor argument is only an initial capacity, so the three values put below are
		// all kept.
		ContentValues values = new ContentValues(1);
		values.put("_title", playunit.title);
		values.put("_orderby", playunit.orderby);
		values.put("_updated", playunit.updated);

		String where = "_category = ?"
			+ " AND " + "_unit_name = ?";

		String[] whereArgs = new String[] { 
			playunit.category,
			playunit.unit_name
		};

		Uri uri = getPlayUnitContentUri();
		int result = mContext.getContentResolver().update(uri, values, where, whereArgs);

		if (result == 1) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 所与のcategoryに紐づくすべてのデータを削除します
	 * 
	 * @param category
	 */
	public void removePlayUnit(String category) {
		// Items are deleted before the unit rows. removePlayItem(category) removes only rows with
		// _allusers = 0, so shared items under the category stay while its unit rows are deleted.
		removePlayItem(category);

		Uri uri = getPlayUnitContentUri();

		String where = "_category = ?";
		String[] whereArgs = new String[] { category };

		mContext.getContentResolver().delete(uri, where, whereArgs);
	}

	/**
	 * 所与のcategory、unit_nameに紐づくすべてのデータを削除します
	 * 
	 * @param category
	 * @param unitName
	 */
	public void removePlayUnit(String category, String unitName) {
		// Same order as the category-wide removal, narrowed to one unit; shared items of the unit
		// are kept.
		removePlayItem(category, unitName);

		Uri uri = getPlayUnitContentUri();

		String where = "_category = ?"
			+ " AND " + "_unit_name = ?";
		String[] whereArgs = new String[] { category, unitName };

		mContext.getContentResolver().delete(uri, where, whereArgs);
	}

	/**
	 * 所与の一覧以外のcategory、unit_name情報に紐づくプレイユニット情報をすべて削除します
	 * 
	 * @param category
	 * @param activeUnits 有効なunitのリスト(先頭にcategoryが追加されます)
	 */
	public void removePlayUnits(String category, ArrayList<String> activeUnits) {

		// An empty list leaves everything in place instead of treating every unit of the category
		// as inactive.
		if (activeUnits.size() > 0) {

			String[] COLUMNS = {
				"_unit_name",
			};

			Uri uri = getPlayUnitContentUri();

			StringBuffer where = new StringBuffer();
			where.append("_category");
			where.append(" = ?");
			where.append(" AND (");
			// One "!= ?" test is added per active unit, joined by AND. With activeUnits ["a", "b"]
			// this gives "_category = ? AND (_unit_name != ? AND _unit_name != ?)".
			for (int i=0; i<activeUnits.size(); i++) {
				if (i > 0) {
					where.append(" AND ");
				}
				where.append("_unit_name");
				where.append(" != ?");
			}
			where.append(")");

			// 先頭の引数はcategory
			activeUnits.add(0, category);

			String[] whereArgs = activeUnits.toArray(new String[0]);

			Logger.d(TAG, where.toString());

			Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

			// The inactive names are collected and the cursor is closed before any delete runs.
			ArrayList<String> units = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String u = cursor.getString(cursor.getColumnIndex("_unit_name"));
				units.add(u);
			}

			if (cursor != null) cursor.close();

			// Each inactive unit goes through the two-argument removal, which deletes its personal
			// items and then its unit rows.
			for (int i=0; i<units.size(); i++) {
				String u = units.get(i);
				removePlayItem(category, u);
				removePlayUnit(category, u);
			}

		}
	}

	/**
	 * 所与のcategory、unit_nameに紐づくデータが存在するかを調べます
	 * 
	 * @param category
	 * @param unitName
	 * 
	 * @return boolean true:存在する、false:存在しない
	 */
	public boolean isExistsPlayUnit(String category, String unitName) {
		boolean ret = false;

		// Only the number of rows matters here, so a single column is requested; a null cursor is
		// treated as absent.
		String[] COLUMNS = { "_title" };

		Uri uri = getPlayUnitContentUri();

		StringBuffer where = new StringBuffer();
		where.append("_category");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_unit_name");
		where.append(" = ?");

		String[] whereArgs = { category, unitName };

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ret = true;
			}
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategory、unit_nameに紐づくデータのupdatedが所与のupdatedより古いかを調べます
	 * 
	 * @param category
	 * @param unitName
	 * @param updated
	 * 
	 * @return boolean true:古いデータが存在する、false:存在しない
	 */
	public boolean isUpdatedPlayUnit(String category, String unitName, String updated) {
		// Returns true when the unit exists and its _updated value compares as less than the given
		// one in the provider's SQL comparison. A missing unit also returns false, so false does
		// not tell "current" apart from "absent".
		boolean ret = false;

		String[] COLUMNS = { "_title" };

		Uri uri = getPlayUnitContentUri();

		StringBuffer where = new StringBuffer();
		where.append("_category");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_unit_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_updated");
		where.append(" < ?");

		String[] whereArgs = { category, unitName, updated };

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ret = true;
			}
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategoryのplay_unitのOrderByの最大値を取得します
	 * 
	 * @param category
	 * 
	 * @return int OrderByの最大値
	 */
	public int getPlayUnitMaxOrderby(String category) {
		int ret = -1;

		Uri uri = getPlayUnitContentUri();
		// An aggregate projection, which makes the query return a single row whose first column is
		// the maximum for the category; -1 remains only when the cursor is null.
		String[] columns = new String[] {
			" max(_orderby) as max"
		};
		String where = "_category = ?";
		String[] whereArgs = { category };
		Cursor cursor = mContext.getContentResolver().query(uri, columns, where, whereArgs, null);

		if (cursor != null) {
			cursor.moveToFirst();
			// Column 0 is the aggregate value because it is the only column in the projection.
			ret = cursor.getInt(0);
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategoryとunit_nameのOrderByの最大値を取得します
	 * 
	 * @param category
	 * @param unitName
	 * 
	 * @return int OrderByの最大値
	 */
	public int getPlayItemMaxOrderby(String category, String unitName) {
		int ret = -1;

		// The maximum is taken over one unit's items within the category chosen by the URI, so
		// each unit numbers its items independently.
		Uri uri = getPlayItemContentUri(category);

		String[] columns = new String[] {
			"max(_order) as max"
		};
		String where = "_unit_name = ?";
		String[] whereArgs = { unitName };
		Cursor cursor = mContext.getContentResolver().query(uri, columns, where, whereArgs, null);

		if (cursor != null) {
			cursor.moveToFirst();
			ret = cursor.getInt(0);
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategory、play_unit、play_nameのデータが存在しない場合のみ、登録します
	 * 
	 * @param playitem
	 * 
	 * @return boolean true:正常に登録できました false:対象データが既存で登録されませんでした
	 */
	public boolean addPlayItem(Eplayitem playitem) {

		boolean added = false;

		// An item already present under the same category, unit and item name makes the method
		// return false without sending an insert.
		boolean exists = isExistsPlayItem(playitem.category, playitem.unit_name, playitem.item_name);

		if (!exists) {

			ContentValues values = new ContentValues();
			values.put("_category", playitem.category);
			values.put("_unit_name", playitem.unit_name);
			values.put("_item_name", playitem.item_name);
			values.put("_title", playitem.title);
			values.put("_data", playitem.data);
			values.put("_text1", playitem.text1);
			values.put("_text2", playitem.text2);
			values.put("_text3", playitem.text3);
			values.put("_text4", playitem.text4);
			values.put("_text5", playitem.text5);
			values.put("_text6", playitem.text6);
			// A negative orderby places the item after the last one in its unit. With a current
			// maximum _order of 7, the item is stored with 8.
			if (playitem.orderby >= 0) {
				values.put("_order", playitem.orderby);
			}
			else {
				// 指定がなければ末尾に追加します
				values.put("_order", getPlayItemMaxOrderby(playitem.category, playitem.unit_name) + 1);
			}
			// A value of 1 marks a shared row. Shared rows are returned by getPlayItems with
			// getAll false and are never matched by any removePlayItem overload, all of which
			// delete only _allusers = 0.
			values.put("_allusers", playitem.allusers);
			values.put("_downloaded", playitem.downloaded);
			values.put("_updated", playitem.updated);

			Uri uri = getPlayItemContentUri(playitem.category);

			Uri resultUri = mContext.getContentResolver().insert(uri, values);
			if (resultUri != null && (int) ContentUris.parseId(resultUri) != -1) {
				added = true;
			}
		}

		return added;
	}

	/**
	 * Updates only an item that already exists and returns true when exactly one row changed. The
	 * name fields are used for matching and are not rewritten.
	 */
	public boolean updatePlayItem(Eplayitem playitem) {
		boolean ret = false;

		boolean exists = isExistsPlayItem(playitem.category, playitem.unit_name, playitem.item_name);

		if (exists) {

			ContentValues values = new ContentValues();
			values.put("_title", playitem.title);
			values.put("_data", playitem.data);
			values.put("_text1", playitem.text1);
			values.put("_text2", playitem.text2);
			values.put("_text3", playitem.text3);
			values.put("_text4", playitem.text4);
			values.put("_text5", playitem.text5);
			values.put("_text6", playitem.text6);

			values.put("_order", playitem.orderby);
			values.put("_allusers", playitem.allusers);
			values.put("_downloaded", playitem.downloaded);
			values.put("_updated", playitem.updated);

			// The category is not part of this clause because the URI already selects it.
			String where = 
				"_unit_name = ?"
				+ " AND " + "_item_name = ?";
			String[] whereArgs = new String[] { 
				playitem.unit_name,
				playitem.item_name
			};

			Uri uri = getPlayItemContentUri(playitem.category);
			int result = mContext.getContentResolver().update(uri, values, where, whereArgs);

			if (result == 1) {
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * 所与のcategory、unit_name、item_nameに紐づくデータが存在するかを調べます
	 * 
	 * @param category
	 * @param unitName
	 * @param itemName
	 * 
	 * @return boolean true:存在する、false:存在しない
	 */
	public boolean isExistsPlayItem(String category, String unitName, String itemName) {
		boolean ret = false;

		String[] COLUMNS = { "_title" };

		Uri uri = getPlayItemContentUri(category);

		// Unlike the update and delete clauses, this check also filters on _category, in addition
		// to the category carried by the URI.
		StringBuffer where = new StringBuffer();
		where.append("_category");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_unit_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_item_name");
		where.append(" = ?");

		String[] whereArgs = {category, unitName, itemName};

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ret = true;
			}
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategory、unit_name、item_nameに紐づくデータのupdatedが所与のupdatedより古いかを調べます
	 * 
	 * @param category
	 * @param unitName
	 * @param itemName
	 * @param updated
	 * 
	 * @return boolean true:古いデータが存在する、false:存在しない
	 */
	public boolean isUpdatedPlayItem(String category, String unitName, String itemName, String updated) {
		// Same rule as isUpdatedPlayUnit, narrowed to one item: true only when the row exists and
		// its _updated compares lower than the given value.
		boolean ret = false;

		String[] COLUMNS = { "_title" };

		Uri uri = getPlayItemContentUri(category);

		StringBuffer where = new StringBuffer();
		where.append("_category");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_unit_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_item_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_updated");
		where.append(" < ?");

		String[] whereArgs = {category, unitName, itemName, updated};

		Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ret = true;
			}
			cursor.close();
		}

		return ret;
	}

	/**
	 * 所与のcategoryに紐づく個人のデータを削除します
	 * 
	 * @param category
	 */
	public void removePlayItem(String category) {
		// Deletes every personal (_allusers = 0) item under the category URI, whatever its unit;
		// shared items are left in place.
		Uri uri = getPlayItemContentUri(category);

		String where = "_allusers = ?";
		String[] whereArgs = new String[] { "0" };

		mContext.getContentResolver().delete(uri, where, whereArgs);
	}

	/**
	 * 所与のcategory、unit_nameに紐づく個人のデータを削除します
	 * 
	 * @param category
	 * @param unitName
	 */
	public void removePlayItem(String category, String unitName) {
		Uri uri = getPlayItemContentUri(category);

		StringBuffer where = new StringBuffer();
		where.append("_unit_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_allusers");
		where.append(" = ?");

		// The literal "0" restricts the delete to personal rows of this unit.
		String[] whereArgs = { unitName, "0" };

		mContext.getContentResolver().delete(uri, where.toString(), whereArgs);
	}

	/**
	 * 所与のcategory、unit_name、item_nameに紐づく個人のデータを削除します
	 * 
	 * @param category
	 * @param unitName
	 * @param itemName
	 */
	public void removePlayItem(String category, String unitName, String itemName) {
		Uri uri = getPlayItemContentUri(category);

		StringBuffer where = new StringBuffer();
		where.append("_unit_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_item_name");
		where.append(" = ?");
		where.append(" AND ");
		where.append("_allusers");
		where.append(" = ?");

		String[] whereArgs = { unitName, itemName, "0" };

		mContext.getContentResolver().delete(uri, where.toString(), whereArgs);

		// Runs after every single-item delete, so the shared items of the unit are renumbered from
		// 1 each time an item is removed this way.
		resetOrderbyPlayItem(category, unitName);
	}

	/**
	 * 所与の一覧以外のcategory、unit_name、item_nameの情報に紐づく
	 * 個人のデータを削除します
	 * 
	 * @param category
	 * @param unitName
	 * @param activeItems 有効なitemのリスト(先頭にunitNameが追加されます)
	 */
	public void removePlayItems(String category, String unitName, ArrayList<String> activeItems) {

		// An empty list removes nothing, for the same reason as in removePlayUnits.
		if (activeItems.size() > 0) {

			String[] COLUMNS = {
				"_item_name",
			};

			Uri uri = getPlayItemContentUri(category);

			StringBuffer where = new StringBuffer();
			where.append("_unit_name");
			where.append(" = ?");
			where.append(" AND (");
			// Builds the same AND-joined "!= ?" chain as removePlayUnits, but over item names
			// inside one unit. With ["x"] it gives "_unit_name = ? AND (_item_name != ?)".
			for (int i=0; i<activeItems.size(); i++) {
				if (i > 0) {
					where.append(" AND ");
				}
				where.append("_item_name");
				where.append(" != ?");
			}
			where.append(")");

			// 先頭の引数はunitName
			activeItems.add(0, unitName);

			String[] whereArgs = activeItems.toArray(new String[0]);

			Logger.d(TAG, where.toString());

			Cursor cursor = mContext.getContentResolver().query(uri, COLUMNS, where.toString(), whereArgs, null);

			ArrayList<String> items = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String item = cursor.getString(cursor.getColumnIndex("_item_name"));
				items.add(item);
			}

			if (cursor != null) cursor.close();

			// Each stale item goes through the three-argument removal, so renumbering runs once
			// per removed item; for n stale items the order is rewritten n times.
			for (int i=0; i<items.size(); i++) {
				String itm = items.get(i);
				removePlayItem(category, unitName, itm);
			}

		}
	}

	/**
	 * 所与のcategory、unit_nameのitemのorder by を再設定します
	 * 
	 * @param category
	 * @param unitName
	 */
	private void resetOrderbyPlayItem(String category, String unitName) {
		Uri uri = getPlayItemContentUri(category);

		// Reads only shared items (getAll false), in the provider's default order, and numbers
		// them 1, 2, 3 and so on. Personal items keep their old _order values.
		ArrayList<Eplayitem> playitems = getPlayItems(category, unitName, false);

		for (int i=0; i<playitems.size(); i++) {

			// Each item's update is matched by unit and item name. Three remaining items with
			// orders 2, 5 and 9 become 1, 2 and 3.
			ContentValues values = new ContentValues();
			values.put("_order", i+1);

			String where =
				"_unit_name = ?"
				+ " AND " + "_item_name = ?";
			String[] whereArgs = new String[] { 
				unitName,
				playitems.get(i).item_name
			};

			mContext.getContentResolver().update(uri, values, where, whereArgs);
		}

	}

	private Uri getPlayUnitContentUri() {
		// The fixed URI for the play unit table, which is the base for every call in this class.
		return EnglishContentProvider.PLAYUNIT_CONTENT_URI;
	}

	private Uri getPlayItemContentUri(String category) {
		// The category becomes an extra path segment after the unit URI. For category "c1" the
		// result is the unit URI followed by "/c1", and the provider uses that to reach that
		// category's items.
		return Uri.parse(EnglishContentProvider.PLAYUNIT_CONTENT_URI + "/" + category);
	}

}
