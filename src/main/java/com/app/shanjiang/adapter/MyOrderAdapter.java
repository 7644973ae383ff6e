/*
 * Binds a list of orders to rows of a ListView hosted by UserOrderActivity, which the code casts
 * the context to, so any other host fails. getView fills each row from an OrderListData item and
 * shows or hides the state label, delivery strip and action buttons by the host's orderType, the
 * order state and the isProxyPay flag; addGoodItem adds one sub-row per goods entry. A positive
 * payment time from the constructor registers a callback with MainApp; when it fires, endTime
 * flags every unpaid order and redraws, which greys out that order's pay buttons. The button
 * listeners take their item when the row is bound, send requests through CommRequest, and on
 * success change ordsList in place and call notifyDataSetChanged.
 */
package com.app.shanjiang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.main.FeedbackAngryActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OtherPaySuccessActivity;
import com.app.shanjiang.main.ReleaseSingleActivity;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.main.UserOrderActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.model.OrderListData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.CommRequest;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Used as the host activity in casts to UserOrderActivity, to start activities for results and
	 * to finish the screen after a friend payment succeeds.
	 */
	Activity context;
	/**
	 * The constructor stores the caller's list reference, so removals by the cancel and delete
	 * listeners change that same list.
	 */
	List<OrderListData> ordsList;
	LayoutInflater layoutInflater;
	/**
	 * Stays 0 when the constructor gets an empty time string; then no countdown is registered.
	 */
	int payTime=0;

	/**
	 * A non-empty time must be a decimal integer, or Integer.parseInt throws NumberFormatException
	 * before the adapter exists.
	 */
	public MyOrderAdapter(Activity context, List<OrderListData> orsList,String time) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.ordsList = orsList;
		if (!TextUtils.isEmpty(time)){
			this.payTime=Integer.parseInt(time);
			setTimeText(payTime);
		}
	}
	/**
	 * Only a positive time registers the callback, so 0 or a negative value leaves every order's
	 * time-end flag untouched.
	 */
	private void setTimeText(int time){
		if (time>0){
			MainApp.getAppInstance().refreshPayTime(time,new MainApp.RefreshViewTimeCallBack() {
				@Override
				public void callback() {
					endTime();
				}
			});
		}
	}
	/**
	 * Runs when MainApp invokes the registered callback. It marks each order in state "0" as timed
	 * out and skips items with a null or empty state. The refresh makes getView redraw those rows
	 * with disabled pay, cancel and friend-pay buttons.
	 */
	private void endTime(){
		for (OrderListData data:ordsList) {
			String orderState = data.getOrderState();
			if (TextUtils.isEmpty(orderState)) continue;
			if (orderState.equals("0")){
				data.setTimeEnd(true);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ordsList.size();
	}

	@Override
	public OrderListData getItem(int position) {
		return ordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when a listener removes an item from ordsList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// View-holder pattern: a new row is inflated and its child views looked up once, then
		// stored in the tag; recycled rows reuse the cached references.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.my_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderNumTv = (TextView) convertView
							.findViewById(R.id.order_num);
			viewHolder.orderStateTv = (TextView) convertView
							.findViewById(R.id.order_state);
			viewHolder.goodsNumTv = (TextView) convertView
							.findViewById(R.id.goods_num_tv);
			viewHolder.goodsPriceTv = (TextView) convertView
							.findViewById(R.id.goods_price_tv);
			viewHolder.deleteOrderBtn = (Button) convertView
							.findViewById(R.id.btn_dele_order);
			viewHolder.cancelOrderBtn = (Button) convertView
							.findViewById(R.id.btn_chanel_order);
			viewHolder.payBtn = (Button) convertView
							.findViewById(R.id.btn_pay);
			viewHolder.otherPayAgainBtn = (Button) convertView
					.findViewById(R.id.btn_other_pay_again);
			viewHolder.otherPaySuccessBtn = (Button) convertView
					.findViewById(R.id.btn_other_pay_success);
			viewHolder.waitOtherPayTv = (TextView) convertView
					.findViewById(R.id.wait_other_pay_tv);
			viewHolder.btnsRl = (RelativeLayout) convertView
							.findViewById(R.id.btns_rl);
			viewHolder.detailLl = (LinearLayout) convertView
							.findViewById(R.id.detail_ll);
			viewHolder.clickLl = (LinearLayout) convertView.findViewById(R.id.click_ll);
			viewHolder.deliveryLayout=(RelativeLayout) convertView
					.findViewById(R.id.delivery_layout);
			viewHolder.deliveryTv=(TextView) convertView
					.findViewById(R.id.delivery_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrderListData orderListData = getItem(position);
		String orderState = orderListData.getOrderState();
		final boolean isTimeEnd = orderListData.isTimeEnd();
		viewHolder.orderNumTv.setText(orderListData.getOrderNo());
		// Only orderType 1 shows the state label. Color.parseColor throws IllegalArgumentException
		// if the color string from the state text is not a valid color.
		if (((UserOrderActivity) context).orderType == 1) {
			viewHolder.orderStateTv.setVisibility(View.VISIBLE);
			viewHolder.orderStateTv.setText(orderListData.getStateText().getText());
			viewHolder.orderStateTv.setTextColor(Color.parseColor(orderListData.getStateText().getColor()));
		} else {
			viewHolder.orderStateTv.setVisibility(View.GONE);
		}
		// Hidden first because a recycled row may still show the delivery strip from an earlier
		// order.
		viewHolder.deliveryLayout.setVisibility(View.GONE);
		if (((UserOrderActivity) context).orderType == 4) {
			OrderListData.OrderListDelivery delivery=ordsList.get(position).getDelivery();
			if (delivery!=null) {
				viewHolder.deliveryLayout.setVisibility(View.VISIBLE);
				viewHolder.deliveryTv.setText(delivery.getText());
				// The divider is looked up on every bind because the holder does not cache it. The
				// else branch makes it visible again for rows without delivery data.
				convertView.findViewById(R.id.btns_line).setVisibility(View.GONE);
				viewHolder.deliveryLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, UserOrderDetailActivity.class); // 订单详情
						intent.putExtra("order_no", orderListData.getOrderNo());
						intent.putExtra("order_id", orderListData.getOrderId());
						intent.putExtra("goods_id", orderListData.getGoodsId());
						intent.putExtra("goods_name", "");
						intent.putExtra("isShowScoll", true);
						intent.putExtra("payamount", ordsList.get(position).getOrderAmount());
						context.startActivity(intent);
					}
				});
			}else{
				viewHolder.deliveryLayout.setVisibility(View.GONE);
				convertView.findViewById(R.id.btns_line).setVisibility(View.VISIBLE);
			}

		}
		viewHolder.goodsNumTv.setText(orderListData.getNum() + "件商品，共 ");
		// The money format string is filled with the order amount, and the result is styled by
		// setTextViewSpannabel, which expects a "¥" in the text.
		String mony = context.getString(R.string.money);
		mony = String.format(mony, orderListData.getOrderAmount());
		setTextViewSpannabel(viewHolder.goodsPriceTv, mony);

		addGoodItem(viewHolder.detailLl, orderListData.getGoods(),
				orderState, orderListData.getOrderNo());

		// Every action control is hidden before the state checks, so a recycled row keeps none of
		// the previous order's buttons. Only the branches below make them visible again.
		viewHolder.btnsRl.setVisibility(View.GONE);
		viewHolder.deleteOrderBtn.setVisibility(View.GONE);
		viewHolder.cancelOrderBtn.setVisibility(View.GONE);
		viewHolder.payBtn.setVisibility(View.GONE);
		viewHolder.otherPayAgainBtn.setVisibility(View.GONE);
		viewHolder.otherPaySuccessBtn.setVisibility(View.GONE);
		viewHolder.waitOtherPayTv.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(orderState)) {
			// A non-numeric state throws NumberFormatException here. An empty state skips all
			// button logic, so the row has no actions.
			int orderType = Integer.parseInt(orderState);
			// State 0 is the unpaid order. isProxyPay "0" shows pay and cancel; "1" shows the
			// wait-for-friend text plus the friend-pay buttons; any other value shows no buttons.
			if (orderType == 0) {
				String paymentType = orderListData.getIsProxyPay();
				if (!TextUtils.isEmpty(paymentType)&& paymentType.equals("0")) {
					viewHolder.btnsRl.setVisibility(View.VISIBLE);
					viewHolder.payBtn.setVisibility(View.VISIBLE);
					viewHolder.cancelOrderBtn.setVisibility(View.VISIBLE);
					// After the countdown ends, both buttons are made unclickable and given the
					// grey border and text color. In the other branch, new listeners are built
					// from this position on every bind.
					if (isTimeEnd){
						viewHolder.payBtn.setClickable(false);
						viewHolder.payBtn.setBackgroundResource(R.drawable.detail_ts_border);
						viewHolder.payBtn.setTextColor(context.getResources().getColor(R.color.order_detail_unclick_color));
						viewHolder.cancelOrderBtn.setClickable(false);
						viewHolder.cancelOrderBtn.setBackgroundResource(R.drawable.detail_ts_border);
						viewHolder.cancelOrderBtn.setTextColor(context.getResources().getColor(R.color.order_detail_unclick_color));
					}else {
						viewHolder.payBtn.setClickable(true);
						viewHolder.payBtn.setOnClickListener(new PayOrderListener(position));
						viewHolder.cancelOrderBtn.setClickable(true);
						viewHolder.cancelOrderBtn.setOnClickListener(new CancelOrderListener(position));
					}
				}
				if (!TextUtils.isEmpty(paymentType)&& paymentType.equals("1")) {
					viewHolder.waitOtherPayTv.setVisibility(View.VISIBLE);
					viewHolder.waitOtherPayTv.setText("等待好友付款");
					viewHolder.btnsRl.setVisibility(View.VISIBLE);
					viewHolder.otherPayAgainBtn.setVisibility(View.VISIBLE);
					viewHolder.otherPaySuccessBtn.setVisibility(View.VISIBLE);
					if (isTimeEnd){
						viewHolder.otherPayAgainBtn.setClickable(false);
						viewHolder.otherPaySuccessBtn.setClickable(false);
						viewHolder.otherPayAgainBtn.setBackgroundResource(R.drawable.detail_ts_border);
						viewHolder.otherPaySuccessBtn.setBackgroundResource(R.drawable.detail_ts_border);
						viewHolder.otherPayAgainBtn.setTextColor(context.getResources().getColor(R.color.order_detail_unclick_color));
						viewHolder.otherPaySuccessBtn.setTextColor(context.getResources().getColor(R.color.order_detail_unclick_color));
					}else {
						viewHolder.otherPayAgainBtn.setClickable(true);
						viewHolder.otherPaySuccessBtn.setClickable(true);
						viewHolder.otherPayAgainBtn.setOnClickListener(new OtherPayAgainListener(position));
						viewHolder.otherPaySuccessBtn.setOnClickListener(new OtherPayListener(position));
					}
				}
			}
			// Only these four states get the delete button. A cancel done on a non-type-2 tab sets
			// state "21", so after the refresh that row shows delete.
			if (orderType == 2 || orderType == 10 || orderType == 20 || orderType == 21) {
				viewHolder.btnsRl.setVisibility(View.VISIBLE);
				viewHolder.deleteOrderBtn.setVisibility(View.VISIBLE);
				viewHolder.deleteOrderBtn
								.setOnClickListener(new DelOrderListener(position));
			}
		}
		// A tap on the row body opens the friend-payment page when isProxyPay is "1", with the
		// proxy pay URL. Any other value opens the normal order detail page. Both pass an empty
		// goods_name.
		viewHolder.clickLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(orderListData.getIsProxyPay())&&orderListData.getIsProxyPay().equals("1")) { // 好友付款订单详情
					Intent intent = new Intent(context, OtherPaySuccessActivity.class);
					intent.putExtra("proxyPayUrl", orderListData.getProxyPayUrl());
					intent.putExtra("order_no", orderListData.getOrderNo());
					intent.putExtra("order_id", orderListData.getOrderId());
					intent.putExtra("goods_id", orderListData.getGoodsId());
					intent.putExtra("goods_name", "");
					intent.putExtra("payamount", orderListData.getOrderAmount());
					context.startActivity(intent);
				} else { // 普通订单详情
					Intent intent = new Intent(context, UserOrderDetailActivity.class);
					intent.putExtra("order_no", orderListData.getOrderNo());
					intent.putExtra("order_id", orderListData.getOrderId());
					intent.putExtra("goods_id", orderListData.getGoodsId());
					intent.putExtra("goods_name", "");
					intent.putExtra("payamount", orderListData.getOrderAmount());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	// 对价格金额  设置 字体大小颜色

	private void setTextViewSpannabel(TextView textView, String price) {
		// Worked example for "¥12.50": point is 0, "¥" gets 8dp, the brown color covers all 6
		// chars, "12" (1 to 3) gets 13dp and "50" (4 to 6) gets 10dp; the dot gets no size span.
		// Without a dot, everything after "¥" is 13dp. If "¥" is missing, point is -1, setSpan
		// throws, the exception is logged, and the TextView's text is not set.
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(price);
			int point = price.indexOf("¥");

			style.setSpan(new AbsoluteSizeSpan(8, true), point, point + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			style.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.text_brown)), point, price.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			if (price.contains(".")) {

				int xfirst = price.indexOf(".");
				style.setSpan(new AbsoluteSizeSpan(13, true), point + 1, xfirst,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				style.setSpan(new AbsoluteSizeSpan(10, true), xfirst + 1,
						price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				int xfirst = price.length();
				style.setSpan(new AbsoluteSizeSpan(13, true), point + 1, xfirst,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText(style);
		} catch (Exception e) {
			Logger.e( "setTextViewSpannabel on ERROR ", e);
		}
	}

	/**
	 * Simpler form used for goods prices: "¥" at 8dp and everything after it at 13dp, with no
	 * split at the dot and no color span. For "¥99.9", 8dp covers 0 to 1 and 13dp covers 1 to 5. A
	 * missing "¥" is logged the same way.
	 */
	private void setTextViewTwoSpannabel(TextView textView, String price) {
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(price);
			int point = price.indexOf("¥");

			style.setSpan(new AbsoluteSizeSpan(8, true), point, point + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			style.setSpan(new AbsoluteSizeSpan(13, true), point + 1,
					price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText(style);
		} catch (Exception e) {
			Logger.i("setTextViewTwoSpannabel ERROR ", e);
		}
	}

	/**
	 * 详情物品列表
	 *
	 * @param goodsllLl
	 */
	private void addGoodItem(LinearLayout goodsllLl,
													 List<OrderListData.GoodsDetail> goodsList, String orderState,
													 final String orderNo) {
		// The layout belongs to a recycled row, so old goods rows are cleared before new ones are
		// added. An empty list leaves it empty.
		goodsllLl.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			final OrderListData.GoodsDetail goodsDetail = goodsList.get(i);

			View inflate = View
							.inflate(context, R.layout.my_order_goods_item, null);

			ImageView goodsItemIv = (ImageView) inflate
							.findViewById(R.id.goods_item_iv);
			TextView nameTv = (TextView) inflate.findViewById(R.id.name_tv);
			TextView priceTv = (TextView) inflate.findViewById(R.id.price_tv);
			TextView numberTv = (TextView) inflate.findViewById(R.id.number_tv);
			TextView sizeTv = (TextView) inflate.findViewById(R.id.size_tv);
			TextView colorTv = (TextView) inflate.findViewById(R.id.color_tv);
			TextView stateTv = (TextView) inflate.findViewById(R.id.state_tv);
			Button tvShow = (Button) inflate.findViewById(R.id.tv_show);
			Button tvShowSuccess = (Button) inflate
							.findViewById(R.id.tv_show_success);
			RelativeLayout showReturnRl = (RelativeLayout) inflate
							.findViewById(R.id.show_return_rl);

			APIManager.loadUrlImage(goodsDetail.getImgUrl(), goodsItemIv);
			nameTv.setText(goodsDetail.getGoodsName());
			nameTv.invalidate();
			String mony = context.getString(R.string.money);
			mony = String.format(mony, goodsDetail.getPrice());

			setTextViewTwoSpannabel(priceTv, mony);
			numberTv.setText(goodsDetail.getNum());
			sizeTv.setText(goodsDetail.getSkuSize());
			colorTv.setText(goodsDetail.getColor());

			// Return status "1", "2" and "3" set the three refund labels. Any other non-empty
			// value shows the return area with the label hidden.
			String returnStatus = goodsDetail.getReturnStatus();
			showReturnRl.setVisibility(View.GONE);
			stateTv.setVisibility(View.GONE);
			tvShow.setVisibility(View.GONE);
			tvShowSuccess.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(returnStatus)) {
				showReturnRl.setVisibility(View.VISIBLE);
				if (returnStatus.equals("1")) {
					stateTv.setVisibility(View.VISIBLE);
					stateTv.setText("退款中");
				} else if (returnStatus.equals("2")) {
					stateTv.setVisibility(View.VISIBLE);
					stateTv.setText("退款成功");
				} else if (returnStatus.equals("3")) {
					stateTv.setVisibility(View.VISIBLE);
					stateTv.setText("退款关闭");
				}
			} else {
				stateTv.setVisibility(View.GONE);
			}
			// Order states "10", "5" and "7" show the return area with a bask button. The isBask
			// flag chooses between a tappable button and the already-done button.
			if ("10".equals(orderState) || "5".equals(orderState) || "7".equals(orderState)) {
				showReturnRl.setVisibility(View.VISIBLE);
				if (goodsDetail.getIsBask()) {
					tvShow.setVisibility(View.VISIBLE);
					tvShowSuccess.setVisibility(View.GONE);
					tvShow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context, ReleaseSingleActivity.class);
							if (!TextUtils.isEmpty(goodsDetail.getGoodsId())) {
								// The goods id must be numeric when present, or parseInt throws on
								// tap. An empty id sends no gsId extra.
								intent.putExtra("gsId", Integer.parseInt(goodsDetail.getGoodsId()));
							}
							intent.putExtra("specId", goodsDetail.getSpecId());
							intent.putExtra("isBask", 1);
							intent.putExtra("orderNo", orderNo);
							// Request code 250 is also used by FeedbackListener, so the host's
							// onActivityResult receives both under the same code.
							context.startActivityForResult(intent, 250);
						}
					});
				} else {
					tvShow.setVisibility(View.GONE);
					tvShowSuccess.setVisibility(View.VISIBLE);
				}
			}


			// The last goods row hides its divider line, so a one-item list shows none.
			if (i == goodsList.size() - 1) {
				inflate.findViewById(R.id.gs_line).setVisibility(View.GONE);
			}
			goodsllLl.addView(inflate);
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById. It is stored as the row
	 * view's tag.
	 */
	static class ViewHolder {
		TextView orderNumTv;
		TextView orderStateTv;
		TextView goodsNumTv;
		TextView goodsPriceTv;
		Button deleteOrderBtn;
		Button cancelOrderBtn;
		Button payBtn;
		Button otherPayAgainBtn;
		Button otherPaySuccessBtn;
		TextView waitOtherPayTv;
		RelativeLayout btnsRl;
		LinearLayout detailLl;
		LinearLayout clickLl;
		RelativeLayout deliveryLayout;
		TextView deliveryTv;
	}

	/**
	 * 取消订单
	 */
	class CancelOrderListener implements View.OnClickListener {
		private String orderNo;
		private int position;

		private OrderListData order;

		public CancelOrderListener(int position) {
			this.position = position;
			this.order = getItem(position);
			this.orderNo = getItem(position).getOrderNo();
		}

		@Override
		public void onClick(View v) {
			CommRequest.cancelOrder(context, orderNo, new CommRequest.RequestCallBack() {
				@Override
				public void onResult(boolean isSuccess, String msg) {
					if (isSuccess) {
						// On the host's orderType 2 tab the cancelled order is removed, and the
						// empty view is shown once the list is empty. On other tabs it stays,
						// moved locally to state "21" with a new label.
						if (((UserOrderActivity) context).orderType == 2) {
							ordsList.remove(order);
							if (ordsList.size() == 0) {
								((UserOrderActivity) context).layout_no
										.setVisibility(View.VISIBLE);
							}
						} else {
							order.setOrderState("21");
							order.getStateText().setText("用户手动取消");
						}
						notifyDataSetChanged();
					}
					// The server message is shown whether or not the request succeeded.
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}


	/**
	 * 打开订单反馈页
	 */
	class FeedbackListener implements View.OnClickListener {
		private String orderNo;

		public FeedbackListener(int position) {

			this.orderNo = getItem(position).getOrderNo();
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FeedbackAngryActivity.class);
			intent.putExtra("orderNo", orderNo);
			context.startActivityForResult(intent, 250);
		}
	}

	class PayOrderListener implements View.OnClickListener {
		private String orderNo;
		private String orderName;
		private float orderAmount;
		/**
		 * Payment type defaults to 3 when the item's payment id is empty. Otherwise the id must
		 * parse as an integer.
		 */
		private int paymentType=3;

		public PayOrderListener(int position) {
			this.orderNo = getItem(position).getOrderNo();
			this.orderName = getItem(position).getOrderName();
			// Parsed when the row is bound, not on tap, so a non-numeric amount makes getView
			// throw.
			this.orderAmount = Float.parseFloat(getItem(position)
							.getOrderAmount());
			String paymentId= getItem(position).getPaymentId();
			if (!TextUtils.isEmpty(paymentId))
				paymentType=Integer.parseInt(paymentId);
		}

		@Override
		public void onClick(View v) {
			CommRequest.payOrder(context, orderNo, orderName, orderAmount,paymentType);
		}
	}

	class DelOrderListener implements View.OnClickListener {
		private String orderNo;
		private int position;

		private OrderListData order;

		/**
		 * Like the cancel listener, it keeps the item object so the success callback removes that
		 * exact order.
		 */
		public DelOrderListener(int position) {
			this.position = position;
			this.order = getItem(position);
			this.orderNo = getItem(position).getOrderNo();
		}

		@Override
		public void onClick(View v) {
			CommRequest.delOrder(context, orderNo, new CommRequest.RequestCallBack() {
				@Override
				public void onResult(boolean isSuccess, String retMsg) {
					if (isSuccess) {
						ordsList.remove(order);
						notifyDataSetChanged();
					}
					Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
					// The empty check runs even after a failed delete, so an already-empty list
					// also shows the empty view.
					if (ordsList.size() == 0) {
						((UserOrderActivity) context).layout_no
										.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	/**
	 * Keeps the amount as the raw string and passes it with the proxy pay URL to start another
	 * friend-payment request.
	 */
	class OtherPayAgainListener implements View.OnClickListener{
		private String orderAmount;
		private String proxyPayUrl;
		public OtherPayAgainListener(int position) {
			this.orderAmount = getItem(position).getOrderAmount();
			this.proxyPayUrl=getItem(position).getProxyPayUrl();

		}
		@Override
		public void onClick(View v) {
			CommRequest.otherPayAgain(context,proxyPayUrl,orderAmount);
		}
	}
	/**
	 * Checks the friend-payment state for the order. On success it opens the order screen with 3
	 * and "commitOrderPager" and finishes the current activity; the message is shown in either
	 * case.
	 */
	class OtherPayListener implements View.OnClickListener{
		String orderNo;
		public OtherPayListener(int position) {
			orderNo=getItem(position).getOrderNo();
		}
		@Override
		public void onClick(View v) {
			CommRequest.otherPayState(context, orderNo, new CommRequest.RequestCallBack() {
				@Override
				public void onResult(boolean isSuccess, String retMsg) {
					if (isSuccess){
						UIHelper.toOrderActivity(context, 3, "commitOrderPager");
						context.finish();
					}
					Toast.makeText(context, retMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
