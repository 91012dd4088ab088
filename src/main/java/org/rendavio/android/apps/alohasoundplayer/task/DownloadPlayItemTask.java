/*
 * Downloads the media of one play item in the background with MediaUtil.downloadPlayItem and turns
 * its boolean result into the string "OK" or "NG". A spinner dialog that the user cannot cancel
 * stays up from onPreExecute until onPostExecute or onCancelled. The listener must be set before
 * the task finishes, because it is read only once, in onPostExecute, and gets the result after the
 * dialog is closed and any failure toast is shown.
 */
package org.rendavio.android.apps.alohasoundplayer.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import org.rendavio.android.apps.alohasoundplayer.media.MediaUtil;
import org.rendavio.android.apps.alohasoundplayer.provider.entity.Eplayitem;

/**
 * 再生アイテムのメディアをダウンロードするタスククラス。
 * 
 * ダウンロード終了時にはコールバックとして通知される。
 */
public class DownloadPlayItemTask extends AsyncTask<Eplayitem, Integer, String> {
	public static final String TAG = "[alohasoundplayer] DownloadPlayItemTask";

	private ProgressDialog mProgressDialog; //ダウンロード処理展開中ダイアログ
	private Context mContext; //表示先コンテキスト

	/**
	 * コールバックインタフェース。
	 */
	public interface DownloadPlayItemTaskListener {
		/**
		 * ダウンロード終了時に呼び出されるコールバックメソッド。
		 * 
		 * @param result 処理結果（OK=成功/NG=失敗）
		 */
		public void onFinish(String result);
	}

	/**
	 * コールバックリスナーオブジェクト。
	 * ダウンロード終了時に onFinish() が呼ばれる。
	 */
	private DownloadPlayItemTaskListener mListener = null;

	/**
	 * DownloadPlayItemTaskListener インタフェースを実装したオブジェクトをセットする。
	 * 
	 * @param listener
	 */
	public void setDownloadPlayItemTaskListener(DownloadPlayItemTaskListener listener) {
		mListener = listener;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context ダイアログ表示先コンテキスト
	 */
	public DownloadPlayItemTask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		// ダウンロード展開中ダイアログを表示
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("ダウンロード中");
		mProgressDialog.setMessage("しばらくお待ちください..");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		// ダウンロード中ダイアログを終了
		mProgressDialog.dismiss();

		// Only "NG" shows the failure toast, and doInBackground returns nothing else on failure.
		if ("NG".equals(result)) {
			Toast.makeText(mContext, "ダウンロードに失敗しました。\n再度ダウンロードしてください", Toast.LENGTH_LONG).show();
		}

		// コールバック
		if (mListener != null) {
			// The listener is called for both results, so callers must check "OK" themselves.
			mListener.onFinish(result);
		}
	}

	/**
	 * ダウンロード処理を展開する。
	 * 
	 * @param params[0] ダウンロード対象の再生アイテム
	 */
	@Override
	protected String doInBackground(Eplayitem... params) {
		// Starts as failure, so any false result from downloadPlayItem yields "NG".
		String rtn = "NG";

		Eplayitem playitem = params[0];
		MediaUtil util = new MediaUtil(mContext);

		if (util.downloadPlayItem(playitem)) {
			rtn = "OK";
		}

		return rtn;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected final void onCancelled() {
		mProgressDialog.dismiss();
	}

	public final void onCancel(DialogInterface dialog) {
		cancel(true);
	}
}
