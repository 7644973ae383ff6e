/*
 * Shows a paged list of return-goods orders with pull-to-refresh at both ends. loadBigPage handles
 * the first load and header refresh, showing a loading view; loadMorePage handles footer refresh.
 * Both fetch the page held in nextPage and, on success, pass the response to successLoadData,
 * which appends orders and advances nextPage. isFoot records which gesture started the request so
 * completeRefresh closes the matching indicator, and an empty nextPage makes isCanRefresh stop
 * further pulls.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ReturnOrderAdapter;
import com.app.shanjiang.model.ReturnGoodsResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.view.PullToRefreshView.OnFooterRefreshListener;
import com.app.shanjiang.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RejectActivity extends BaseActivity implements IsCanRefresh,OnFooterRefreshListener, OnHeaderRefreshListener {

	Context context;
	private ListView listview;
	private LinearLayout layout_no;
	private ReturnOrderAdapter returnAapter;
	private List<ReturnGoodsResponce.OrdersData> orderList = new ArrayList<>();
	/**
	 * Holds the page number the next request will fetch; it starts at "1" and is replaced by the
	 * server's next page, and empty means no more pages.
	 */
	private String nextPage = "1";
	/**
	 * 0 means no refresh in progress, 1 a footer pull and 2 a header pull; completeRefresh reads
	 * it and resets it to 0.
	 */
	private int isFoot;
	private PullToRefreshView mPullToRefreshView;
	private Button btnBuy;
	String fromPage;
	int totalNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reject_view);
		context = this;
		initView();
		initListener();
		loadBigPage();
	}
	
	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.scrollView1);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setIsCanRefresh(this);
		mPullToRefreshView.setBottomText(getString(R.string.go_last));
		mPullToRefreshView.setDefOnFoot();
		
		listview = (ListView) findViewById(R.id.listView2);
		layout_no =(LinearLayout) findViewById(R.id.layout_no);
		btnBuy = (Button) findViewById(R.id.btn_no);
		listview.setVisibility(View.VISIBLE);
	}
	
	private void initListener(){
		
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainApp.getAppInstance().goHome();
			}
		});
	}
	
	private void loadBigPage() {

		final View loadingView = findViewById(R.id.loading);
		StringBuffer buffer = new StringBuffer();
		buffer.append(APIManager.HTTPS).append("m=Safe")
				.append("&a=returnGoodsList").append("&nowpage=")
				.append(nextPage);
		// The handler is given loadingView to show during the request; onFailureClick retries the
		// same page by calling loadBigPage again.
		JsonRequest.get(this, buffer.toString(), new FastJsonHttpResponseHandler<ReturnGoodsResponce>(this,ReturnGoodsResponce.class,loadingView) {

					@Override
					public void onSuccess(int responseCode, Header[] headers,
							ReturnGoodsResponce responce) {

						if (responce != null) {
							if (responce.success()) {
								successLoadData(responce);
							} else {
								completeRefresh();
							}
						}
					}

					@Override
					public void onFailureClick() {
						loadBigPage();
					}
				});
	}
	
	private void loadMorePage() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(APIManager.HTTPS).append("m=Safe")
				.append("&a=returnGoodsList").append("&nowpage=")
				.append(nextPage);
		JsonRequest.get(this, buffer.toString(),
				new FastJsonHttpResponseHandler<ReturnGoodsResponce>(this,
						ReturnGoodsResponce.class) {

					@Override
					public void onSuccess(int responseCode, Header[] headers,
							ReturnGoodsResponce responce) {

						if (responce != null) {
							if (responce.success()) {
								successLoadData(responce);
							} else {
								completeRefresh();
							}
						}
					}

					@Override
					public void onFailureClick() {
						loadMorePage();
					}
				});
	}
	
	private void completeRefresh() {
		// A footer pull closes only the footer indicator, while a header pull also calls
		// setDefOnFoot on the view.
		if (isFoot == 1) {
			mPullToRefreshView.onFooterRefreshComplete();
		} else if (isFoot == 2) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.setDefOnFoot();
		}
		isFoot = 0;
	}
	
	private void successLoadData(ReturnGoodsResponce responce){
		completeRefresh();
		// An empty page shows layout_no and leaves nextPage unchanged. Otherwise, if page 1
		// returns 10 orders with next page "2", the list grows by 10 and the next footer pull
		// requests page 2.
		if (responce.getOrders().size() == 0) {
			layout_no.setVisibility(View.VISIBLE);
		} else {
			nextPage = responce.getNextPage();
			int len = responce.getOrders().size();
			for (int i = 0; i < len; i++) {
				orderList.add(responce.getOrders().get(i));
			}

			// The adapter is built once over orderList itself, so later appends only need
			// notifyDataSetChanged.
			if (returnAapter == null) {
				returnAapter = new ReturnOrderAdapter(context,orderList);
				listview.setAdapter(returnAapter);
			} else {
				returnAapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean isCanRefresh() {
		// A null or empty nextPage returns false.
		if (TextUtils.isEmpty(nextPage)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFoot = 1;
		loadMorePage();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isFoot = 2;
		// Resetting to page 1 and clearing the shared list before reloading keeps rows from being
		// duplicated on header refresh.
		nextPage = "1";
		orderList.clear();
		loadBigPage();
	}
}
