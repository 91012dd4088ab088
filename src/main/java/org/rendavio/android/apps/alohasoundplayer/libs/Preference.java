/*
 * Wraps the app's private SharedPreferences file, named after the package, and adds a per-key
 * expiry. Each put stores the value together with a companion long under the key plus
 * "_expireTime", set to now plus the given hours. Each getter first asks isExpired and returns the
 * caller's default once that time has passed. Expired values are hidden, not deleted. All public
 * methods are synchronized on the instance and swallow exceptions, falling back to the default or
 * doing nothing.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.rendavio.android.apps.libs.Logger;

/**
 * SharedPreferenceを管理するためのクラスです。
 */
public class Preference {
	/**
	 * Default read for a missing expiry companion. isExpired treats any stored expiry at or below
	 * zero as never expiring.
	 */
	public static final int EXPIRE_UNLIMITED = -1;
	private static final String EXPIRE_KEY = "_expireTime";
	private Context mContext	= null;
	private String	mPreferenceName	= "";
	private int		mMode			= 0;
	static final String TAG = "[alohasoundplayer] " + Preference.class.getSimpleName();
	
	/** コンストラクタ
	 * @param c コンテキスト
	 */
	public Preference(Context c) {
		mContext = c;
		mPreferenceName = c.getPackageName();
		mMode = Context.MODE_PRIVATE;
	}
	
	/** 設定情報をクリアします。
	 */
	public synchronized void clear() {
		// Removes every entry, expiry companions included.
		try {
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			SharedPreferences.Editor e = pref.edit();
			e.clear();
			e.apply();
		}catch(Exception e) {
		}
	}

	/** 文字列を保存します。
	 * @param key キー
	 * @param value 値
	 */
	public synchronized void put(String key, String value, int expirationHours) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Adds the hours to the current time: a put at 10:00 with 2 hours expires at 12:00.
			// Zero hours makes the value count as expired on the next read.
			calendar.add(Calendar.HOUR, expirationHours);
			long expireTime = calendar.getTimeInMillis();
			
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			SharedPreferences.Editor e = pref.edit();
			e.putString(key, value);
			e.putLong(key + EXPIRE_KEY, expireTime);
			// apply updates the in-memory map at once and writes to disk asynchronously, so a
			// following get already sees the new value and its expiry.
			e.apply();
		}catch(Exception e) {
			
		}
	}

	/** 数値を保存します。
	 * @param key キー
	 * @param value 値
	 */
	public synchronized void put(String key, int value, int expirationHours) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR, expirationHours);
			long expireTime = calendar.getTimeInMillis();
			
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			SharedPreferences.Editor e = pref.edit();
			e.putInt(key, value);
			// Same expiry scheme as the String overload; the value and its companion key are
			// written in one edit.
			e.putLong(key + EXPIRE_KEY, expireTime);
			e.apply();
		}catch(Exception e) {
			
		}
	}

	/** 数値を保存します。
	 * @param key キー
	 * @param value 値
	 */
	public synchronized void put(String key, long value, int expirationHours) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR, expirationHours);
			long expireTime = calendar.getTimeInMillis();
			
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			SharedPreferences.Editor e = pref.edit();
			e.putLong(key,  value);
			e.putLong(key + EXPIRE_KEY, expireTime);
			e.apply();
		}catch(Exception e) {
			
		}
	}

	/** ブール値を保存します。
	 * @param key キー
	 * @param value 値
	 */
	public synchronized void put(String key, boolean value, int expirationHours) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR, expirationHours);
			long expireTime = calendar.getTimeInMillis();
			
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			SharedPreferences.Editor e = pref.edit();
			e.putBoolean(key, value);
			e.putLong(key + EXPIRE_KEY, expireTime);
			e.apply();
		}catch(Exception e) {
			
		}
	}
	
	/** 文字列を取得します。
	 * @param key
	 * @param defValue
	 * @return 文字列
	 */
	public synchronized String getString(String key, String defValue) {
		String ret = defValue;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			// The expiry check comes before the read. If the key holds another type, getString
			// throws ClassCastException and the catch returns defValue.
			if (!isExpired(key)) {
				ret = pref.getString(key, defValue);
			}
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/** 数値を取得します。
	 * @param key
	 * @param defValue
	 * @return 数値
	 */
	public synchronized int getInt(String key, int defValue) {
		int ret = defValue;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			if (!isExpired(key)) {
				// As getString: an expired key or a type mismatch gives defValue.
				ret = pref.getInt(key, defValue);
			}
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/** 数値を取得します。
	 * @param key
	 * @param defValue
	 * @return 数値
	 */
	public synchronized long getLong(String key, long defValue) {
		long ret = defValue;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			if (!isExpired(key)) {
				ret = pref.getLong(key,  defValue);
			}			
		}catch(Exception e) {
			
		}
		return ret;
	}
	
	/** ブール値を取得します。
	 * @param key
	 * @param defValue
	 * @return ブール値
	 */
	public synchronized boolean getBoolean(String key, boolean defValue) {
		boolean ret = defValue;
		try {
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			if (!isExpired(key)) {
				ret = pref.getBoolean(key, defValue);
			}
		}catch(Exception e) {
			
		}
		return ret;
	}

	/**
	 * 有効期限切れかどうかを取得します。
	 * @param key キー
	 */
	private boolean isExpired(String key) {
		// Starts as expired, so any exception hides the value from the getters.
		boolean ret = true;
		try {
			Calendar calendar = Calendar.getInstance();
			long nowDate = calendar.getTimeInMillis();
			loggingDateTime("NowTime   ", nowDate);
			
			SharedPreferences pref = mContext.getSharedPreferences(mPreferenceName, mMode);
			// A key written without an expiry companion reads -1, so it never expires.
			long expireDate = pref.getLong(key + EXPIRE_KEY, EXPIRE_UNLIMITED);
			loggingDateTime("ExpireTime", expireDate);
			
			// Example: an expiry of 12:00 read at 11:59 is still valid. Read at 12:00 exactly,
			// expireDate is not greater than now, so the value is expired.
			if (expireDate <= 0) {
				ret = false;
			} else if (expireDate > nowDate) {
				// 有効期限内
				ret = false;
			} else {
				// 有効期限切れ
				ret = true;
			}
		} catch(Exception e) {
			
		}
		return ret;
	}


	/**
	 * 日時をログに出力します。
	 * @param head ヘッダー
	 * @param dateVal 日時
	 */
	private void loggingDateTime(String head, long dateVal) {
		try {
			// Debug logging of a millisecond time; formatting errors are ignored.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Logger.d(TAG, head + "; " + sdf.format(new Date(dateVal)));
		} catch(Exception e) {
		}
	}
}
