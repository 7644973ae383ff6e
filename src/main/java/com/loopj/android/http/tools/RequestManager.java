/*
 * Keeps one process-wide AsyncHttpClient. Its get completes the url with JsonRequest.fullUrl and
 * relays start, progress and completion to a RequestListener. On completion it passes the status,
 * the body after APIManager.decrypt, the raw text and the caller's actionId. With cache set, each
 * successful body is stored by full url and stands in for the body when that url later fails. post
 * only completes the url and forwards to the client.
 */
package com.loopj.android.http.tools;

import android.content.Context;

import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.JsonRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于 AsyncHttpClient 的请求管理：地址按 JsonRequest 补全，回包以 JSONObject 交给 RequestListener
 */
public class RequestManager {
	private static RequestManager instance;

	private final Context context;
	private final AsyncHttpClient client = JsonRequest.newClient();
	/** cache 为 true 的请求最近一次成功的回包，请求失败时用它回调 */
	private final Map<String, String> cache = new HashMap<String, String>();

	private RequestManager(Context context) {
		this.context = context;
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			// Uses the application context so the singleton holds no activity; a context passed on
			// later calls is ignored once the instance exists.
			instance = new RequestManager(context.getApplicationContext());
		}
		return instance;
	}

	public RequestHandle get(String url, RequestListener listener, int actionId) {
		return get(url, null, listener, false, actionId);
	}

	public RequestHandle get(String url, RequestParams params, final RequestListener listener, final boolean cache, final int actionId) {
		final String fullUrl = JsonRequest.fullUrl(url);
		return client.get(context, fullUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Percent is computed in long arithmetic, then truncated, e.g. 512 of 2048 bytes
				// gives 25; a total of 0 or less gives 0.
				listener.onProgress((int) bytesWritten, (int) totalSize, totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (cache) {
					// The key leaves out params, so calls that differ only in params share one
					// entry.
					RequestManager.this.cache.put(fullUrl, responseString);
				}
				listener.onCompleted(statusCode, APIManager.decrypt(responseString), responseString, actionId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The status code passed on is still the failure's; without a stored body, decrypt
				// is passed null and raw stays the failure text.
				String cached = cache ? RequestManager.this.cache.get(fullUrl) : null;
				if (cached != null) {
					responseString = cached;
				}
				listener.onCompleted(statusCode, APIManager.decrypt(cached), responseString, actionId);
			}
		});
	}

	public RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		return client.post(context, JsonRequest.fullUrl(url), params, handler);
	}
}
