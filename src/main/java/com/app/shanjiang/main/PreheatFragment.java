/*
 * Shows a web page for a URL given at construction inside a CustomWebView with its own title bar.
 * The inflated view is kept in a field, so later onCreateView calls reuse it without reloading. As
 * the web view's title and close-button listener, it copies the page title into the bar and
 * toggles the close button. The refresh button reloads the original URL, and back steps through
 * the web history before closing the host activity.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.ui.CustomWebView;
import com.app.shanjiang.util.StatusBarUtils;
import com.app.shanjiang.view.PullToRefreshView;

/**
 * The lint check is suppressed because the fragment has a non-default constructor; the URL lives
 * only in a field, and the no-argument constructor leaves it null.
 */
@SuppressLint("ValidFragment")
public class PreheatFragment extends ContentFragment implements CustomWebView.HideCloseListener, CustomWebView.TitleOnListener {
	
	private ImageView ivBack, ivClose,ivShare, ivUpdate;
	private TextView tvTitle;
	private CustomWebView webview;
	protected PullToRefreshView mPullToRefreshView;

	private String url;//跳转的URL
	
	private View view;
	
	public PreheatFragment(){
		
	}

	/**
	 * Stores the page to load; it is used for the first load and for every refresh.
	 */
	public PreheatFragment(String url){
		this.url = url;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Returns the view built on an earlier call, so inflation, listeners and the first loadUrl
		// happen once per fragment instance.
		if(null != view){
			return view;
		}
		
		view = View.inflate(getActivity(), R.layout.gs_promotion_view, null);
		initView();
		initListener();
		setStatusTitleBarHeight();
		webview.loadUrl(url);
		webview.setOnWebtitle(this);
		webview.setHideClose(this);
		MainApp.getAppInstance().setWebViewSetting(webview, false);
		// Refresh is the only title bar button shown at start; back, share and close are hidden in
		// initView.
		ivUpdate.setVisibility(View.VISIBLE);
		return view;
	}

	private void setStatusTitleBarHeight() {
		// From KitKat on, a spacer the height of the status bar is shown, and it turns black
		// unless statusBarLightMode reports 1, 2 or 3.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			View titleBarLayout= view.findViewById(R.id.title_bar_layout);
			titleBarLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = titleBarLayout.getLayoutParams();
			int statusBarHeight = super.getStatusBarHeight();
			layoutParams.height = statusBarHeight;
			int statusBarLightMode = StatusBarUtils.statusBarLightMode(getActivity());
			// without light status bar mode, fall back to a black title bar
			if (statusBarLightMode != 1 && statusBarLightMode != 2 && statusBarLightMode != 3) {
				titleBarLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
			}
		}
	
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		//标题
		tvTitle = (TextView)view.findViewById(R.id.tv_title);
		// 返回按钮
		ivBack = (ImageView)view.findViewById(R.id.btn_back);
		//关闭按钮
		ivClose = (ImageView)view.findViewById(R.id.btn_close);
		//分享
		ivShare = (ImageView)view.findViewById(R.id.btn_share);
		//更新
		ivUpdate = (ImageView)view.findViewById(R.id.btn_update);

		// Back, share and close start hidden; the close button is shown later only through
		// setHideClose.
		webview = (CustomWebView)view.findViewById(R.id.gs_webview);
		ivBack.setVisibility(View.GONE);
		ivShare.setVisibility(View.GONE);
		ivClose.setVisibility(View.GONE);
	}
	/** 初始化事件 */
	private void initListener() {
		//更新
		ivUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.loadUrl(url);
			}
		});
		//更新
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webview.loadUrl(url);
			}
		});

		//返回
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back in web history when possible; otherwise hides the keyboard and
				// finishes the host activity.
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					MainApp.getAppInstance().closeInput(getActivity());
					getActivity().finish();
				}
				
			}
		});
		
		//关闭
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Close skips any web history and hides the keyboard before finishing the host
				// activity.
				MainApp.getAppInstance().closeInput(getActivity());
				getActivity().finish();
			}
		});
	}

	@Override
	public void setHideClose(boolean isClose) {
		if(isClose){
			ivClose.setVisibility(View.VISIBLE);
			
		}else{
			ivClose.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWebViewTitle(String title) {
		tvTitle.setText(title);
	}
}
