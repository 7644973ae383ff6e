/*
 * Reports app usage time to the server. It reads start and end timestamps from SharedSetting and
 * sends them as a GET request in seconds. submitUserTime sends only when the app scope is set and
 * the end time is after the start time. It then restarts the timing window from the current time.
 * The context is held in a static field set by the constructor.
 */
package com.app.shanjiang.util;

import android.content.Context;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

/**
 * 使用时长 工具类
 * 
 */

public class UseTimeUtils {

	public static Context mContext;


	public UseTimeUtils(Context context) {
		UseTimeUtils.mContext = context;
	}

	public static UseTimeUtils newInstance(Context context) {
		return new UseTimeUtils(context);
	}


	/**提交用户时间计数 到服务器
	 *
	 */
	public void submitUserTime(){
		// Nothing is sent while the app-wide scope is empty.
		if(!Util.isEmpty(MainApp.getAppInstance().getScope())) {
			//提交用户时间到服务器
			long start_time = SharedSetting.getStartTime(mContext);
			long end_time = SharedSetting.getEndTime(mContext);
			if(end_time > start_time){
				// loadUseTime only queues an asynchronous request; the new start time below is
				// written without waiting for a reply.
				loadUseTime();
				long currentTime = System.currentTimeMillis();
				MainApp.getAppInstance().setScopeCode(currentTime);
				// Moves the window start to now and clears the scope, so the next submit needs a
				// fresh scope and a later end time.
				SharedSetting.setStartTime(mContext, currentTime);
				MainApp.getAppInstance().setScope(null);
			}
		}
	}

	public void loadUseTime(){
		try {
			// Falls back to the application context if no instance has set one yet.
			if(mContext == null){
				mContext=MainApp.getAppInstance().getApplicationContext();
			}
			long start_time = SharedSetting.getStartTime(mContext);
			long end_time = SharedSetting.getEndTime(mContext);
			StringBuffer sb = new StringBuffer();
			sb.append(JsonRequest.HOST).append("m=Other&a=useTime");
			// Timestamps are kept in milliseconds and sent in seconds; 1500000 ms becomes 1500.
			sb.append("&start_time=").append(start_time/1000);
			sb.append("&end_time=").append(end_time/1000);
			String url = sb.toString();
			JsonRequest.get(mContext, url, new FastJsonHttpResponseHandler(mContext, BaseBean.class) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, Object response) {
					handleBean(statusCode, headers, (BaseBean) response);
				}

				public void handleBean(int i, Header[] headers, BaseBean baseBean) {
					// A failed or missing response is simply dropped; no retry or state change
					// follows.
					if(baseBean == null || !baseBean.success())return;
				}
			});
		}catch (Exception e){
			Logger.e(e.getMessage(),e);
		}

	}
}
