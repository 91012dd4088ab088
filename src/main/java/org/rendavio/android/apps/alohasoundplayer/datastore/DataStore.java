package org.rendavio.android.apps.alohasoundplayer.datastore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.provider.ProviderUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayunit;

public final class DataStore {

	/** Unit情報のリスト */
	private List<Eplayunit> mPlayUnits = new ArrayList<Eplayunit>();
	
	/** Units配下のItemのリスト */
	private List<Eplayitem> mPlayItems = new ArrayList<Eplayitem>();
	
	/** 現在再生中のUnit */
	private int mCurrentPlayUnitIndex = 0;
	
	/** 現在再生中のItem */
	private int mCurrentPlayItemIndex = 0;
	
	/** デイリーのItem */
	private Eplayitem mDailyPlayItem = null;
	
	/** ワンショットのItem */
	private Eplayitem mOneShotPlayItem = null;
	
	private static DataStore shareObject = null;
	
	// PlayItemのロード方法設定
	public static final int PLAYITEM_NORMAL = 1;
	public static final int PLAYITEM_DAILY = 2;
	public static final int PLAYITEM_ONESHOT = 3;
	
	/** 現在のPlayItemのロードモード */
	private int mCurrentPlayItemType = PLAYITEM_NORMAL;
	
	/**
	 * コンストラクタ
	 */
	private DataStore() {
	}
	
	/**
	 * インスタンス作成 for Singleton
	 * 
	 * @return
	 */
	public static DataStore singleton() {
		// Made on first call and reused afterwards, so the lists, indexes and mode below are
		// shared by every caller.
		if(shareObject == null) {
			shareObject = new DataStore();
		}
		return shareObject;
	}

	/**
	 * 配信カテゴリを指定して曲一覧情報を取得する
	 * 
	 * @param context
	 * @param category
	 */
	public void loadPlayUnits(Context context, String category) {
		ProviderUtil contentProviderUtil = new ProviderUtil(context);
		
		/* Clear mData */
		this.mPlayUnits.clear();
		
		/* Request mData from DataBase thought ProviderUtil */
		this.mPlayUnits = contentProviderUtil.getPlayUnits(category);
	}
	
	/**
	 * 配信カテゴリと配信ユニットを指定して曲情報を取得する
	 * @param context
	 * @param category
	 * @param unitName
	 * @param getAll
	 */
	public void loadPlayItems(Context context, String category, String unitName, boolean getAll) {
		ProviderUtil providerUtil = new ProviderUtil(context);
		
		/* Clear mData */
		this.mPlayItems.clear();
		
		/* Request mData from db thought ProviderUtil */
		this.mPlayItems = providerUtil.getPlayItems(category, unitName, getAll);
	}
	
	/**
	 * 曲一覧情報をすべて取得する
	 * 
	 * @return
	 */
	public List<Eplayunit> getPlayUnits() {
		return this.mPlayUnits;
	}
	
	/**
	 * 曲一覧情報を指定した位置のものだけ取得する
	 * 
	 * @param position the index of the entity
	 * @return
	 */
	public Eplayunit getPlayUnit(int position) {
		return this.mPlayUnits.get(position);
	}
	
	/**
	 * 現在再生中の曲一覧情報を取得する
	 * 
	 * @return
	 */
	public Eplayunit getCurrentPlayUnit() {
		// The index is not reset when units are reloaded; get throws if it is past the end of the
		// new list.
		return this.mPlayUnits.get(this.mCurrentPlayUnitIndex);
	}

	/**
	 * 曲一覧情報の現在再生中についてのindexを指定する
	 * 
	 * @param position
	 */
	public void setCurrentPlayUnitIndex(int position) {
		this.mCurrentPlayUnitIndex = position;
	}
	
	
	/**
	 * 曲一覧情報の現在再生中についてのindexを取得する
	 * 
	 * @return
	 */
	public int getCurrentPlayUnitIndex() {
		return this.mCurrentPlayUnitIndex;
	}
	
	/**
	 * 曲情報を全て取得する
	 * 
	 * @return
	 */
	public List<Eplayitem> getPlayItems() {
		return this.mPlayItems;
	}

	/**
	 * 曲情報を指定した位置のものだけ取得する
	 * 
	 * @param position
	 * @return
	 */
	public Eplayitem getPlayItem(int position) {
		return this.mPlayItems.get(position);
	}
	
	/**
	 * 現在再生中の曲情報を取得する
	 * 
	 * @return
	 */
	public Eplayitem getCurrentPlayItem() {
		// The current item depends on the load mode: the indexed list item for normal mode,
		// otherwise the stored daily or one-shot item, which stays null until it is set.
		if(this.mCurrentPlayItemType == PLAYITEM_NORMAL) {
			return this.mPlayItems.get(this.mCurrentPlayItemIndex);
		}
		else if(this.mCurrentPlayItemType == PLAYITEM_DAILY) {
			return this.mDailyPlayItem;
		}
		else {
			return this.mOneShotPlayItem;
		}
	}

	/**
	 * 曲情報の現在再生中についてのindexを指定する
	 * 
	 * @param index
	 */
	public void setCurrentPlayItemIndex(int index) {
		// Not checked against the list size; an out-of-range value fails only later, in
		// getCurrentPlayItem.
		this.mCurrentPlayItemIndex = index;
	}

	/**
	 * 曲情報の現在再生中についてのindexを取得する
	 * 
	 * @return
	 */
	public int getCurrentPlayItemIndex() {
		return this.mCurrentPlayItemIndex;
	}
	
	/**
	 * デイリーのPlayItem取得
	 * 
	 * @return
	 */
	public Eplayitem getDailyPlayItem() {
		return this.mDailyPlayItem;
	}

	/**
	 * ワンショットのPlayItem取得
	 * 
	 * @return
	 */
	public Eplayitem getOneShotPlayItem() {
		return this.mOneShotPlayItem;
	}
	
	/**
	 * デイリーのPlayItem設定
	 * 
	 * @param item
	 */
	public void setDailyPlayItem(Eplayitem item) {
		this.mDailyPlayItem = item;
	}

	/**
	 * ワンショットのPlayItem設定
	 * 
	 * @param item
	 */
	public void setOneShotPlayItem(Eplayitem item) {
		this.mOneShotPlayItem = item;
	}

	/**
	 * PlayItemのロード方式設定
	 * 
	 * @param type
	 */
	public void setCurrentPlayItemType(int type) {
		// Not validated; any value other than the three constants acts as PLAYITEM_ONESHOT in
		// getCurrentPlayItem.
		this.mCurrentPlayItemType = type;
	}

}
