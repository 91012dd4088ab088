/*
 * Posts the stored parameters through ApiBase.doPost and turns the first playitem element of the
 * XML reply into an Eplayitem. execute then hands that item, or null, to setDailyPlayItem on the
 * data store of the MediaControl singleton. proc is private and runs only when a base URL is set.
 */
package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.libs.Logger;
import org.rendavio.android.apps.libs.xml.aop.xao.Xao;
import org.rendavio.android.apps.libs.xml.aop.xao.XaoFactory;

/**
 * 音遊びアプリAPIクラス
 *   日デイリーアイテム情報取得
 */
public final class Api_dailyplayitem extends ApiBase implements ApiInterface {
	
	private static final String TAG = "[alohasoundplayer] Api_dailyplayitem";
	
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
	
	public Api_dailyplayitem(Context c, String baseUrl, HashMap<String, String> params) {
		mContext = c;
		mBaseUrl = baseUrl;
		mParameters = params;
		// The singleton is looked up once here, and execute reuses it to publish the result.
		mMediaControl = MediaControl.singleton(mContext);
	}

	/**
	 * execute メソッド
	 * @throws Exception 例外
	 */
	@Override
	public void execute() throws Exception {
		Eplayitem playitem = null;
		// Any exception from the request or the parse skips setDailyPlayItem and reaches the
		// caller.
		try {
			// With a null base URL no request is made and setDailyPlayItem receives null.
			if(mBaseUrl != null){
				playitem = proc(doPost(mBaseUrl, mParameters));
			}
			mMediaControl.getDataStore().setDailyPlayItem(playitem);
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 処理本体
	 * @param xmlString XML文字列
	 * @return 先頭のアイテム(なければnull)
	 * @throws Exception 例外
	 */
	private Eplayitem proc(String xmlString) throws Exception{
		Logger.d(TAG, "XML Result：" + xmlString);
		Xao rootXao = XaoFactory.newInstance(xmlString);
		// Only the first playitem child is read. If the reply has none, proc returns null, and
		// execute still stores that null.
		List<Xao> xaos = rootXao.findChildrenByName("playitem");
		Iterator<Xao> iterator = xaos.iterator();
		Eplayitem r = null;
		
		// 先頭のアイテムのみ使用する
		if(iterator.hasNext()){
			Xao playitem = iterator.next();
			Eplayitem eplayitem = new Eplayitem();
			// Each field is copied from the child element that has the same name as the Eplayitem
			// field.
			eplayitem.category = playitem.findChildByName("category").getValue();
			eplayitem.unit_name = playitem.findChildByName("unit_name").getValue();
			eplayitem.item_name = playitem.findChildByName("item_name").getValue();
			eplayitem.title = playitem.findChildByName("title").getValue();
			eplayitem.data = playitem.findChildByName("data").getValue();
			eplayitem.text1 = playitem.findChildByName("text1").getValue();
			eplayitem.text2 = playitem.findChildByName("text2").getValue();
			eplayitem.text3 = playitem.findChildByName("text3").getValue();
			eplayitem.text4 = playitem.findChildByName("text4").getValue();
			eplayitem.text5 = playitem.findChildByName("text5").getValue();
			eplayitem.text6 = playitem.findChildByName("text6").getValue();
			eplayitem.orderby = playitem.findChildByName("orderby").getValueAsInteger();
			// Flags become integers. Only the exact text "true" gives 1, so "True", "1" or a null
			// value all give 0.
			eplayitem.allusers = ("true".equals(playitem.findChildByName("allusers").getValue()))?1:0;
			eplayitem.downloaded = ("true".equals(playitem.findChildByName("downloaded").getValue()))?1:0;
			eplayitem.updated = playitem.findChildByName("updated").getValue();
			r = eplayitem;
		}
		
		return r;
	}
}
