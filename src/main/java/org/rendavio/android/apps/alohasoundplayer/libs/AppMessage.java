/*
 * Sends broadcast Intents whose action is the given message id, optionally carrying string extras.
 * The single-argument overload delegates with no extras.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Set;

import org.rendavio.android.apps.libs.Logger;

public class AppMessage {
	private static final String TAG = "[alohasoundplayer] AppMessage";
	public static final String MSG_BASE = "org.rendavio.android.apps.alohasoundplayer.";
	public static final String PLAYER_ON_PREPARED = "PLAYER_ON_PREPARED";
	public static final String PLAYER_ON_COMPLETION = "PLAYER_ON_COMPLETION";

	public static void sendMessage(Context ctx, String messageId) {
		sendMessage(ctx, messageId, null);
	}

	public static void sendMessage(Context ctx, String messageId, HashMap<String, String> params) {
		Logger.d(TAG, messageId);
		Intent intent = new Intent();
		// The id is used verbatim as the action. MSG_BASE is not prepended here, so receivers must
		// filter on exactly the same string.
		intent.setAction(messageId);
		// A null map sends the broadcast with no extras.
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String val = params.get(key);
				intent.putExtra(key, val);
			}
		}
		ctx.sendBroadcast(intent);
	}
}
