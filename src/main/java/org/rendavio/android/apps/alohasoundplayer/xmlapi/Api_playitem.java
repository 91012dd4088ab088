/*
 * Syncs the local play-item rows for one category and unit with the list in the server's XML
 * reply, then calls the data store's loadPlayItems. proc inserts items not found locally and
 * updates those marked as changed. It then calls removePlayItems with every item name seen in the
 * reply. The same parameter map supplies the request fields and the "category" and "unitName" keys
 * used for both removal and reload.
 */
package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.xml.aop.xao.Xao;
import org.rendavio.android.apps.libs.xml.aop.xao.XaoFactory;

/**
 * 音遊びアプリAPIクラス
 *   冊アイテム情報取得
 */
public final class Api_playitem extends ApiBase implements ApiInterface {
	
	private static final String TAG = "[alohasoundplayer] Api_playitem";
	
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
	
	public Api_playitem(Context c, String baseUrl, HashMap<String, String> params) {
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
		try {
			// With a null base URL the sync is skipped and only the loadPlayItems call runs.
			if(mBaseUrl != null){
				proc(doPost(mBaseUrl, mParameters));
			}
			String category = mParameters.get("category");
			String unitName = mParameters.get("unitName");
			AppUtil au = new AppUtil(mContext);
			// hasAvailableId is checked at this point and passed to loadPlayItems as a flag.
			mMediaControl.getDataStore().loadPlayItems(mContext, category, unitName, au.hasAvailableId());
		}
		catch (Exception e) {
			// A request or sync failure skips the reload; the trace is printed and the failure
			// reaches the caller.
			e.printStackTrace();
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
		String unitName = mParameters.get("unitName");
		ArrayList<String> activeItems = new ArrayList<String>();
		
		Xao rootXao = XaoFactory.newInstance(xmlString);
		List<Xao> xaos = rootXao.findChildrenByName("playitem");
		for(Xao playitem : xaos){
			Eplayitem entity = new Eplayitem();
			entity.category = playitem.findChildByName("category").getValue();
			entity.unit_name = playitem.findChildByName("unit_name").getValue();
			entity.item_name = playitem.findChildByName("item_name").getValue();
			entity.title = playitem.findChildByName("title").getValue();
			entity.data = playitem.findChildByName("data").getValue();
			entity.text1 = playitem.findChildByName("text1").getValue();
			entity.text2 = playitem.findChildByName("text2").getValue();
			entity.text3 = playitem.findChildByName("text3").getValue();
			entity.text4 = playitem.findChildByName("text4").getValue();
			entity.text5 = playitem.findChildByName("text5").getValue();
			entity.text6 = playitem.findChildByName("text6").getValue();
			entity.orderby = playitem.findChildByName("orderby").getValueAsInteger();
			entity.allusers = ("true".equals(playitem.findChildByName("allusers").getValue()))?1:0;
			entity.downloaded = ("true".equals(playitem.findChildByName("downloaded").getValue()))?1:0;
			entity.updated = playitem.findChildByName("updated").getValue();
			
			// The name is recorded before the insert or update. An item whose write fails is
			// therefore still counted as present in the reply.
			activeItems.add(entity.item_name);
			// ローカルに存在するかチェック
			if(pu.isExistsPlayItem(entity.category, entity.unit_name, entity.item_name)){
				// An existing row is rewritten only when isUpdatedPlayItem reports a change for
				// the reply's updated value. Otherwise it is left as is.
				if(pu.isUpdatedPlayItem(entity.category, entity.unit_name, entity.item_name, entity.updated)){
					boolean updated = pu.updatePlayItem(entity);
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
				boolean inserted = pu.addPlayItem(entity);
				// A failed insert or update is only logged, and it neither throws nor stops the
				// loop.
				if(inserted){
					Logger.d(TAG, "Inserted: " + entity.toString());
				}
				else{
					Logger.d(TAG, "Not inserted: " + entity.toString());
				}
			}
		}
		
		// 削除
		pu.removePlayItems(category, unitName, activeItems);
	}

}
