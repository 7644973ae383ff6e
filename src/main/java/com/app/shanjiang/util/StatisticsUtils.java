/*
 * Sends fire-and-forget statistics pings for mall banner clicks and mall entry as GET requests
 * built on JsonRequest.HOST. The context comes from the constructor or newInstance. It is kept in
 * a static field, so the latest instance's context is used by every instance.
 */
package com.app.shanjiang.util;

import android.content.Context;

import com.app.shanjiang.net.JsonRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 统计日志 工具类
 */

public class StatisticsUtils {

	/**
	 * Static and overwritten by each constructor call, so all instances share the most recently
	 * given context.
	 */
	public static Context mContext;


	public StatisticsUtils(Context context) {
		StatisticsUtils.mContext = context;
	}


	public static StatisticsUtils newInstance(Context context) {
		return new StatisticsUtils(context);
	}
	public void mallBrannerLog(String id) {
		StringBuffer sb = new StringBuffer();
		// The HOST string is followed directly by query pairs, so it must already end ready for a
		// parameter list.
		sb.append(JsonRequest.HOST).append("m=statistics&a=mallBanner");
		sb.append("&brannrId=").append(id);
		// Both callbacks are empty: the response and any failure are ignored.
		JsonRequest.get(mContext, sb.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	public void mallEntranceLog() {
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST).append("m=statistics&a=mall");
		JsonRequest.get(mContext, sb.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

}
