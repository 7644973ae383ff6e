/*
 * Search screen that lists stored keywords as tags and loads server results page by page into a
 * two-column grid. Pressing Enter in the search box or picking a tag sets keyword, calls
 * resetLoadData and then loadGoodsOrSpecialItem, whose response handler fills the grid or shows
 * the no-data pane. The fields keyword, nextPage, totals and mAdapter carry that state between the
 * request, its response and the load-more callback, so a reset must come before a fresh first-page
 * request. A scroll listener slides floating buttons in and out and shows a position counter once
 * the list is scrolled past item 12.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter;
import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter.OnGoodsViewItemClickListener;
import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter.OnSpecialViewItemClickListener;
import com.app.shanjiang.dao.CbdKeyword;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.model.SearchSpecialGoodsBean;
import com.app.shanjiang.model.SearchSpecialGoodsBean.SearchGoodData;
import com.app.shanjiang.model.SearchSpecialGoodsBean.SearchSpecailData;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.BGASDJJMoreViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.SearchTextView;
import com.app.shanjiang.ui.SearchTextView.ClearCallBack;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

public class SearchActivity extends SwipeBackBaseActivity implements View.OnClickListener,
		View.OnKeyListener, BGARefreshLayout.BGARefreshLayoutDelegate,
		OnGoodsViewItemClickListener, OnSpecialViewItemClickListener, ClearCallBack {
	/**
	 * Request code passed with the login screen intent and matched again in onActivityResult.
	 */
	public static final int LIKE = 104;

	private SearchTextView searchTv;
	private TextView searchCancelTv;

	private TagFlowLayout keywordLayout;

	private View historyLayout;
	private View goodsSpecailLayout;
	private View noDataLayout;

	private BGARefreshLayout loadMoreLayout;
	private RecyclerView goodsSpecailRecycler;
	private SearchSpecialGoodsAdapter mAdapter;

	/**
	 * Page number sent with the next request: 1 starts a fresh search, and 0 (set when the
	 * response has no next page) makes load-more show the end footer instead of requesting.
	 */
	private int nextPage = 1;
	public static final int LIMIT_NUM = 10;


	private View likeBtn, listTopBtn;
	private View indexRelayBtn;
	private TextView gsIndexTextTv, gsTotalTextTv;

	private String keyword;
	/**
	 * Total result count from the latest response, shown beside the position counter.
	 */
	private int totals;

	/**
	 * Opens this screen with a keyword extra; onCreate and initView shown here never read that
	 * extra.
	 */
	public static void start(Context context, String keyword) {
		Intent intent = new Intent();
		intent.putExtra("keyword", keyword);
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_search);
		initView();
	}

	/**
	 * Turns a server response into screen state: it updates nextPage and totals, then shows goods,
	 * specials or the no-data pane.
	 */
	private class SearchResponseHandler extends FastJsonHttpResponseHandler {

		public SearchResponseHandler(Context context, Class<SearchSpecialGoodsBean> clazz) {
			super(context, clazz, mLogingLayout);
		}

		public void handleResult(int statusCode, Header[] headers, SearchSpecialGoodsBean bean) {
			if (bean == null)
				return;

			String nowpage = bean.getNextPage();
			totals = bean.getTotals();
			// A null or empty next-page value becomes 0, which onBGARefreshLayoutBeginLoadingMore
			// treats as no more pages.
			if (nowpage == null || "".equals(nowpage)) {
				nextPage = 0;
			} else {
				nextPage = Integer.parseInt(nowpage);
			}

			showRecyclerView(true);

			List<SearchGoodData> goods = bean.getGoods();
			// Goods win over specials: specials are shown only when the goods list is null or
			// empty. This branch runs for every page, so an empty later page also hides the grid
			// and shows the no-data pane.
			if (goods != null && !goods.isEmpty()) {
				setGoodsSpecailApdater(new ArrayList<Object>(goods), false);
			} else {
				List<SearchSpecailData> specials = bean.getSpecials();
				if (specials != null && !specials.isEmpty()) {
					setGoodsSpecailApdater(new ArrayList<Object>(specials), true);
				} else {
					showHistoryKeyWordView(false);
					showRecyclerView(false);
					showNoDataLayoutView(true);
				}
			}

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, Object response) {
			handleResult(statusCode, headers, (SearchSpecialGoodsBean) response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable error) {
			// A failure only stops the loading indicator; nextPage and the list stay as they were,
			// so onFailureClick retries the same keyword and page.
			mLogingLayout.loadingCompleted();
		}

		@Override
		public void onFailureClick() {
			loadGoodsOrSpecialItem();
		}

	}

	/**
	 * Reads the grid's layout manager when it is constructed, so it must be created after initView
	 * sets the GridLayoutManager.
	 */
	private class FloatButtonScrollListener extends RecyclerView.OnScrollListener {
		GridLayoutManager layoutManager = (GridLayoutManager)goodsSpecailRecycler.getLayoutManager();

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// When scrolling stops, the counter hides and the back-to-top button returns; while
			// scrolling past item 12, updateGoodsSpecialPostionValue reverses this.
			if(newState == RecyclerView.SCROLL_STATE_IDLE){
				indexRelayBtn.setVisibility(View.GONE);
				listTopBtn.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onScrolled(RecyclerView rv, int dx, int dy) {
			int index = layoutManager.findLastVisibleItemPosition();
			// itemLoad makes the slide animations run only when the threshold is crossed. For
			// example, last visible position moving from 12 to 13 slides the buttons in once, and
			// moving back to 12 slides them out once.
			if (index > 12) {
				if(!itemLoad){
					itemLoad = true;
					myLike(true, likeBtn, listTopBtn);
					listNumber(true, listTopBtn);
					listNumber(true, indexRelayBtn, listTopBtn);
				}
				updateGoodsSpecialPostionValue(index);
			}  else if(itemLoad){
				itemLoad = false;
				myLike(false, likeBtn, listTopBtn);
				listNumber(false, listTopBtn);
				listNumber(false, indexRelayBtn, listTopBtn);
				indexRelayBtn.setVisibility(View.GONE);
			}
		}
	}

	private CustomClipLoading mLogingLayout;

	private void initView() {
		mLogingLayout = (CustomClipLoading) findViewById(R.id.loading);
		noDataLayout = findViewById(R.id.search_no_data_layout);
		historyLayout = findViewById(R.id.history_layout);
		searchTv = (SearchTextView) findViewById(R.id.search_complete_tv);
		searchTv.setOnKeyListener(this);
		// Registers this activity so the search box can call clearAllUi.
		SearchTextView.setClearCallBack(this);

		findViewById(R.id.clear_keyword_iv).setOnClickListener(this);
		searchCancelTv = (TextView) findViewById(R.id.search_cancel_tv);
		searchCancelTv.setOnClickListener(this);

		keywordLayout = (TagFlowLayout) findViewById(R.id.keyword_flowlayout);
		goodsSpecailRecycler = (RecyclerView) findViewById(R.id.goods_specail_recycler);
		// Two columns, scrolling vertically, not reversed.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
		goodsSpecailRecycler.setLayoutManager(gridLayoutManager);
		goodsSpecailRecycler.setHasFixedSize(true);
		goodsSpecailRecycler.setItemAnimator(new NoAlphaItemAnimator());
		goodsSpecailRecycler.addOnScrollListener(new FloatButtonScrollListener());

		initKeywordDatas();
		keywordLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// Takes the first position in the selected set, shows that keyword in the box and
				// starts a fresh first-page search.
				keyword = getSelectedKeyword(selectPosSet);
				searchTv.setText(keyword);
				resetLoadData();
				loadGoodsOrSpecialItem();
				keywordLayout.onChanged();
				Util.hidekeyboard(SearchActivity.this, searchTv);
			}
		});

		goodsSpecailLayout = findViewById(R.id.goods_special_relative_Layout);
		loadMoreLayout = (BGARefreshLayout) findViewById(R.id.goods_special_Layout);
		loadMoreLayout.setDelegate(this);
		// Only loading more at the bottom is used; pulling down does not refresh.
		loadMoreLayout.setPullDownRefreshEnable(false);
		loadMoreLayout.setIsShowLoadingMoreView(true);
		BGASDJJMoreViewHolder moreViewHolder = new BGASDJJMoreViewHolder(this, true);
		loadMoreLayout.setRefreshViewHolder(moreViewHolder);

        initFloatActionView();
	}

	private void initFloatActionView() {
		likeBtn = findViewById(R.id.like_btn);
		listTopBtn = findViewById(R.id.list_top_btn);
		indexRelayBtn = findViewById(R.id.gs_gridview_index_relay);
		gsIndexTextTv = (TextView) findViewById(R.id.gs_gridview_index_text);
		gsTotalTextTv = (TextView) findViewById(R.id.gs_gridview_total_text);
		likeBtn.setOnClickListener(this);
		listTopBtn.setOnClickListener(this);
	}

	/**
	 * Moves the like button to the top of list_top_acion and the other two buttons two button
	 * slots lower. Example: top 500, height 40, bottom margin 10 gives 500 for the like button and
	 * 500 + 50 * 2 = 600 for the other two.
	 */
	private void startFobAction() {
		int dy = findViewById(R.id.list_top_acion).getTop();
		int itemHeight = listTopBtn.getHeight();
		int margin = getMarginBottom(listTopBtn);
		ViewHelper.setTranslationY(likeBtn, dy);
		ViewHelper.setTranslationY(listTopBtn, dy + (itemHeight + margin) * 2);
		ViewHelper.setTranslationY(indexRelayBtn, dy + (itemHeight + margin)* 2);
	}

	/**
	 * Returns 0 when the view's layout params carry no margins.
	 */
	private int getMarginBottom(View view) {
		ViewGroup.LayoutParams vlp = view.getLayoutParams();
		int bottomMargin = 0;
		if (vlp instanceof ViewGroup.MarginLayoutParams) {
			bottomMargin = ((ViewGroup.MarginLayoutParams) vlp).bottomMargin;
		}
		return bottomMargin;
	}
	/**
	 * Animates target over 200 ms to translation 0 when shown, or down by its own height plus
	 * bottom margin when hidden, e.g. 40 + 10 = 50 px.
	 */
	private void listNumber(boolean show, View target) {
		int y = show ? 0 : target.getHeight() + getMarginBottom(target);
		ViewPropertyAnimator.animate(target).setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(200).translationY(y);
	}
	/**
	 * Same animation as above, but the hidden offset comes from the third view's height and
	 * margin, not from target.
	 */
	private void listNumber(boolean show, View target, View likeBtn) {
		int y = show ? 0 : likeBtn.getHeight() + getMarginBottom(likeBtn);
		ViewPropertyAnimator.animate(target).setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(200).translationY(y);
	}
	/**
	 * Animates target in the same way, with the hidden offset taken from the third view's size.
	 */
	private void myLike(boolean show, View target, View likeBtn) {
		int y = show ? 0 : likeBtn.getHeight() + getMarginBottom(likeBtn);
		ViewPropertyAnimator.animate(target).setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(200).translationY(y);
	}

	private void updateGoodsSpecialPostionValue(int index) {
		// Shows the position as one-based: last visible position 12 displays as 13 out of totals.
		gsIndexTextTv.setText(String.valueOf(index + 1));
		gsTotalTextTv.setText(String.valueOf(totals));
        indexRelayBtn.setVisibility(View.VISIBLE);
        listTopBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the tag list from the keyword DAO, asking it with the value 10; each tag view keeps
	 * its CbdKeyword as its view tag.
	 */
	private void initKeywordDatas() {
		final LayoutInflater inflater = LayoutInflater.from(this);
		TagAdapter<CbdKeyword> tagAdapter = new TagAdapter<CbdKeyword>(getKeyWords()) {

			@Override
			public View getView(FlowLayout parent, int position, CbdKeyword keyword) {
				TextView tv = (TextView) inflater.inflate(R.layout.history_keyword_tv,
						keywordLayout, false);
				tv.setTag(keyword);
				tv.setText(keyword.getKeyword());
				return tv;
			}
		};
		keywordLayout.setAdapter(tagAdapter);
	}

	private void showHistoryKeyWordView(boolean show) {
		historyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showRecyclerView(boolean show) {
		goodsSpecailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showNoDataLayoutView(boolean show) {
		noDataLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.search_cancel_tv:
			Util.hidekeyboard(this, searchTv);
			finish();
			break;
		case R.id.like_btn:
			if (Util.getLoginStatus(SearchActivity.this)) {
				startFavActivity();
			} else {
				Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, LIKE);
			}
			break;
		case R.id.list_top_btn:
			goodsSpecailRecycler.scrollToPosition(0);
			break;
		case R.id.clear_keyword_iv:
			deleteALLKeywords();
			break;
		default:
			break;
		}

	}
	private void startFavActivity() {
		Intent intent = new Intent(this, FavorActivity.class);
		intent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
		startActivity(intent);
	}

	/**
	 * Returns "" for a null or empty set and otherwise only the keyword of the first position the
	 * set's iterator yields.
	 */
	private String getSelectedKeyword(Set<Integer> selectPosSet) {
		if (selectPosSet == null || selectPosSet.isEmpty())
			return "";
		TagAdapter<CbdKeyword> adapter = (TagAdapter<CbdKeyword>) keywordLayout.getAdapter();
		Iterator<Integer> iterator = selectPosSet.iterator();

		String keyword = null;
		if (iterator.hasNext()) {
			Integer integer = iterator.next();
			CbdKeyword cbdKeyword = adapter.getItem(integer);
			keyword = cbdKeyword.getKeyword();
		}

		return keyword;
	}

	/**
	 * Deletes every stored keyword, then swaps in an adapter over an empty list so the tag layout
	 * shows nothing.
	 */
	private void deleteALLKeywords() {
		MainApp.getDaoSession(this).getCbdKeywordDao().deleteAll();
		keywordLayout.setAdapter(new TagAdapter<CbdKeyword>(new ArrayList<CbdKeyword>()) {
			@Override
			public View getView(FlowLayout flowLayout, int position, CbdKeyword o) {
				return null;
			}
		});
		keywordLayout.getAdapter().notifyDataChanged();
	}

	private List<CbdKeyword> getKeyWords() {
		return MainApp.getDaoSession(this).getCbdKeywordDao().findByKeywords(10);
	}

	/**
	 * Returns the DAO's result; onKey ignores it.
	 */
	private boolean createKeywordEntity(String keyword) {
		return MainApp.getDaoSession(this).getCbdKeywordDao().insertKeyword(keyword);
	}

	/**
	 * Appends a footer view with id 101 that shows its text; it runs each time load-more fires
	 * while nextPage is 0.
	 */
	private void loadMoreEndFooter() {
		View loadView = View.inflate(this, R.layout.refresh_footer, null);
		loadView.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
		mAdapter.addFooterView(101, loadView);
		mAdapter.notifyItemInserted(mAdapter.getItemCount());
	}

	/**
	 * Starts a fresh search: page 1, adapter items and footer cleared, and the history, grid and
	 * no-data panes all hidden until the response decides what to show.
	 */
	private void resetLoadData() {
		nextPage = 1;
		if (mAdapter != null) {
			mAdapter.clearDatas();
			mAdapter.clearFooterView();
			mAdapter.notifyDataSetChanged();
		}
		showNoDataLayoutView(false);
		showHistoryKeyWordView(false);
		showRecyclerView(false);
	}

	private void loadGoodsOrSpecialItem() {
		StringBuffer buffer = new StringBuffer();
		// Builds the GET URL from JsonRequest.HOST, the current keyword and nextPage; the response
		// goes to SearchResponseHandler, which sets nextPage for the next call.
		buffer.append(JsonRequest.HOST).append("m=Goods&a=goodsList");
		buffer.append("&keyword=").append(keyword);
		buffer.append("&nowpage=").append(nextPage);
		JsonRequest.get(this, buffer.toString(), new SearchResponseHandler(this,
				SearchSpecialGoodsBean.class));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	/**
	 * Returns true only when another page was requested; with nextPage 0 it adds the end footer
	 * and returns false.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean dealItemClick = false;
		if (nextPage > 0) {
			dealItemClick = true;
			loadGoodsOrSpecialItem();
		} else {
			loadMoreEndFooter();
		}

		return dealItemClick;
	}

	@Override
	public void onGoodsItemClick(View view, SearchGoodData goodData) {
		if (goodData != null) {
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			// Extras the detail screen reads: the source page label and the goods id as a string.
			intent.putExtra("fromPage", "搜索");
			intent.putExtra("GoodsDetailActivity_gsId", String.valueOf(goodData.getGoodsId()));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onSpecialItemClick(View view, SearchSpecailData goodData) {
		if (goodData != null) {
			CommJumpPage.JumpTo(this, pageSpecialData(goodData), null);
		}
	}

	private JumpPageData pageSpecialData(SearchSpecailData goodData) {
		JumpPageData data = new JumpPageData();
		data.setLinkId(goodData.getLinkId());
		// The special's sale type string is parsed as an int to choose the jump type.
		data.setType(Integer.parseInt(goodData.getSaleType()));
        data.setName(goodData.getTitle());
        data.setImgUrl(goodData.getImgUrl());
		return data;
	}

	/**
	 * Runs only when the search box is empty or holds only whitespace; it then returns to the
	 * keyword history, clears the list, sets page 1 and reloads the stored keywords.
	 */
	@Override
	public void clearAllUi() {
		if (searchTv.getText() == null || "".equals(searchTv.getText().toString().trim())) {
			showRecyclerView(false);
			showNoDataLayoutView(false);
			showHistoryKeyWordView(true);
			if (mAdapter != null) {
				mAdapter.clearDatas();
				mAdapter.clearFooterView();
				mAdapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initKeywordDatas();
		}
	}

	private void setGoodsSpecailApdater(List<Object> items, boolean isSpecial) {
		// The first result creates, attaches and configures the adapter, stops the loading view
		// and places the floating buttons 200 ms later. Later results are appended to the same
		// adapter and switch its special mode to the latest response.
		if (mAdapter == null) {
			mAdapter = new SearchSpecialGoodsAdapter(this, items);
			mAdapter.setSpecial(isSpecial);
			mAdapter.setOnGoodsItemClickListener(this);
			mAdapter.setOnSpecialViewItemClickListener(this);
			goodsSpecailRecycler.setAdapter(mAdapter);
			mLogingLayout.loadingCompleted();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFobAction();
                }
            }, 200);
		} else {
			mAdapter.setSpecial(isSpecial);
			mAdapter.addDatas(items);
		}
		mAdapter.setKeyword(keyword);
		// Ends the load-more state after each page that has items.
		loadMoreLayout.endLoadingMore();
	}

	/**
	 * True while the floating buttons are slid in, that is, after the list has been scrolled past
	 * item 12.
	 */
	private boolean itemLoad = false;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter key-down searches: a non-blank trimmed query is stored, becomes keyword, and
		// starts a first-page search. Enter is consumed even when the box is blank.
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			String keyword = searchTv.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				Util.hidekeyboard(this, searchTv);
				createKeywordEntity(keyword);
				this.keyword = keyword;
				resetLoadData();
				loadGoodsOrSpecialItem();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.hidekeyboard(this, searchTv);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from the login screen started with LIKE opens the favorites screen,
		// as a logged-in tap on the like button would.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LIKE:
				startFavActivity();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
