/*
 * Fetches a URL by HTTP GET with the Apache client and saves the body to a file whose name comes
 * from the response. getHttpStream sends the request, appends the chosen file name to the caller's
 * directory buffer and returns the open body stream; doDownload then copies that stream into the
 * file and closes both. buildHttpQuery separately appends a query string to a base URL.
 */
package org.rendavio.android.apps.libs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http関連ユーティリティ
 */
public class HttpUtil {
	
	private static final String TAG = "[alohasoundplayer] HttpUtil";
	
	public boolean cancel = false;
	public long contentLength = 0;
	
	/**
	 * downloadFilePath is both input and output: on entry it must hold the target directory, and
	 * only on a 200 answer does it get a separator and a file name appended. Returns the open
	 * entity stream, which the caller must close, or null for a null url, a non-200 status or any
	 * error.
	 */
	public static InputStream getHttpStream(String url, 
			String authHost, String authUser, String authPass, 
			StringBuffer downloadFilePath) {
		InputStream ret = null;
		
		if(url != null) {
			final DefaultHttpClient client = new DefaultHttpClient();
			// Follows up to 10 redirects, including ones that lead back to an earlier URL.
			client.getParams().setIntParameter(ClientPNames.MAX_REDIRECTS, 10);
			client.getParams().setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
			
			if(authHost != null && authUser != null && authPass != null) {
				final Credentials credentials = new UsernamePasswordCredentials(
						authUser, 
						authPass
						);
				// Credentials apply only to authHost on port 80, and are set only when all three
				// auth values are given.
				final AuthScope scope= new AuthScope(authHost, 80);
				client.getCredentialsProvider().setCredentials(scope, credentials);
			}
			
			// The connect timeout and the socket read timeout are both 10 seconds.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
			final HttpGet method = new HttpGet(url);
			try {
				final HttpResponse response = client.execute(method);
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					///////////////////////////////////////////////////////////////////////////////
					// ダウンロードファイルのパスを組み立てる
					///////////////////////////////////////////////////////////////////////////////
					// ヘッダにダウンロードファイル情報がある場合はそのまま用いる
					boolean ok = false;
					final Header[] headers = response.getHeaders("Content-Disposition");
					for(int i = 0;i < headers.length;i++) {
						// HeaderElement: filename=
						final HeaderElement[] elements = headers[i].getElements();
						if(elements.length > 0) {
							final HeaderElement element = elements[0];
							// attachment
							if(element.getName().equalsIgnoreCase("attachment") == true) {
								final NameValuePair filenameParam = element.getParameterByName("filename");
								if(filenameParam != null && filenameParam.getValue() != null) {
									final String name = new File(filenameParam.getValue()).getName();
									if(name.length() > 0 && !name.equals(".") && !name.equals("..")) {
										ok = true;
										downloadFilePath.append(File.separator);
										downloadFilePath.append(name);
									}
								}
							}
						}
					}
					if(ok == false) {
						String path = downloadFilePath.toString();
						// The fallback name is TextUtil.stringMd5 of the directory path, made
						// unique within that directory by toUniqueFileName.
						String file = FileUtil.toUniqueFileName(new File(path), TextUtil.stringMd5(path));
						downloadFilePath.append(File.separator);
						downloadFilePath.append(file);
					}
					
					final HttpEntity entity = response.getEntity();
					if(entity != null) {
						ret = entity.getContent();
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	public static boolean doDownload(String url, StringBuffer downloadFilePath) {
		return doDownload(url, downloadFilePath, null, null, null);
	}
	
	public static boolean doDownload(String url, StringBuffer downloadFilePath,
			String authHost, String authUser, String authPass) {
		// ret stays true unless the copy throws; a failed request also ends in the catch and so
		// yields false.
		boolean ret = true;
		Logger.d(TAG, "doDownload: " + url);
		
		final InputStream is = HttpUtil.getHttpStream(url, authHost, authUser, authPass, downloadFilePath);
		
		File file = null;
		FileOutputStream out = null;
		try {
			file = new File(downloadFilePath.toString());
			// false opens the file to overwrite it, not to append.
			out = new FileOutputStream(file, false);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read signals the end of the stream.
			while((len = is.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		}catch(Exception e) {
			// Without a 200 answer the path is still the target directory, which stays.
			try{if(file.isFile()) file.delete();}catch(Exception ex) {}
			ret = false;
		}finally {
			if(out != null) {
				try{out.close();}catch(Exception e) {}
			}
			if(is != null) {
				try{is.close();}catch(Exception e) {}
			}
		}
		
		return ret;
	}
	
	/**
	 * HTTP GET用URLを作成
	 * @param baseUrl
	 * @param params
	 * @return
	 */
	public static String buildHttpQuery(String baseUrl, HashMap<String, String> params) {
		final StringBuffer sb = new StringBuffer();
		sb.append(baseUrl);
		if(baseUrl.indexOf("?") >= 0) {
			sb.append("&");
		}else {
			sb.append("?");
		}
		final StringBuffer p = new StringBuffer();
		final Set<String> keySet = params.keySet();
		for(String key : keySet) {
			final String val = params.get(key);
			if(val != null) {
				p.append("&");
				p.append(key);
				p.append("=");
				p.append(val);
			}
		}
		String s;
		try {
			// substring(1) drops the leading "&"; when no value is non-null, p is empty, substring
			// throws, and the base plus its separator is returned.
			s = sb.append(p.toString().substring(1)).toString();
		}catch(Exception e) {
			s = sb.toString();
		}
		return s;
	}
}
