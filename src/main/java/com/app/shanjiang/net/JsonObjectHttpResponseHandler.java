/*
 * Turns each reply into a JSONObject via APIManager.decrypt and passes it to the JSONObject
 * onSuccess overload; both hooks do nothing unless overridden.
 */
package com.app.shanjiang.net;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回包经 APIManager.decrypt 解析为 JSONObject
 */
public class JsonObjectHttpResponseHandler extends TextHttpResponseHandler {

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		JSONObject json = APIManager.decrypt(responseString);
		// Null covers both bad cipher text and non-object JSON, even on HTTP 200.
		if (json == null) {
			onFailure(statusCode, headers, responseString, new JSONException("Response is not a JSON object"));
		} else {
			onSuccess(statusCode, headers, json);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}
}
