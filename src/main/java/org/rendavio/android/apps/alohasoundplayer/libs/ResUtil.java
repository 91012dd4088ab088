/*
 * Looks up this app's resources by name at runtime through getIdentifier.
 * getStringResourceWithAppType first prefixes the name with the app_type string, so one name can
 * resolve differently per app type.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;

import org.rendavio.android.apps.alohasoundplayer.R;

public class ResUtil {
	public static String getStringResourceWithAppType(Context ctx, String name) {
		String appType = ctx.getString(R.string.app_type);
		// For example, app_type "x_" with name "site_url" looks up x_site_url. An unknown name
		// gives id 0, and getString(0) throws Resources.NotFoundException.
		return ctx.getString(getStringResourceId(ctx, new StringBuilder(appType).append(name).toString()));
	}
	
	public static String getStringResource(Context ctx, String name) {
		return ctx.getString(getStringResourceId(ctx, name));
	}

	public static int getResourceId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
	
	public static int getStringResourceId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}
	
	public static int getDrawableResourceId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
	
}
