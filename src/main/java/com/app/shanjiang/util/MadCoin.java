/*
 * Tracks the daily coin reward a logged-in user can collect and controls a label that shows it
 * with an animation. getCoin and getMainCoin call the coin endpoint and store the amount, the
 * server date joined with the user id, and a status through SharedSetting. showCoinNum reads that
 * state back and animates once per user per local day. putAnimedData records each user/day pair
 * that has been animated in a comma-joined list and resets the status to 0. setIsShowCoinAnim
 * chooses between showing the stored state and fetching it again.
 */
package com.app.shanjiang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.data.CoinBean;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class MadCoin {

	
	/**
	 * 显示每日首次登陆，抢购和秒杀活动界面的数币动画
	 */
	public static void showCoinNum(final Context mContext,
			final TextView mcoin_text) {

		// Passed on to putAnimedData, which reads the key showAnim directly from it.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				"com.app.shanjiang.main.user", Context.MODE_PRIVATE);
		// 得到领币状态，判断是否领取过币
		int mCoinStatus = SharedSetting.getCoinStatus(mContext);

		// A status of 1 or more means a reward is waiting to be shown; putAnimedData sets it back
		// to 0, so the next call does nothing.
		if (mCoinStatus >= 1 && Util.getLoginStatus(mContext)) {
			String showAnim = "";
			try {
				// 返回已经做完数币动画的用户id/日期
				showAnim = SharedSetting.getShowAnim(mContext);
			} catch (Exception e) {
				showAnim = "";
				mcoin_text.setVisibility(View.GONE);
				putAnimedData(mSharedPreferences, mContext, mcoin_text);
			}
			
			// Built as user id, a slash, then the local yyyy-MM-dd day, in the same form
			// putAnimedData appends to the list.
			String userIdAndDay = SharedSetting.getUser_id(mContext, "") + "/"
					+ getFormatDay();
			//如果没有做过动画则设置显示
			if (!showAnim.contains(userIdAndDay)) {
				mcoin_text.setText(SharedSetting.getCoinNum(mContext));
				// 设置文字显示
				mcoin_text.setVisibility(View.VISIBLE);
				// 显示动画效果
				showCoinAnim(mContext, 1, mcoin_text, mSharedPreferences);
			}
		}

	}

	/**
	 * 获取金币 m=coin&a=getCoin
	 */
	public static void getCoin(final Context mContext) {

		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST);
		sb.append("m=coin&a=getCoin");
		sb.append("&user_id=").append(MainApp.getAppInstance().getUser_id());

		String url = sb.toString();
		// FastJsonHttpResponseHandler parses the reply into CoinBean before onSuccess receives it
		// as an Object.
		JsonRequest.get(mContext, url, new FastJsonHttpResponseHandler(
				mContext, CoinBean.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,Object response) {
				 handleCoinResult(statusCode, headers, (CoinBean)response);
			}
			
			
			
			public void handleCoinResult(int statusCode, Header[] headers , CoinBean response){


				if (response != null && response.getResult() == 1) {

					int result = response.getResult();
					// 获取到数币
					if (result == 1) {

						String coinNum = response.getCoin();
						if (!Util.isEmpty(coinNum)) {
							SharedSetting.setCoinNum(mContext, "+" + coinNum);
						}
						// The stored day puts the server date first and the user id second, the
						// reverse of the animation key.
						String nowDay =response.getGetDate()+"/"+ SharedSetting.getUser_id(mContext, "");
						SharedSetting.setNowDay(mContext,	nowDay, null);
						SharedSetting.setCoinStatus(
								mContext, result);
					} else if (result == 0) {
						// 没有记录日期时保存日期
						if (Util.isEmpty(SharedSetting.getNowDay(mContext, null))) {
							String nowDay =response.getGetDate()+"/"+ SharedSetting.getUser_id(mContext, "");
							SharedSetting.setNowDay(mContext,	nowDay, null);
						}
						// 用户领币
						SharedSetting.setCoinStatus(
								mContext, result);
					}
					// When the stored day differs from getNowDayAndUserid, the status is written
					// again with this reply's result.
					if (!SharedSetting.getNowDayAndUserid(mContext).equals(SharedSetting.getNowDay(mContext, null))) {							
						SharedSetting.setCoinStatus(
								mContext,
								result);
					}
				}
			
			}
			
			
			
			
		});
	};

	/**
	 * 获取金币首页
	 */
	public static void getMainCoin(final Context mContext,
			final TextView mcoin_text) {
		// The status is cleared before the request, so showCoinNum, run from the reply, animates
		// only when the reply sets the status to 1.
		SharedSetting.setCoinStatus(mContext,0);//获取数币前，无论什么情况都不显示

		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST);
		sb.append("m=coin&a=getCoin");
		sb.append("&user_id=").append(MainApp.getAppInstance().getUser_id());

		String url = sb.toString();
		JsonRequest.get(mContext, url, new FastJsonHttpResponseHandler(mContext, CoinBean.class ) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,Object response) {
				 handleMainCoinResult(statusCode, headers, (CoinBean)response);
			}
			
			
			
			public void handleMainCoinResult(int statusCode, Header[] headers , CoinBean response){

				if (response != null) {
				
					// 获取到数币
					if (response.getResult() ==1) {
						String coinNum =response.getCoin();
						if (!Util.isEmpty(coinNum)) {
							// Shows "+" and the amount at once and stores the same text, so
							// showCoinNum can put it back later.
							setCoinText(mcoin_text, coinNum);
							SharedSetting.setCoinNum(mContext, "+" + coinNum);
						}
						String nowDay =response.getGetDate()+"/"+ SharedSetting.getUser_id(mContext, "");
						SharedSetting.setNowDay(mContext,	nowDay, null);

						// 用户领币
						SharedSetting.setCoinStatus(
								mContext, response.getResult());
					} else if (response.getResult() == 0) {
						// 没有记录日期时保存日期
						if (Util.isEmpty(SharedSetting.getNowDay(mContext, null))) {
							String nowDay =response.getGetDate()+"/"+ SharedSetting.getUser_id(mContext, "");
							SharedSetting.setNowDay(mContext,	nowDay, null);
						}
						// 用户领币
						SharedSetting.setCoinStatus(
								mContext, response.getResult());
					}
					//检测到日期不是今天的日期就重新设置领币状态
					if (!SharedSetting.getNowDayAndUserid(mContext).equals(SharedSetting.getNowDay(mContext, null))) {							
						SharedSetting.setCoinStatus(
								mContext,
								response.getResult());
					}
	
					// 是否显示数字币动画
					showCoinNum(mContext, mcoin_text);
				}
			}
			
		});
	}

	private static void setCoinText(TextView mcoin_text2, String coinNum) {
		mcoin_text2.setVisibility(View.VISIBLE);
		mcoin_text2.setText("+" + coinNum);
	}

	/**
	 * 记录已显示并执行数币动画，两种flag效果相同
	 */
	public static void showCoinAnim(final Context mContext, int flag,
			final TextView tv, SharedPreferences mSharedPreferences) {
		if (flag == 1) {
			// 动画效果
			putAnimedData(mSharedPreferences, mContext, tv);

			AnimatorHelper.setTranslationY(tv);
		} else {
			putAnimedData(mSharedPreferences, mContext, tv);
			AnimatorHelper.setTranslationY(tv);
		}

	}

	/**
	 * 记录已做完动画的用户id/日期
	 */
	static void putAnimedData(SharedPreferences mSharedPreferences,
			Context mContext, TextView tv) {
		String showAnim=null;
		// 获取做完动画的userId/year-month-day
		try {
			showAnim = mSharedPreferences.getString("showAnim", "");
		} catch (Exception e) {
			SharedSetting.setShowAnim(mContext, "");
			tv.setVisibility(View.GONE);
		}
		// An empty list gets today's pair as its only entry; otherwise the pair is appended after
		// a comma, so every call adds one entry, even when that day's pair is already present.
		if (!Util.isEmpty(showAnim)) {
			showAnim = new StringBuilder(mSharedPreferences.getString(
					"showAnim", ""))
					.append(",")
					.append(SharedSetting.getUser_id(mContext, "") + "/"
							+ getFormatDay()).toString();
			SharedSetting.setShowAnim(mContext, showAnim);
		} else {
			SharedSetting.setShowAnim(
					mContext,
					new StringBuilder(SharedSetting.getUser_id(mContext, "")
							+ "/" + getFormatDay()).toString());
		}

		// Clearing the status marks the reward as shown, which stops showCoinNum from animating
		// again.
		SharedSetting.setCoinStatus(mContext,0);
	}

	/**
	 * 判断一下用户是否登录 true登录 false没登录 动画是否显示
	 */
	public static void setIsShowCoinAnim(Context mContext, TextView mcoin_value,
			TextView mcoin_text) {
		// 登录情况下获取
		if (!Util.getLoginStatus(mContext)) {
			mcoin_value.setVisibility(View.VISIBLE);
		} else {
			mcoin_value.setVisibility(View.GONE);
			// Uses the stored state when the stored day/user matches today's or a reward is
			// pending; otherwise getMainCoin asks the server again.
			if(SharedSetting.getNowDayAndUserid(mContext).equals(SharedSetting.getNowDay(mContext, null)) || SharedSetting.getCoinStatus(mContext) >=1){
				//判断是否是今天是登录
				showCoinNum(mContext, mcoin_text);
			}else{
				getMainCoin(mContext, mcoin_text);
			}
		}
	}


	/**
	 * 返回年月日
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatDay() {
		// Uses the device clock and default time zone, so this day can differ from the server date
		// that getCoin stores.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
}
