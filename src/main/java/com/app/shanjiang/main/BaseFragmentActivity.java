/*
 * FragmentActivity base that adds itself to MainApp's allActivitys list on create. On destroy it
 * removes itself and passes itself to JsonRequest.cancelRequest. On resume it starts the Umeng
 * session and submits usage time, and on pause it ends the session.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.UseTimeUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getAppInstance().allActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getAppInstance().allActivitys.remove(this);
        JsonRequest.cancelRequest(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        UseTimeUtils.newInstance(this).submitUserTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
