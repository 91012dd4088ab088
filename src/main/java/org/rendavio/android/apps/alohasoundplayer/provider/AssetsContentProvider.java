package org.rendavio.android.apps.alohasoundplayer.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.rendavio.android.apps.libs.Logger;

/**
 * Serves the built-in lessons, content://AUTHORITY/CATEGORY/FILE, from the app's assets
 * (assets/CATEGORY/FILE, stored uncompressed so that they open as file descriptors).
 */
public class AssetsContentProvider extends ContentProvider {
	private static final String TAG = "[alohasoundplayer] AssetsContentProvider";

	public static final String AUTHORITY = "org.rendavio.android.apps.alohasoundplayer.provider.AssetsContentProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	@Override
	public boolean onCreate() {
		// Nothing needs preparing, because each open call gets the AssetManager from the context.
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> paths = uri.getPathSegments();
		// Any other segment count is reported as not found, for example a URI with only the
		// category, or one with an extra directory level.
		if (paths.size() != 2) {
			throw new FileNotFoundException(uri.toString());
		}
		String asset = paths.get(0) + "/" + paths.get(1);
		Logger.d(TAG, "openAssetFile: " + asset);
		try {
			// openFd returns a descriptor into the packaged file. Its IOException, which is thrown
			// for example when the asset is missing or stored compressed, is rethrown as
			// FileNotFoundException, the only checked exception this override may declare.
			return getContext().getAssets().openFd(asset);
		} catch (IOException e) {
			throw new FileNotFoundException(asset + ": " + e.getMessage());
		}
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
