package com.app.shanjiang.net;

/**
 * 回包为 org.json.JSONObject：onSuccess(int, Header[], JSONObject)，onFailure(int, Header[], Throwable, JSONObject)
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
