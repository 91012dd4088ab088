package org.rendavio.android.apps.alohasoundplayer.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.rendavio.android.apps.alohasoundplayer.config.Configs;
import org.rendavio.android.apps.libs.Logger;

/**
 * Serves the app's private files, content://AUTHORITY/CATEGORY/FILE, from
 * Configs.getPrivateFilesDir: the downloaded items and the recordings.
 */
public class PrivateContentProvider extends ContentProvider {
	private static final String TAG = "[alohasoundplayer] PrivateContentProvider";

	public static final String AUTHORITY = "org.rendavio.android.apps.alohasoundplayer.provider.PrivateContentProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	@Override
	public boolean onCreate() {
		// Nothing is prepared here, because Configs is built fresh on every open call.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> paths = uri.getPathSegments();
		// Any other path shape, with one segment or with three, fails as not found before any file
		// path is built.
		if (paths.size() != 2) {
			throw new FileNotFoundException(uri.toString());
		}
		// The directory string is joined to the category by plain concatenation, and then FILE is
		// resolved inside the result. For 04business and biz_001.mp3 the file is
		// getPrivateFilesDir(true) + "04business", then "biz_001.mp3".
		File file = new File(new Configs(getContext()).getPrivateFilesDir(true) + paths.get(0), paths.get(1));
		Logger.d(TAG, "openFile: " + file.getPath());
		// The requested mode is not consulted, so every descriptor is read-only. open throws
		// FileNotFoundException when the file is absent.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
