package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyOrderAdapter;
import com.app.shanjiang.adapter.OrderAdapter;
import com.app.shanjiang.model.OrderListData;
import com.app.shanjiang.model.OrderListResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserOrderActivity2 extends BaseActivity implements
		View.OnClickListener, IsCanRefresh, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	public static final int OS_NOPAY = 1;
	public static final int OS_WAITGOOD = 2;

	private List<OrderListData> orderList = new ArrayList<OrderListData>();
	private OrderAdapter ordAapter;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview;
	private int nowpage = 1;
	private LinearLayout layout_no;
	private Button btnBuy;
	int totalNum;
	private int isFoot;
	private ImageView text_manage;
	private int change = 0;
	private String fromPage;
	private boolean isWaitGood = false;
	int orderType;
	int orderState;
	TextView time;
	Context context;  
	
	@Override
	protected void clearData(){
		listview = null;
		mPullToRefreshView = null;
		ordAapter = null;
		orderList = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userorder_view);
		context=this;
		Intent intent = getIntent();
		initRefresh();
		initView();
		initListener();
		if (intent != null) {
			fromPage = intent.getStringExtra("fromPage");
			orderState = intent.getIntExtra("UserOrderActivity_state", 0);
			TextView top_tit = (TextView) findViewById(R.id.top_tit);
			TextView textView_type = (TextView) findViewById(R.id.textView_type);
			if (orderState == 2) {
				isWaitGood = true;
				top_tit.setText(getString(R.string.wait_take_goods));
				textView_type.setText(getString(R.string.receipt_no));
				orderType = 2;
				mPullToRefreshView.setNotOnHead();
				mPullToRefreshView.setNotOnFoot();
			}
		}

		loadBigPage();
		((MainApp) getApplication()).setChange(0);
	}

	private void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		findViewById(R.id.title_view).setOnClickListener(this);
	}

	private void initView() {

		listview = (ListView) findViewById(R.id.listView2);
		text_manage = (ImageView) findViewById(R.id.title_view);

		layout_no = (LinearLayout) findViewById(R.id.layout_no);
		btnBuy = (Button) findViewById(R.id.btn_no);

		listview.setVisibility(View.VISIBLE);
	}

	private void initRefresh() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.scrollView1);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setIsCanRefresh(this);
		mPullToRefreshView.setBottomText(getString(R.string.go_last));
		mPullToRefreshView.setDefOnFoot();
	}

	@Override
	public void onBackPressed() {
		if (!TextUtils.isEmpty(fromPage) && fromPage.equals("commitOrderPager")) {
            ((MainApp) getApplication()).returnToHome(this, true);
		}
		finish();
		super.onBackPressed();
	}

	private void loadBigPage() {
		View loadingView = findViewById(R.id.loading);

		StringBuffer params = new StringBuffer();
		if (isWaitGood) {
			// 待收货
			params.append(JsonRequest.HOST).append("m=Order")
					.append("&a=waitGoodsList");
		} else {
			params.append(JsonRequest.HOST).append("m=Order")
					.append("&a=orderList").append("&nowpage=").append(nowpage);
		}

		JsonRequest.get(this, params.toString(),
				new FastJsonHttpResponseHandler<OrderListResponce>(this,
						OrderListResponce.class, loadingView) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							OrderListResponce responce) {
						handleOrderResponse(statusCode, headers, responce);
					}

					@Override
					public void onFailureClick() {

						loadBigPage();
					}

					public void handleOrderResponse(int statusCode,
							Header[] headers, OrderListResponce responce) {
						if (responce != null && responce.success()) {
							successLoadData(responce);
						}
					}
				});
	}

	private void loadMorePage() {
		StringBuffer params = new StringBuffer();
		params.append(APIManager.HTTPS).append("m=Safe").append("&a=orderList")
				.append("&nowpage=").append(nowpage);
		JsonRequest.get(this, params.toString(),
				new FastJsonHttpResponseHandler<OrderListResponce>(this,
						OrderListResponce.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							OrderListResponce responce) {
						handleMoreOrderResponse(statusCode, headers, responce);
					}

					@Override
					public void onFailureClick() {

						loadMorePage();
					}

					public void handleMoreOrderResponse(int statusCode,
							Header[] headers, OrderListResponce responce) {
						if (responce != null && responce.success()) {
							successLoadData(responce);
						}

					}

				});

	}

	/**
	 * 加载数据
	 * @param responce
	 */
	private void successLoadData(OrderListResponce responce) {
		if (isFoot == 1) {
			// 如果是加载更多
			mPullToRefreshView.onFooterRefreshComplete();
		} else if (isFoot == 2) {
			// 如果是刷新
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.setDefOnFoot();
		}

		isFoot = 0; // 恢复原状态
		totalNum = responce.getTotals();
		if (nowpage == 1) {
			orderList.clear();
		}
		
		int pageCount = responce.getOrders().size();
		for (int i = 0; i < pageCount; i++) {
			orderList.add(responce.getOrders().get(i));

		}
		for (int i = 0; i < orderList.size(); i++) {
			int shopingId = Integer.parseInt(orderList.get(i).getOrderState());
			
			if( (shopingId == 2 || shopingId == 10|| shopingId == 20||shopingId==21) && orderState!=2){
				// hide the delete toggle when an order is in one of these states, outside the wait-for-goods view
				text_manage.setVisibility(View.GONE);
			}
		}
		
		if (nowpage < 1) {
			nowpage = 1;
		}
		if (ordAapter == null) {
			ordAapter = new OrderAdapter(context, orderList, layout_no,text_manage,orderType);
			listview.setAdapter(ordAapter);
		} else {
			ordAapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		if (MainApp.getAppInstance().isIsfresh()) {
			MainApp.getAppInstance().setIsfresh(false);
			nowpage = 1;
			ordAapter = null;
			listview.setAdapter(null);
			loadBigPage();
			ischange();
		} else {
			ischange();
		}
		super.onResume();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFoot = 1;
		nowpage++;
		loadMorePage();
	}

	@Override
	public boolean isCanRefresh() {
		return totalNum > orderList.size();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isFoot = 2;
		nowpage = 1;
		loadMorePage();
	}

	@Override
	protected void onPause() {
		// 不在当前界面取消删除
		((MainApp) getApplication()).setChange(0);
		super.onPause();
	}

	void ischange() {
		if (((MainApp) getApplication()).getChange() == 1) {
			text_manage.setImageResource(R.drawable.img_back);
			change = 1;
		} else {
			text_manage.setImageResource(R.drawable.img_delete);
			change = 0;
		}

		if (ordAapter != null) {
			ordAapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.title_view:
			// 删除功能
			if (change == 0) {
				text_manage.setImageResource(R.drawable.img_back);
				((MainApp) getApplication()).setChange(1);
				change = 1;
			} else {
				text_manage.setImageResource(R.drawable.img_delete);
				((MainApp) getApplication()).setChange(0);
				change = 0;
			}
			if (ordAapter != null) {
				ordAapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_no:
            MainApp.getAppInstance().goHome();
			break;
		default:
			break;
		}
	}
}
