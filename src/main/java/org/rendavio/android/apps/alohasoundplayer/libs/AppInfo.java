/*
 * Derives name strings from the package name of the Context it was given; getActivityClassPath
 * builds on getPackagePath.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;

public class AppInfo {
	private Context	mContext	= null;

	public AppInfo(Context ctx) {
		mContext = ctx;
	}

	/**
	 * パッケージまでのパスを返します。
	 */
	public String getPackagePath() {
		return mContext.getPackageName();
	}

	/**
	 * Activityクラスまでのパスを返します。
	 */
	public String getActivityClassPath() {
		// Appends ".activity" to the package name, so a.b becomes a.b.activity.
		return getPackagePath() + ".activity";
	}
}
