/*
 * Sends GET and POST calls through one shared AsyncHttpClient, passing each URL through fullUrl
 * first. fullUrl prefixes relative paths with HOST and uses putParam to add user_id, g and os,
 * keeping any nonempty value the caller already set. cancelRequest stops every request started
 * with the same context.
 */
package com.app.shanjiang.net;

import android.content.Context;

import com.app.shanjiang.main.MainApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接口请求：地址形如 HOST + "m=Module&a=action&..."，补上调用方没带的 user_id、版本 g 和 os
 */
public class JsonRequest {
	public static final String HOST = APIManager.HOST + "index.php?";

	private static final AsyncHttpClient client = newClient();

	/** loopj 1.4.7 同一 client 的请求共用一个 HttpContext，同时在途的请求会读到彼此的连接（Adapter is detached）而失败：
	 *  每个请求用自己的 context，上接共用的那个 */
	public static AsyncHttpClient newClient() {
		return new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
					String contentType, ResponseHandlerInterface responseHandler, Context context) {
				// A BasicHttpContext with a parent reads through to the shared context but keeps
				// its own writes local.
				return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
			}
		};
	}

	public static RequestHandle get(Context context, String url, ResponseHandlerInterface handler) {
		return client.get(context, fullUrl(url), handler);
	}

	public static RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		return client.post(context, fullUrl(url), params, handler);
	}

	/** 取消该 context 发起的请求 */
	public static void cancelRequest(Context context) {
		client.cancelRequests(context, true);
	}

	/** 相对地址加 HOST，补上缺少或为空的 user_id，以及 g、os */
	public static String fullUrl(String url) {
		// The "http" test also covers https addresses; a relative "m=Other&a=time" becomes HOST
		// followed by it.
		if (!url.startsWith("http")) {
			url = HOST + url;
		}
		// A null user id is sent as an empty value.
		String userId = MainApp.getAppInstance().getUser_id();
		url = putParam(url, "user_id", userId == null ? "" : userId);
		url = putParam(url, "g", APIManager.getVersionParam());
		return putParam(url, "os", "android");
	}

	private static String putParam(String url, String name, String value) {
		try {
			value = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every JVM must support UTF-8, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
		Matcher m = Pattern.compile("[?&]" + name + "=([^&#]*)").matcher(url);
		if (!m.find()) {
			return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + value;
		}
		// Example: in "?m=A&user_id=&x=1" group 1 is empty, so "42" goes in after '=', giving
		// "&user_id=42&x=1". With "user_id=7" the URL is returned unchanged.
		return m.group(1).length() == 0 ? url.substring(0, m.end(1)) + value + url.substring(m.end(1)) : url;
	}
}
