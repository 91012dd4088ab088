package org.rendavio.android.apps.alohasoundplayer.task;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.rendavio.android.apps.libs.DrawableCache;

/**
 * 画像を非同期ロードして ImageView に表示するタスク。
 */
public class LoadImageTask extends AsyncTask<String, Integer, Drawable> {

	private ImageView mImageView;
	private String mUrl;
	private int mDefaultResource;

	/**
	 * コンストラクタ
	 * 
	 * @param imageView 表示先
	 * @param defaultResource イメージ取得失敗時に表示するドローアブルリソース
	 */
	public LoadImageTask(ImageView imageView, int defaultResource) {
		mImageView = imageView;
		mDefaultResource = defaultResource;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Drawable doInBackground(String... params) {
		mUrl = params[0];
		// ImageOperations does not use the second argument.
		return ImageOperations(mUrl, "image.jpg");
	}

	@Override
	protected void onPostExecute(final Drawable result) {
		// A null result shows the fallback resource. The cache call below is still made with the
		// null value.
		if (result == null) {
			mImageView.setImageResource(mDefaultResource);
		} else {
			mImageView.setImageDrawable(result);
		}

		// 取得結果をドローアブルキャッシュに保存
		DrawableCache.setImage(mUrl, result);
	}

	/**
	 * 画像を取得して Drawable オブジェクトを返す。
	 * 取得に失敗したら　null　を返す。
	 *
	 * @param urlString 取得元URL
	 * @param saveFilename 未使用
	 * @return Drawable　インスタンス
	 */
	private Drawable ImageOperations(String urlString,
			String saveFilename) {
		Drawable d = null;
		try {
			// Relies on URL.getContent() returning an InputStream for image content. Parse and I/O
			// errors are caught below and give null.
			d = Drawable.createFromStream((InputStream) this.fetch(urlString),
					"src");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * URL　から内容を取得して返す。
	 * @param address　取得対象のURL
	 * @return　URL の内容
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public Object fetch(String address) throws MalformedURLException,
			IOException {
		// An address that cannot be parsed throws MalformedURLException, which ImageOperations
		// turns into null.
		URL url = new URL(address);
		return url.getContent();
	}
}
