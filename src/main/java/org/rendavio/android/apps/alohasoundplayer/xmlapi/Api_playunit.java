/*
 * Syncs the local play-unit rows for one category with the list in the server's XML reply, then
 * calls the data store's loadPlayUnits for that category. proc inserts units not found locally and
 * updates those whose updated value marks a change. It then passes the unit names seen to
 * removePlayUnits. The "category" key of the parameter map drives both the removal and the reload.
 */
package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayunit;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.xml.aop.xao.Xao;
import org.rendavio.android.apps.libs.xml.aop.xao.XaoFactory;

/**
 * 音遊びアプリAPIクラス
 *   冊情報取得
 */
public final class Api_playunit extends ApiBase implements ApiInterface {
	
	private static final String TAG = "[alohasoundplayer] Api_playunit";
	
	/*************
	 * Variables
	 *************/
	/** メディアコントローラ */
	private MediaControl mMediaControl = null;
	/** コンテキスト */
	private Context mContext = null;
	/** リクエスト先URL */
	private String mBaseUrl = null;
	/** パラメータ */
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	
	/*************
	 * Public methods
	 *************/
	
	public Api_playunit(Context c, String baseUrl, HashMap<String, String> params) {
		mContext = c;
		mBaseUrl = baseUrl;
		mParameters = params;
		mMediaControl = MediaControl.singleton(mContext);
	}

	/**
	 * execute メソッド
	 * @throws Exception 例外
	 */
	@Override
	public void execute() throws Exception {
		// A request or sync failure skips loadPlayUnits and reaches the caller.
		try {
			// With a null base URL no sync happens and only loadPlayUnits runs.
			if(mBaseUrl != null){
				proc(doPost(mBaseUrl, mParameters));
			}
			String category = mParameters.get("category");
			mMediaControl.getDataStore().loadPlayUnits(mContext, category);
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 処理本体
	 * @param xmlString
	 * @throws Exception
	 */
	private void proc(String xmlString) throws Exception{
		Logger.d(TAG, "XML Result：" + xmlString);
		// DBがローカルDBとマッチするかチェックし、古いアイテムがあれば削除する
		ProviderUtil pu = new ProviderUtil(mContext);
		String category = mParameters.get("category");
		ArrayList<String> activeUnits = new ArrayList<String>();
		
		Xao rootXao = XaoFactory.newInstance(xmlString);
		List<Xao> xaos = rootXao.findChildrenByName("playunit");
		for(Xao playunit : xaos){
			Eplayunit entity = new Eplayunit();
			entity.category = playunit.findChildByName("category").getValue();
			entity.unit_name = playunit.findChildByName("unit_name").getValue();
			entity.title = playunit.findChildByName("title").getValue();
			entity.orderby = playunit.findChildByName("orderby").getValueAsInteger();
			entity.updated = playunit.findChildByName("updated").getValue();
			
			// The name is recorded before the write, so a unit whose insert or update fails is
			// still counted as present.
			activeUnits.add(entity.unit_name);
			// ローカルに存在するかチェック
			if(pu.isExistsPlayUnit(entity.category, entity.unit_name)){
				// An existing unit is rewritten only when isUpdatedPlayUnit reports a change for
				// the reply's updated value.
				if(pu.isUpdatedPlayUnit(entity.category, entity.unit_name, entity.updated)){
					boolean updated = pu.updatePlayUnit(entity);
					if(updated){
						Logger.d(TAG, "Updated: " + entity.toString());
					}
					else{
						Logger.d(TAG, "Not updated: " +entity.toString());
					}
				}
			}
			else{
				// INSERT
				boolean inserted = pu.addPlayUnit(entity);
				// Write failures are only logged and never stop the loop.
				if(inserted){
					Logger.d(TAG, "Inserted: " + entity.toString());
				}
				else{
					Logger.d(TAG, "Not inserted: " + entity.toString());
				}
			}
		}
		
		// 削除
		pu.removePlayUnits(category, activeUnits);
		
	}
}
