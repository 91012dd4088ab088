/*
 * Blocks in the background until the shared MediaControl's player reports that it is no longer
 * loading media, by polling its loading flag. A spinner is shown only if loading is already under
 * way when the task starts. Cancelling through the dialog listener calls cancel(true), which
 * interrupts the polling.
 */
package org.rendavio.android.apps.alohasoundplayer.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import org.rendavio.android.apps.alohasoundplayer.media.MediaControl;

/**
 * メディア準備待ちタスク。
 * MediaPlay のメディア読み込みが完了するのを待つ。
 */
public class WaitMediaPrepareTask extends AsyncTask<Void, Void, Void>
		implements DialogInterface.OnCancelListener {

	private Context mContext;
	private MediaControl mMediaControl = null;
	private ProgressDialog mDialog = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context 呼び出し元のコンテキスト
	 */
	public WaitMediaPrepareTask(Context context) {
		mContext = context;
		mMediaControl = MediaControl.singleton(mContext);
	}

	@Override
	protected final void onPreExecute() {
		// When nothing is loading, mDialog stays null, which onPostExecute checks before
		// dismissing.
		if (mMediaControl.getMediaPlay().isMediaLoading()) {
			mDialog = new ProgressDialog(mContext);
			mDialog.setTitle("準備中");
			mDialog.setMessage("お待ちください..");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		Void rtn = null;

		try {
			// Polls every 100 ms. An exception, such as the InterruptedException from sleep after
			// cancel(true), leaves the loop through the empty catch and ends the wait.
			while (mMediaControl.getMediaPlay().isMediaLoading()) {
				Thread.sleep(100);
			}
		} catch (Exception e) {
		}

		return rtn;

	}

	@Override
	protected final void onPostExecute(Void result) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	protected final void onCancelled() {
		mDialog.dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		cancel(true);
	}
}
