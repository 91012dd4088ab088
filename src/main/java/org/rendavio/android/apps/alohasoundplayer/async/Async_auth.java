/*
 * Sends an authentication request through Api_auth. The constructor builds the parameter map once,
 * and execute passes it with the context and base URL to Api_auth. Any exception from Api_auth
 * reaches the caller.
 */
package org.rendavio.android.apps.alohasoundplayer.async;

import android.content.Context;

import java.util.HashMap;

import org.rendavio.android.apps.alohasoundplayer.config.Constants;
import org.rendavio.android.apps.alohasoundplayer.libs.AppUtil;
import org.rendavio.android.apps.alohasoundplayer.xmlapi.Api_auth;

public class Async_auth implements AsyncInterface {
	private Context mContext = null;
	private String mBaseUrl = null;
	
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	
	public Async_auth(Context context, String baseUrl) {
		mContext = context;
		mBaseUrl = baseUrl;
		
		AppUtil appUtil = new AppUtil(mContext);
		
		// The action and the id are fixed when the object is built. Every execute call reuses this
		// map, and AppUtil is asked for the id only once.
		mParameters.put(Constants.PARAM_ACTION, "api:auth");
		mParameters.put("openid", appUtil.getId());
	}
	
	public final void execute() throws Exception {
		Api_auth core = new Api_auth(mContext, mBaseUrl, mParameters);
		core.execute();
		
	}
}
