package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.rendavio.android.apps.libs.Blowfish;
import org.rendavio.android.apps.libs.FileUtil;
import org.rendavio.android.apps.libs.Logger;

public class AppUtil {
	private static final String TAG = "[alohasoundplayer] AppUtil";
	private static final String BLOWFISH_KEY = "BLOWFISH_KEY_PLACEHOLDER";
	public static final String ACTIVATION_FILE = "activation";
	private Context	mContext;

	public AppUtil(Context ctx) {
		mContext = ctx;
	}

	/**
	 * IDが取得されているときにtrueを返します。
	 * @return 取得されているときにtrue
	 */
	public boolean hasAvailableId() {
		if ("".equals(getId())) {
			Logger.d(TAG, "not hasAvailableId!!!");
			return false;
		} else {
			Logger.d(TAG, "hasAvailableId!!!");
			return true;
		}
	}

	/**
	 * Idを端末内に保存します。
	 * @param id OpenID
	 */
	public void setId(String id) {
		String path = FileUtil.getFilesDir(mContext, true);
		String file = path + ACTIVATION_FILE;
		try {
			// Encryption or write failures are only printed, so the caller cannot tell whether the
			// id was saved.
			String content = Blowfish.encrypt(BLOWFISH_KEY, id);
			FileUtil.filePutContents(file, content);
			Logger.d(TAG, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Idを削除します。
	 */
	public void delId() {
		String path = FileUtil.getFilesDir(mContext, true);
		String file = path + ACTIVATION_FILE;
		FileUtil.delete(file);
	}

	/**
	 * Idを端末内から取得します。
	 * @return id OpenID
	 */
	public String getId() {
		String path = FileUtil.getFilesDir(mContext, true);
		String file = path + ACTIVATION_FILE;
		String content = FileUtil.fileGetContents(file);
		// Empty file content short-circuits to "" without decrypting, which hasAvailableId then
		// reads as no id.
		if (!content.equals("")) {
			return Blowfish.decrypt(BLOWFISH_KEY, content);
		} else {
			return "";
		}

	}


	/**
	 * URLが認証開始URLの時にtrueを返します。
	 * @param url
	 */
	public static boolean isAuthStartIntentUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host   = uri.getHost();
			String path   = uri.getPath();
			if (scheme.equals("sevenmine") && host.equals("player") && path.startsWith("/start")) {
				return true;
			}
		}catch(Exception e) {
			
		}
		return false;
	}

	public static void gotoSite(Context c) {
		// The URL comes from the string resource named by the app_type prefix plus site_url (see
		// ResUtil). An unknown name throws rather than returning.
		Uri uri = Uri.parse(ResUtil.getStringResourceWithAppType(c, "site_url"));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		c.startActivity(i);
	}

	public static void authStart(Context c) {
		Uri uri = Uri.parse(ResUtil.getStringResourceWithAppType(c, "appauth_url"));
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		c.startActivity(i);
	}

	/**
	 * URLが認証完了URLの時にtrueを返します。
	 * @param url
	 */
	public static boolean isAuthVerifyIntentUrl(String url) {
		try {
			Uri    uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host   = uri.getHost();
			String path   = uri.getPath();
			// Same check as isAuthStartIntentUrl, but for paths beginning /verify.
			if (scheme.equals("sevenmine") && host.equals("player") && path.startsWith("/verify")) {
				return true;
			}
		}catch(Exception e) {
			
		}
		return false;
	}
}
