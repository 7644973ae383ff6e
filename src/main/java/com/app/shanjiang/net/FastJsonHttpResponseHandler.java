/*
 * Parses a text reply with fastjson into clazz and drives an optional Dialog or loading View
 * around the request. loopj calls onStart, then onSuccess or onFailure, then onFinish. onStart
 * schedules showLoading after loadingTime, and onFinish cancels that, closes the dialog and ends
 * the loading View. The failed flag set by onFailure keeps the loading View on screen as a
 * tap-to-retry target. A body fastjson cannot parse is routed to onFailure, so it looks like a
 * network failure.
 */
package com.app.shanjiang.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.R;
import com.app.shanjiang.ui.CustomClipLoading;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 用 fastjson 把回包解析成 clazz；可带一个请求期间显示的 Dialog 或加载 View，
 * 失败时加载 View 留在界面上，点击后重试（onFailureClick）
 */
public class FastJsonHttpResponseHandler<T extends Serializable> extends TextHttpResponseHandler {
	protected Context mContext;
	private final Class<T> clazz;
	private Dialog dialog;
	private View loadingView;
	/**
	 * Defaults to 0, which still posts showLoading. For example, with 500 and a 300 ms reply,
	 * onFinish removes it before it runs.
	 */
	private long loadingTime;
	private boolean failed;
	/**
	 * Main-thread handler, so showLoading touches views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable showLoading = new Runnable() {
		@Override
		public void run() {
			if (dialog != null && !isFinishing()) {
				dialog.show();
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				if (loadingView instanceof CustomClipLoading) {
					((CustomClipLoading) loadingView).beginLoading();
				}
			}
		}
	};

	public FastJsonHttpResponseHandler(Context context, Class<T> clazz) {
		this.mContext = context;
		this.clazz = clazz;
	}

	public FastJsonHttpResponseHandler(Context context, Class<T> clazz, Dialog dialog) {
		this(context, clazz);
		this.dialog = dialog;
	}

	public FastJsonHttpResponseHandler(Context context, Class<T> clazz, View loadingView) {
		this(context, clazz);
		this.loadingView = loadingView;
	}

	/** 请求超过该时长（毫秒）仍未结束才显示加载 */
	public void setLoadingTime(long loadingTime) {
		this.loadingTime = loadingTime;
	}

	/** 解析后的回包；默认交给 onSuccess(int, Header[], Object) */
	public void onSuccess(int statusCode, Header[] headers, T response) {
		// Subclasses override either overload; overriding this one bypasses the Object one.
		onSuccess(statusCode, headers, (Object) response);
	}

	public void onSuccess(int statusCode, Header[] headers, Object response) {
	}

	/** 失败后点击加载 View 时调用，子类在此重新请求 */
	public void onFailureClick() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Object response;
		try {
			response = JSON.parseObject(responseString, (Type) clazz);
		} catch (RuntimeException e) {
			onFailure(statusCode, headers, responseString, e);
			return;
		}
		// T erases to Serializable, so the (T) cast would throw ClassCastException for a
		// non-Serializable result; null passes through as T.
		if (response == null || response instanceof Serializable) {
			onSuccess(statusCode, headers, (T) response);
		} else {
			// 原始类型用法传入的非 Serializable 类
			onSuccess(statusCode, headers, response);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (mContext != null && !isFinishing()) {
			Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
		// Read by onFinish so the loading View is not hidden after a failure.
		failed = true;
		if (loadingView != null) {
			if (loadingView instanceof CustomClipLoading) {
				((CustomClipLoading) loadingView).stop();
			}
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is cleared first so repeated taps cannot start several retries.
					v.setOnClickListener(null);
					v.setClickable(false);
					v.setVisibility(View.GONE);
					onFailureClick();
				}
			});
		}
	}

	@Override
	public void onStart() {
		// Reset so a reused handler does not carry over the last request's failure.
		failed = false;
		handler.postDelayed(showLoading, loadingTime);
	}

	@Override
	public void onFinish() {
		// Removing the pending show first means a reply faster than loadingTime never shows the
		// loading UI.
		handler.removeCallbacks(showLoading);
		if (dialog != null && dialog.isShowing() && !isFinishing()) {
			dialog.dismiss();
		}
		if (loadingView != null && !failed) {
			if (loadingView instanceof CustomClipLoading) {
				((CustomClipLoading) loadingView).loadingCompleted();
			} else {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	private boolean isFinishing() {
		// False for null or non-Activity contexts.
		return mContext instanceof Activity && ((Activity) mContext).isFinishing();
	}
}
