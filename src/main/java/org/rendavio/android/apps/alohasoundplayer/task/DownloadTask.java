/*
 * Downloads the URL given as the first parameter into the download directory, sending Basic-auth
 * credentials read from string resources. The field postMsg links the three phases: onPreExecute
 * sets it to the end message, doInBackground replaces it with the failure message on a non-200
 * reply or a caught exception, and onPostExecute compares it to decide whether to delete the
 * returned file. The file name comes from Content-Disposition or from the URL and gets a timestamp
 * if the name is taken.
 */
package org.rendavio.android.apps.alohasoundplayer.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.rendavio.android.apps.alohasoundplayer.libs.ResUtil;
import org.rendavio.android.apps.libs.FileUtil;
import org.rendavio.android.apps.libs.Logger;

/**
 * URL からのダウンロードを Background で実行するクラス。
 * ダウンロードの開始時と終了時に Toast を表示する。
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {
	public static final String TAG = "[alohasoundplayer] DownloadTask";

	/**
	 * Indexed through msgFailed, msgStart and msgEnd below, and compared by value in
	 * onPostExecute.
	 */
	private static final String[] message = {
			"ダウンロードに失敗しました。\n再度ダウンロードしてください", // 0:message[msgFailed]
			"ダウンロードを開始します。", // 1:message[msgStart]
			"ダウンロードが終了しました。", // 2:message[msgEnd]
	};

	private static int msgFailed = 0; // 失敗メッセージ
	private static int msgStart = 1; // 開始メッセージ
	private static int msgEnd = 2; // 終了メッセージ

	private String postMsg;
	private String filepath;
	private String filename;
	private String mimetype;
	private File file;

	private Activity activity;

	/**
	 * コンストラクタ。
	 * Toast 表示をさせるために、当該画面の　Activity　を渡す。
	 * 
	 * @param activity　呼び出し元の Activity
	 */
	public DownloadTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// ダウンロード開始を通知
		Toast.makeText(activity, message[msgStart], Toast.LENGTH_LONG).show();

		// 通常の終了メッセージ。
		postMsg = message[msgEnd];
	}

	@Override
	protected void onPostExecute(File result) {
		// ダウンロードに失敗した場合、ファイルが生成されていれば削除する
		if (postMsg.equals(message[msgFailed])) {
			if (result != null && result.exists()) {
				result.delete();
			}
		} else {
			Logger.d(TAG, result.getPath());
		}

		// ダウンロード後の終了を通知
		Toast.makeText(activity, postMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * ダウンロードを行う。
	 * 
	 * @return ダウンロードデータファイル。
	 */
	@Override
	protected File doInBackground(String... params) {
		// Only params[0] is used, and other URLs are ignored.
		String urlstr = params[0];

		// 状態を初期化する
		file = null;
		filepath = "";
		filename = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {
			URI uri = new URI(urlstr);

			// BasicAuth情報を登録
			Credentials credentials = new UsernamePasswordCredentials(ResUtil.getStringResourceWithAppType(activity, "auth_user"), ResUtil.getStringResourceWithAppType(activity, "auth_pass"));
			// The credentials apply only to the configured host on port 80.
			AuthScope scope = new AuthScope(ResUtil.getStringResourceWithAppType(activity, "auth_host"), 80);
			httpclient.getCredentialsProvider().setCredentials(scope, credentials);

			HttpGet httpget = new HttpGet(uri); //httpget

			// ダウンロードオプション
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

			HttpResponse httpresponse = httpclient.execute(httpget); //http request
			int responsecode = httpresponse.getStatusLine().getStatusCode();

			if (responsecode == HttpStatus.SC_OK) {
				filepath = FileUtil.getDownloadDir(false);

				// ContentTypeからMIMETypeを取り出す
				mimetype = httpresponse.getFirstHeader("Content-Type").getValue();
				Logger.d(TAG, mimetype);

				// content-dispositionからファイル名を取り出す
				if (httpresponse.containsHeader("Content-Disposition")) {
					String contentdispositionstr = httpresponse.getFirstHeader("Content-Disposition").getValue();

					int fileNameIndex = contentdispositionstr.indexOf("filename=");
					// The test is > 0, not >= 0, so a header that begins with "filename=" is
					// ignored and the name comes from the URL. The value ends at the next ";",
					// and its quotes are dropped.
					if (fileNameIndex > 0) {
						// Example: for 'attachment; filename="dir/a.mp3"; size=3' this yields
						// '"dir/a.mp3"; size=3', and the next steps give 'dir/a.mp3' and then
						// 'a.mp3'.
						filename = contentdispositionstr.substring(fileNameIndex + "filename=".length());
						filename = filename.split(";")[0].trim().replace("\"", "");
						// ディレクトリ部分を除いたファイル名のみを使用する
						filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
						// Names that are empty, "." or ".." after the directory part is stripped
						// fall back to the name guessed from the URL.
						if (filename.length() == 0 || ".".equals(filename) || "..".equals(filename)) {
							filename = null;
						}
					}
				}

				if (filename == null) {
					// URLUtil.guessFileName builds the name from the URL and the MIME type taken
					// from Content-Type.
					filename = URLUtil.guessFileName(urlstr, null, mimetype);
				}

				File checklocalfile = new File(filepath, filename);
				// For an existing name the current millis go before the first dot, e.g. "a.b.mp3"
				// becomes "a_<millis>.b.mp3", or at the end of a name without a dot.
				if (checklocalfile.exists()) {
					// 拡張子の前に現在時刻を付ける
					int dot = filename.indexOf('.');
					if (dot < 0) {
						dot = filename.length();
					}
					String file_part_name = filename.substring(0, dot);
					filename = file_part_name + "_" + System.currentTimeMillis() + filename.substring(dot);
				}

				file = new File(filepath, filename);

				InputStream inputstream = httpresponse.getEntity().getContent();
				BufferedOutputStream destination;
				// The input buffer, the output buffer and the read chunk are each 10240 bytes.
				BufferedInputStream bufferinputstream = new BufferedInputStream(inputstream, 10240);
				destination = new BufferedOutputStream(new FileOutputStream(file, false), 10240);
				byte[] buffer = new byte[10240];

				int size = 0;
				int loadedsize = 0;
				int publishcount = 0;
				// The content length from the entity is cast to int and used as the denominator of
				// the percentage.
				int fsize = (int) httpresponse.getEntity().getContentLength();

				while (-1 != (size = bufferinputstream.read(buffer))) {
					destination.write(buffer, 0, size);
					loadedsize = loadedsize + size;
					// publishcount cycles 0 to 9, so progress is sent on every tenth read. For
					// example, fsize 1000000 after ten full reads of 10240 bytes gives
					// 102400*100/1000000 = 10.
					publishcount = (publishcount + 1) % 10;

					if (publishcount == 0) {
						// 進捗を通知
						this.publishProgress(loadedsize * 100 / fsize);
					}
				}

				// ファイルを保存
				destination.flush();
				destination.close();
				bufferinputstream.close();
			} else {
				// HTTPエラー
				Logger.d(TAG, "HTTP ERROR: " + responsecode);
				// The failure message makes onPostExecute treat the (null) result as a failed
				// download.
				postMsg = message[msgFailed];
			}
		} catch (URISyntaxException e) {
			Logger.d(TAG, "URISyntaxException");
			e.printStackTrace();
			postMsg = message[msgFailed];
		} catch (ClientProtocolException e) {
			Logger.d(TAG, "ClientProtocolException");
			e.printStackTrace();
			postMsg = message[msgFailed];
		} catch (IOException e) {
			Logger.d(TAG, "IOException");
			e.printStackTrace();
			postMsg = message[msgFailed];
		} finally {
			// Runs for success, HTTP error and caught exceptions alike, closing the client's
			// connections.
			httpclient.getConnectionManager().shutdown();
		}

		// Null when the reply was not 200 or an exception came before the file was created.
		return file;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
