package org.rendavio.android.apps.alohasoundplayer.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.async.AsyncInterface;

/**
 * 非同期スレッド呼び出しクラス。
 * execute(Object...)　に渡された AsyncInterface インタフェース実装クラスの、
 * execute() で処理を実行する。
 * 
 * 渡されたすべての AsyncInterface の処理が終了してから onPostExecute() でダイアログを閉じる。
 */
public class AsyncCallTask extends AsyncTask<Object, Integer, Exception>
		implements DialogInterface.OnCancelListener {

	private Activity mAsyncCallTaskContext;
	private List<AsyncInterface> mTask;
	private ProgressDialog mAsyncCallTaskDialog;
	private boolean mFinishActivityOnTaskEnd = false;

	/**
	 * コンストラクタ。
	 * タスク終了時に、当該 Activity の finish() を呼び出さない。
	 * 
	 * @param context　自身の Activity
	 */
	public AsyncCallTask(Activity context) {
		mAsyncCallTaskContext = context;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context 自身の Activity
	 * @param finishActivityOnTaskEnd 処理が終了した際に、当該 Activity の finish() を呼び出すか否か
	 */
	public AsyncCallTask(Activity context, boolean finishActivityOnTaskEnd) {
		mAsyncCallTaskContext = context;
		mFinishActivityOnTaskEnd = finishActivityOnTaskEnd;
	}

	@Override
	protected final void onPreExecute() {
		mAsyncCallTaskDialog = new ProgressDialog(mAsyncCallTaskContext);
		mAsyncCallTaskDialog.setTitle("処理中");
		mAsyncCallTaskDialog.setMessage("お待ちください..");
		mAsyncCallTaskDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key cannot close the spinner; it stays until onPostExecute() or onCancelled()
		// dismisses it.
		mAsyncCallTaskDialog.setCancelable(false);
		mAsyncCallTaskDialog.show();
	}

	@Override
	protected final Exception doInBackground(Object... params) {
		Exception rtn = null;
		try {
			// 渡されたタスクを順に実行する
			mTask = (ArrayList<AsyncInterface>) params[0];
			Iterator<AsyncInterface> ite = mTask.iterator();
			while (ite.hasNext()) {
				AsyncInterface task = ite.next();
				// Tasks run one after another on the background thread. The first exception stops
				// the loop, so the tasks after it never run.
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			rtn = e;
		}
		return rtn;
	}

	@Override
	protected final void onPostExecute(Exception result) {
		// The dialog closes and the Activity finishes (if requested) either way; a failed task is
		// told to the user.
		mAsyncCallTaskDialog.dismiss();
		if (result != null) {
			Toast.makeText(mAsyncCallTaskContext, "処理に失敗しました。\n再度お試しください", Toast.LENGTH_LONG).show();
		}
		if (mFinishActivityOnTaskEnd) {
			mAsyncCallTaskContext.finish();
		}
	}

	@Override
	protected final void onCancelled() {
		mAsyncCallTaskDialog.dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		cancel(true);
	}
}
