package com.app.shanjiang.net;

/**
 * 回包为 JSONObject 的处理器
 */
public class JSONObjectHandler extends JsonObjectHttpResponseHandler {
}
