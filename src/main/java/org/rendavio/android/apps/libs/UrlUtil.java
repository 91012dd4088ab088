package org.rendavio.android.apps.libs;

import java.net.URL;

public class UrlUtil {
	
	/**
	 * javaUrlのquery文字列から値を取得
	 * @param aUrl	http://www.google.com/?p1=aaa&p2=bbb
	 * @param paramName	p1
	 * @return	aaa
	 */
	public static String getParamValueFromUrl(String aUrl, String paramName) {
		String ret = "";
		try {
			final URL url = new URL(aUrl);
			// getQuery is null when there is no query; the failure is caught and "" is returned.
			final String qs = url.getQuery();
			ret = getParamValueFromQueryString(qs, paramName);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * custom urlのquery文字列から値を取得
	 * @param aUrl	
	 * @param paramName
	 * @return
	 */
	public static String getParamValueFromCustomUrl(String aUrl, String paramName) {
		String ret = "";
		try {
			// Uses the text after the first "?"; with no "?" the index fails and "" is returned.
			final String qs = aUrl.split("\\?")[1];
			ret = getParamValueFromQueryString(qs, paramName);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * query文字列から値を取得
	 * @param qs
	 * @param paramName
	 * @return
	 */
	public static String getParamValueFromQueryString(String qs, String paramName) {
		try {
			final String params[] = qs.split("&");
			for(int i = 0;i < params.length;i++) {
				final String aParam = params[i];
				// Split at the first "=" only, so a value may itself hold "=".
				final String kv[] = aParam.split("=", 2);
				// Values are not URL-decoded, and only the first non-empty value for the name is
				// returned.
				if(kv.length >= 2) {
					if(paramName.equals(kv[0]) && "".equals(kv[1]) == false){
						return kv[1];
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
