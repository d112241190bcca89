package com.tellelix.misdk.response;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every request of the SDK through one shared client.
 */
public class AsyncHttpTask {
	/**
	 * One client for every call, so its settings and thread pool are shared by all requests.
	 */
	private static AsyncHttpClient sClient = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		sClient.get(url, params, responseHandler);
	}
}
