/*
 * Opens an activity of this app, picked by its simple class name, and passes each given string
 * pair to it as an intent extra.
 */
package org.rendavio.android.apps.alohasoundplayer.async;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.rendavio.android.apps.alohasoundplayer.libs.AppInfo;

public class Async_intent implements AsyncInterface {
	private Context mActivity = null;
	private HashMap<String, String> mParams = null;
	private String mAction;
	
	/**
	 * Constructor
	 * 
	 * @param activityContext
	 * @param action screenName
	 * @param params Extra Value
	 */
	public Async_intent(Context activityContext, String action, HashMap<String, String> params) {
		this.mActivity = activityContext;
		this.mAction = action;
		this.mParams = params;
	}
	
	/**
	 * Do execute Intent
	 * 
	 */
	public final void execute() {
		Intent intent = new Intent();
		// With this flag, if the target activity is already on the back stack, the activities
		// above it are closed and that instance is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // スタックに既にあるActivityはクリアして走らせる
		
		/* Set ClassName */
		AppInfo appinfo = new AppInfo(mActivity);
        // The full class name is the activity class path, a dot, then the action. For example,
        // path "a.b" with action "Main" gives "a.b.Main".
        intent.setClassName(appinfo.getPackagePath(), appinfo.getActivityClassPath() + "." + mAction);

        /* Set Extra Value */
        if(this.mParams != null){
	        for(Map.Entry<String, String> param : this.mParams.entrySet()) {
	        	intent.putExtra(param.getKey(), param.getValue());
	        }
        }
        
        /* 画面遷移 */
        mActivity.startActivity(intent);		
	}
}
