/*
 * Fetches the user's type from the server and, when it differs from the cached one, stores the new
 * value and re-registers the push tag with it. loadUserType starts the request, and the response
 * handler compares the result and updates the cache. setTag then hands a one-element tag set to a
 * static Handler, which calls JPushInterface.setTags on that handler's thread.
 */
package com.app.shanjiang.user.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.Header;

public class SynchronizeUserInfo {

    public static void loadUserType(Context context) {
        JsonRequest
                .get(context, JsonRequest.HOST.concat("m=User&a=getUserType"),
                        new UserTypeResponseHandler(context, LoginResponce.class));
    }

    private static class UserTypeResponseHandler extends FastJsonHttpResponseHandler {
        private Context context;

        public UserTypeResponseHandler(Context context, Class<?> classforT) {
            super(context, classforT);
            this.context = context;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Object response) {
            updateUserType(statusCode, headers, (LoginResponce) response);
        }

        public void updateUserType(int statusCode, Header[] headers, LoginResponce response) {
            // Nothing changes on a null, failed or unchanged response. For example, a cached NEW
            // (0) and a server type of 1 stores 1 and sets the tag "1".
            if (response != null && response.success()
                    && UserInfoCache.getInstance().getUserType(context).getValue() != response.getUserType()) {
                UserInfoCache.getInstance().setUserType(context, response.getUserType());
                setTag(response.getUserType());
            }
        }

    }

    private final static int MSG_SET_TAGS = 1001;

    /**
     * Created on class load with no looper argument, so it runs messages on the looper of the
     * thread that first loads this class.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_TAGS:
                    Set<String> set = (Set<String>) msg.obj;
                    JPushInterface.setTags(MainApp.getAppInstance().getApplicationContext(), set, null);
                    break;
            }
        }
    };

    private static void setTag(int userType) {
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(String.valueOf(userType));

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

}
