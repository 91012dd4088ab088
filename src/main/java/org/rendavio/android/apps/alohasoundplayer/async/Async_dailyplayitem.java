/*
 * Sends a daily play item request by handing the context, base URL and the caller's map unchanged
 * to Api_dailyplayitem. Any exception from it reaches the caller.
 */
package org.rendavio.android.apps.alohasoundplayer.async;

import android.content.Context;

import java.util.HashMap;

import org.rendavio.android.apps.alohasoundplayer.xmlapi.Api_dailyplayitem;

public class Async_dailyplayitem implements AsyncInterface {
	private Context mContext = null;
	private String mBaseUrl = null;
	
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	
	public Async_dailyplayitem(Context context, String baseUrl, HashMap<String, String> params) {
		mContext = context;
		mBaseUrl = baseUrl;
		// The caller's map replaces the empty default map and is kept by reference, so edits the
		// caller makes later show up in the next execute.
		mParameters = params;
	}
	
	public final void execute() throws Exception {
		Api_dailyplayitem core = new Api_dailyplayitem(mContext, mBaseUrl, mParameters);
		core.execute();
		
	}
}
