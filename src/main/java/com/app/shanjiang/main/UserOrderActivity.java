package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyOrderAdapter;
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

public class UserOrderActivity extends BaseActivity implements View.OnClickListener, IsCanRefresh,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private List<OrderListData> orderList = new ArrayList<OrderListData>();
	public int orderType = 0;
	public LinearLayout layout_no;
	private MyOrderAdapter ordAapter;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview;
	private String nextPage = "1";
	private Button btnBuy;
	private int isFoot;
	private View loadingView;
	private boolean isFirst = true;
	private String fromPage;

	@Override
	protected void clearData() {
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
		initRefresh();
		initTopView();
		initView();
		initListener();
		((MainApp) getApplication()).setChange(0);
	}

	private void initTopView() {
		Intent intent = getIntent();
		if (intent != null) {
			fromPage = intent.getStringExtra("fromPage");
			orderType = intent.getIntExtra("orderType", 1);
			TextView top_tit = (TextView) findViewById(R.id.top_tit);
			TextView textView_type = (TextView) findViewById(R.id.textView_type);
            if (orderType == 4) {
                top_tit.setText(getString(R.string.wait_take_goods));
                textView_type.setText(getString(R.string.receipt_no));
            } else if (orderType == 1) {
				top_tit.setText(getString(R.string.string_order));
				textView_type.setText(getString(R.string.buy_no));
			} else if (orderType == 2) {
				top_tit.setText("待支付");
				textView_type.setText(getString(R.string.pay_no));
			} else if (orderType == 3) {
				top_tit.setText("待发货");
				textView_type.setText(getString(R.string.send_no));
			}
			if (orderType != 1) {
				mPullToRefreshView.setNotOnHead();
				mPullToRefreshView.setNotOnFoot();
			}
		}
	}

	private void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}

	private void initView() {

		listview = (ListView) findViewById(R.id.listView2);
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

	private void loadBigPage(boolean isNeedDialog) {
		if (isNeedDialog) {
			loadingView = null;
		} else {
			loadingView = findViewById(R.id.loading);
		}
		
		StringBuffer params = new StringBuffer();
		params.append(APIManager.HTTPS).append("m=Safe").append("&a=orderList")
				.append("&type=").append(orderType).append("&nowpage=")
				.append(nextPage);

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
						loadBigPage(false);
					}

					public void handleOrderResponse(int statusCode,
							Header[] headers, OrderListResponce responce) {
						if (responce != null
								&& responce.success()) {
							successLoadData(responce);
							initShareData(responce);
						} else {
							layout_no.setVisibility(View.VISIBLE);
						}

					}

				});

	}

	/**
	 * 加载数据
	 * 
	 * @param responce
	 */
	private void successLoadData(OrderListResponce responce) {
		nextPage = responce.getNextPage();
		if (isFoot == 1) {
			// 如果是加载更多
			mPullToRefreshView.onFooterRefreshComplete();
		} else if (isFoot == 2) {
			orderList.clear();
			// 如果是刷新
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.setDefOnFoot();
		}
		isFoot = 0; // 恢复原状态

		int pageCount = responce.getOrders().size();
		if (orderList != null) {
			for (int i = 0; i < pageCount; i++) {
				orderList.add(responce.getOrders().get(i));
			}
			if (orderList.size() == 0) {
				layout_no.setVisibility(View.VISIBLE);
			} else {
				if (ordAapter == null) {
					ordAapter = new MyOrderAdapter(UserOrderActivity.this,
							orderList, responce.getPayTime());
					listview.setAdapter(ordAapter);
				} else {
					ordAapter.notifyDataSetChanged();
				}
				if (orderList.size() <= 1) {
					listview.setDivider(null);
				}
			}
		}
	}

	private void initShareData(OrderListResponce responce) {
		if (MainApp.getAppInstance().shareState == null) {
			List<String> data = responce.getShareData();
			MainApp.getAppInstance().setOtherPayShareState2(data);
		}
	}

	@Override
	public void onResume() {
		if (isFirst) {
			loadBigPage(false);
			isFirst = false;
		} else {
			if (MainApp.getAppInstance().isIsfresh() || orderType == 2
					|| orderType == 3 || orderType == 4) {
				MainApp.getAppInstance().setIsfresh(false);
				nextPage = "1";
				// 待支付 待发货 刷新提示一下
				ordAapter = null;
				listview.setAdapter(null);
				orderList.clear();
				loadBigPage(false);
			}
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 250 && resultCode == 251) {
			if (orderType == 1) {
				nextPage = "1";
				// 全部--刷新
				ordAapter = null;
				listview.setAdapter(null);
				orderList.clear();
				loadBigPage(false);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFoot = 1;
		loadBigPage(true);
	}

	@Override
	public boolean isCanRefresh() {
		return !TextUtils.isEmpty(nextPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isFoot = 2;
		nextPage = "1";
		loadBigPage(true);
	}

	@Override
	protected void onPause() {// 不在当前界面取消删除
		((MainApp) getApplication()).setChange(0);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_no:
            MainApp.getAppInstance().goHome();
			break;
		default:
			break;
		}
	}
}
