package com.loopj.android.http.tools;

import org.json.JSONObject;

/**
 * RequestManager 的回调
 */
public interface RequestListener {
	void onStart();

	/** 已传字节、总字节、百分比 */
	void onProgress(int bytesWritten, int totalSize, int percent);

	/** json 为解析后的回包，失败或不是 JSON 时为 null；actionId 为发起请求时传入的值 */
	void onCompleted(int statusCode, JSONObject json, String raw, int actionId);
}
