/*
 * When a broadcast with the action "Action.TimeAlarm" arrives, fetches APIManager.TIMEURL
 * asynchronously. On an HTTP 200 reply it stores the JSON field "result", read as a long, through
 * MainApp.setSTime. onReceive saves its context in ctx before loadTimeStamp uses it for the
 * request.
 */
package com.app.shanjiang.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.APIManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive, before loadTimeStamp reads it.
     */
    Context ctx;
    AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.ctx = context;
        // The constant is on the left, so a null action gives false rather than a
        // NullPointerException.
        if ("Action.TimeAlarm".equals(intent.getAction())) {
            loadTimeStamp();
        }
    }

    private void loadTimeStamp(){
        client.get(ctx, APIManager.TIMEURL, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Any other status leaves the stored time unchanged.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if(jsonObject!=null){
                            MainApp.getAppInstance().setSTime(jsonObject.getLong("result"));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or has no numeric "result", is only logged and
                        // the stored time keeps its old value.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
