/*
 * Sends HTTP POST requests with the Apache HTTP client and returns the response body decoded as
 * UTF-8. The API classes in this package extend it and pass the returned XML to their parsers. One
 * overload posts a pre-encoded form string and the other builds a multipart body from a key/value
 * map. Both create a new DefaultHttpClient on each call and treat any status other than 200 as a
 * failure.
 */
package org.rendavio.android.apps.alohasoundplayer.xmlapi;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.rendavio.android.apps.alohasoundplayer.config.Constants;
import org.rendavio.android.apps.libs.Logger;

/**
 * APIスーパークラス
 */
public class ApiBase {
	
	private static final String TAG = "[alohasoundplayer] ApiBase";
    
	/**
	 * URLにパラメータ指定してリクエストし結果を返す
	 * @param url リクエストURL
	 * @param params パラメータ文字列
	 * @return 結果文字列
	 * @throws Exception
	 */
	public final String doPost(String url, String params) throws Exception{
		try {
			HttpPost method = new HttpPost(url);
			DefaultHttpClient client = new DefaultHttpClient();
	        StringEntity paramEntity = new StringEntity(params);
	        // The whole string goes out as one non-chunked form-urlencoded body, so params must
	        // already be encoded as key=value pairs joined by &.
	        paramEntity.setChunked(false);
	        paramEntity.setContentType("application/x-www-form-urlencoded");
	        method.setEntity(paramEntity);
	        HttpResponse response = client.execute(method);
	        int status = response.getStatusLine().getStatusCode();
	        if (status != HttpStatus.SC_OK) {
	            throw new Exception("http status Error:" + status);
	        }
	        return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
		catch (Exception e) {
			// Every failure in the try block, including the status check, is rethrown as a plain
			// Exception with "system Error:" before the original message, so a 404 surfaces as
			// "system Error:http status Error:404".
			throw new Exception("system Error:" + e.getMessage());
		}
	}
	
	/**
	 * URLにパラメータ指定してリクエストし結果を返す(Multipart形式)
	 * @param uri リクエストURL
	 * @param params パラメータ
	 * @return 結果文字列
	 * @throws Exception
	 */
	public final String doPost(String uri, HashMap<String, String> params) throws Exception{
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(uri);
		MultipartEntity entity = new MultipartEntity();
		Logger.d(TAG, uri);
		// keyvalueセット
		Set<String> keySet = params.keySet();
		for(String key : keySet){
			String val = params.get(key);
			// A null value stops with IllegalArgumentException before any request is sent. Parts
			// are added in the map's key iteration order.
			if(val == null){
				throw new IllegalArgumentException("doPost param error: '" + key + "' is null.");
			}
			Logger.d(TAG, "key="+key+"&val="+val);
			entity.addPart(key, new StringBody(val, Constants.DEFAULT_CHARSET));
		}
		httpPost.setEntity(entity);
        HttpResponse response = client.execute(httpPost);
        int status = response.getStatusLine().getStatusCode();
        Logger.d(TAG, "http status="+status);
        // Unlike the form overload, failures here are not wrapped and reach the caller with their
        // own type and message.
        if (status != HttpStatus.SC_OK) {
            throw new Exception("http status Error:" + status);
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
        
	}

}
