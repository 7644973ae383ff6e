/*
 * Shows the home page's list of special-sale topics on top of a shared list fragment, with a
 * header strip for wealth/sign-in and a horizontal bargain list. The constructor fixes the layout
 * and the page URL; loadBigPage prepares the adapter and view, then fetches the current page.
 * loadMorePage requests url + nowpage, hands a success response to handlerLoader, and on any
 * failure rolls nowpage back to lastnowpage. The bargain bar is visible only for a logged-in user
 * with a non-empty bargain list. The per-second timer runs only between onResume and onPause.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.net.JsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.view.PullToRefreshView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 首页：特卖专场列表，列表头部是财富/签到栏和砍价栏
 */
public class GoodsFragment extends SpecialListFragment {

	private View headView;

	public GoodsFragment() {
		layoutId = R.layout.home_goods_view;
		hasShow = true;
		// The URL ends at "nowpage=" so loadMorePage can append the page number, e.g. nowpage 2
		// requests "...specialList&nowpage=2".
		url = JsonRequest.HOST + "m=Goods&a=specialList&nowpage=";
	}

	@Override
	public void loadBigPage() {
		imagerLoaderAdapter = new SpecialTopicImageAdapter();
		init();
		// Bit test on the window flags: with a translucent status bar the content would otherwise
		// be drawn under it.
		if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			view.setPadding(0, getStatusBarHeight(), 0, 0); // 沉浸式状态栏下留出状态栏高度
		}
		// Remember the page being requested so onLoadFailed can restore it.
		lastnowpage = nowpage;
		loadMorePage();
	}

	@Override
	public void addHeadView() {
		// barLayout and bargainListView must be set before updateBargainView runs, and the header
		// is added to the grid only once it is fully set up.
		headView = View.inflate(mActivity, R.layout.home_head_view, null);
		barLayout = (LinearLayout) headView.findViewById(R.id.home_bargain_layout);
		bargainListView = (RecyclerView) headView.findViewById(R.id.home_bargain_list);
		bargainListView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		initHeadView(headView);
		updateBargainView();
		gridView.addHeaderView(headView);
	}

	@Override
	public void loadMorePage() {
		JsonRequest.get(mActivity, url + nowpage, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				((CustomClipLoading) layoutLoading).loadingCompleted();
				handlerLoader(response, null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onLoadFailed();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onLoadFailed();
			}
		});
	}

	/**
	 * Shared by both failure overloads; restoring nowpage makes the next attempt ask for the same
	 * page again instead of skipping it.
	 */
	private void onLoadFailed() {
		((CustomClipLoading) layoutLoading).loadingCompleted();
		nowpage = lastnowpage;
		handlerNetError();
	}

	@Override
	public void jsonCallBack(JSONObject dataObj) {
		// The parent parses the page first; the home style is then read from the same data object.
		super.jsonCallBack(dataObj);
		style = ParseJsonData.parseDataHomeStyle(dataObj);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Login status is read fresh on every pull. A logged-in user reloads the bargain data,
		// while a logged-out user has the bar hidden at once.
		boolean isLogin = Util.getLoginStatus(mActivity);
		setMyWealthLayout(isLogin);
		if (isLogin) {
			loadBargainListData();
		} else {
			updateBargainView();
		}
	}

	@Override
	public boolean updateBargainView() {
		// Visible only when all three hold: logged in, list present, list non-empty. The separator
		// follows the same rule, and the result is returned to the caller.
		boolean show = Util.getLoginStatus(mActivity) && bargainList != null && !bargainList.isEmpty();
		if (barLayout != null)
			barLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (topSeparate != null)
			topSeparate.setVisibility(show ? View.VISIBLE : View.GONE);
		return show;
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册/签到前登录成功：按新用户刷新头部和列表
		if (resultCode == Activity.RESULT_OK && (requestCode == REG || requestCode == GET_FLASH) && headView != null) {
			// The headView check ensures the header was inflated before it is rebuilt for the
			// newly logged-in user. onHeaderRefresh is then called with a null view.
			initHeadView(headView);
			if (requestCode == GET_FLASH) {
				getFlashStock();
			}
			onHeaderRefresh(null);
		}
	}
}
