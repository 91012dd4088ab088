package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import android.content.Context;

import java.util.HashMap;

import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.xml.aop.xao.Xao;
import org.rendavio.android.apps.libs.xml.aop.xao.XaoFactory;

/**
 * 音遊びアプリAPIクラス
 *   user 情報取得
 */
public final class Api_auth extends ApiBase implements ApiInterface {
	
	private static final String TAG = "[alohasoundplayer] Api_auth";
	
	/*************
	 * Variables
	 *************/
	private Context mContext = null;
	private String mBaseUrl = null;
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	
	/*************
	 * Public methods
	 *************/
	
	public Api_auth(Context c, String baseUrl, HashMap<String, String> params) {
		mContext = c;
		mBaseUrl = baseUrl;
		mParameters = params;
	}

	/**
	 * execute メソッド
	 * @throws Exception 例外
	 */
	@Override
	public void execute() throws Exception {
		// Request and parse failures reach the caller, as in the other API classes, and the base
		// URL goes to doPost without a null check.
		proc(doPost(mBaseUrl, mParameters));
	}
	
	/**
	 * 処理本体
	 * @param xmlString
	 * @throws Exception
	 */
	private void proc(String xmlString) throws Exception{
		Logger.d(TAG, "XML Result：" + xmlString);
		Xao rootXao = XaoFactory.newInstance(xmlString);
		String result = rootXao.getValue();
		// Only an exact "NG" root value clears the stored ID; any other value, including null,
		// leaves it as it is.
		if("NG".equals(result)){
			// IDをフリーにする
			AppUtil au = new AppUtil(mContext);
			au.delId();
		}
	}

}
