package org.rendavio.android.apps.alohasoundplayer.xmlapi;

/**
 * APIインタフェース
 */
public interface ApiInterface {
	
	/**
	 * execute メソッド
	 * @throws Exception 例外
	 */
	public void execute() throws Exception;
	
}
