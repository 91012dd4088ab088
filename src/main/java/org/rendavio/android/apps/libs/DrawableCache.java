/*
 * Keeps drawables in a process-wide map from string keys to soft references, so the garbage
 * collector may reclaim an image under memory pressure and getImage then returns null, just as for
 * an unknown key.
 */
package org.rendavio.android.apps.libs;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class DrawableCache {
	
	private static HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	
	private DrawableCache() {
		// nop
	}
	
	public static Drawable getImage(String key) {
		SoftReference<Drawable> ref = cache.get(key);
		if(ref != null) {
			return ref.get();
		}
		return null;
	}
	
	public static void setImage(String key, Drawable image) {
		cache.put(key, new SoftReference<Drawable>(image));
	}
	
	public static void clearCache() {
		// Swaps in a new empty map instead of clearing the old one in place.
		cache = new HashMap<String, SoftReference<Drawable>>();
	}
}
