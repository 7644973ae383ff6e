/*
 * Message-list screen whose behaviour is all inherited from WebviewActivity; start() only launches
 * it with the title and URL in the extras "title" and "webviewUrl".
 */
package com.app.shanjiang.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.shanjiang.main.WebviewActivity;

/**
 * 描述：消息列表
 **/
public class MessageListActivity extends WebviewActivity {

    /**
     * No new-task flag is added, so the context passed in should be an Activity.
     */
    public static void start(Context context, String titleStr,
                             String url) {
        Intent i = new Intent(context, MessageListActivity.class);
        i.putExtra("title", titleStr);
        i.putExtra("webviewUrl", url);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
