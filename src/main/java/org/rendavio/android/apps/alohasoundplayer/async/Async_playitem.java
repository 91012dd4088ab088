/*
 * Sends a play item request: the caller's map, context and base URL go unchanged to Api_playitem
 * on each execute. Any exception from it reaches the caller.
 */
package org.rendavio.android.apps.alohasoundplayer.async;

import android.content.Context;

import java.util.HashMap;

import org.rendavio.android.apps.alohasoundplayer.xmlapi.Api_playitem;

public class Async_playitem implements AsyncInterface {
	private Context mContext = null;
	private String mBaseUrl = null;
	
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	
	public Async_playitem(Context context, String baseUrl, HashMap<String, String> params) {
		mContext = context;
		mBaseUrl = baseUrl;
		// The caller's map is held by reference in place of the default empty one.
		mParameters = params;
	}
	
	public final void execute() throws Exception {
		Api_playitem core = new Api_playitem(mContext, mBaseUrl, mParameters);
		core.execute();
		
	}
}
