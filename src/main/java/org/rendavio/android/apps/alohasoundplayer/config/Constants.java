/*
 * Holds app-wide constants: a debug flag, a log tag, UTF-8 as the default charset, and the request
 * parameter keys, such as the action key that Async_auth uses.
 */
package org.rendavio.android.apps.alohasoundplayer.config;

import java.nio.charset.Charset;

public class Constants {

	public static final boolean DEBUG				= false;
	
	public static final String  TAG					= "[alohasoundplayer] ";

	public static final String  DEFAULT_CHAR		= "UTF-8";
	public static final Charset DEFAULT_CHARSET		= Charset.forName(DEFAULT_CHAR);

	// PARAM
	public static final String PARAM_ACTION = "action";
	public static final String PARAM_CATEGORY = "category";
	public static final String PARAM_UNITNAME = "unitName";
	public static final String PARAM_ITEMNAME = "itemName";
	
	
}
