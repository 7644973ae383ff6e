/*
 * Drives the order confirmation screen. A RecyclerView's CartAdapter carries the order as footers:
 * invoice and remark (key 103), default delivery address (104), and, when payment types exist, a
 * payment chooser (105). onCreate runs initView before loadData, because the footers create the
 * TextViews that the later network callbacks fill. loadData fetches payment types (cached in
 * MainApp or through an observer), the user's address list and the cart items built from MainApp's
 * order list. Edits made in the remark and address screens return through onActivityResult.
 * Invoice and remark values live in SharedSetting and are always re-read from there to refresh the
 * view.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.CartAdapter;
import com.app.shanjiang.controller.CartController;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.goods.activity.RemarkActivity;
import com.app.shanjiang.model.AddressData;
import com.app.shanjiang.model.AddrlistResponce;
import com.app.shanjiang.model.CartItemResponce;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.user.activity.UserAddressDetailActivity;
import com.app.shanjiang.util.SharedSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CartActivity extends BaseActivity {
	
	private CartAdapter mCartAdapter;
	private RecyclerView mRecyclerView;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; COUPON
	 * results are accepted but ignored.
	 */
	private static final int COUPON = 110;
	private static final int ADDRESS = 200;
	private static final int REMARK = 300;
	private TextView otherPayTv, invoiceTv;
	private TextView remarkTv;
	private TextView dateTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView consigneeTv;
	private View addressLayout;
	private View inputAdLayout;
	/**
	 * Id of the chosen delivery address, set from the default address in the list response or from
	 * the address screen's result.
	 */
	private String addressId;
	/**
	 * Starts from MainApp's cur_pos when the activity object is created, and is replaced by the
	 * payId of whichever payment row is tapped.
	 */
	private int selectPayType = MainApp.getAppInstance().cur_pos;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.cart_view);
		initView();
		loadData();
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.cart_goods_lv);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter starts with an empty item list; the screen's content is the footers added
		// next.
		ArrayList<Object> goodsBeens = new ArrayList<>();
		mCartAdapter = new CartAdapter(this, goodsBeens);
		addFooterView(mCartAdapter);
		mRecyclerView.setAdapter(mCartAdapter);
		mRecyclerView.setHasFixedSize(true);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.layout_des || id == R.id.layout_invoice) {
			Intent intent = new Intent(this, RemarkActivity.class);
			boolean isInvoice = SharedSetting.isInvoice(this);
			intent.putExtra("remark", SharedSetting.getRemark(this));
			intent.putExtra("invoice", SharedSetting.getInvoice(this));
			intent.putExtra("is_invoice", isInvoice);
			startActivityForResult(intent, REMARK);
		} else if (id == R.id.layout_address) {
			// Picking an existing address and adding a new one share the ADDRESS request code, so
			// onActivityResult handles both results the same way.
			Intent intent2 = new Intent(CartActivity.this, UserAddrsActivity.class);
			intent2.putExtra("isOrder", true);
			startActivityForResult(intent2, ADDRESS);
		} else if (id == R.id.layout_addads) {
			Intent intent3 = new Intent(CartActivity.this, UserAddressDetailActivity.class);
			intent3.putExtra("add_address", true);
			startActivityForResult(intent3, ADDRESS);
		}
	}

	/**
	 * Persists the flag as 1 or 0 and then redraws from the stored values, so the view and
	 * SharedSetting stay in step.
	 */
	private void setInvoiceInfo(boolean isInvoice) {
		SharedSetting.setIsInvoice(this, isInvoice ? 1 : 0);
		setInvoiceInfo();
	}

	/**
	 * Invoice text depends on the stored type: 2 shows the stored invoice name, 1 the personal
	 * label, and any other value the bill_type_null string. With invoicing off it shows "无". An
	 * empty remark also falls back to bill_type_null.
	 */
	private void setInvoiceInfo() {
		boolean isInvoice = SharedSetting.isInvoice(this);
		String des = SharedSetting.getRemark(this);
		if (isInvoice) {
			String invoiceName = SharedSetting.getInvoice(this);
			int type = SharedSetting.getInvoiceType(this);
			if (type == 2) {
				invoiceTv.setText(invoiceName);
			} else if (type == 1) {
				invoiceTv.setText(getString(R.string.bill_type_personal));
			} else {
				invoiceTv.setText(getString(R.string.bill_type_null));
			}
		} else {
			invoiceTv.setText("无");
		}
		remarkTv.setText(Util.isEmpty(des) ? getString(R.string.bill_type_null) : des);
	}

	private void loadData() {
		// All three loads run asynchronously, so their callbacks can finish in any order.
		loadPaymentData();
		loadUserAddress();
		netData();

	}


	private void loadUserAddress() {
		StringBuffer strngBuffer = new StringBuffer();
		strngBuffer.append(APIManager.HTTPS).append("m=Safe&a=addrlist&nowpage=1");

		JsonRequest.get(this, strngBuffer.toString(), new FastJsonHttpResponseHandler(CartActivity.this, AddrlistResponce.class) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Object obj) {
				handleAddressResponse(statusCode, headers, (AddrlistResponce) obj);
			}

			public void handleAddressResponse(int statusCode, Header[] headers, AddrlistResponce responce) {

				if (responce != null && responce.success()) {
					setUserAddressView(responce);
				}
			}
		});
	}

	/**
	 * When totals is "0" the add-address prompt replaces the address block. Otherwise the first
	 * entry whose defaultAddress is "1" fills the fields and the loop stops. If no entry is marked
	 * default, the block is shown with whatever text it already had.
	 */
	private void setUserAddressView(AddrlistResponce responce) {
		String totals = responce.getTotals();
		if (totals.equals("0")) {
			addressLayout.setVisibility(View.GONE);
			inputAdLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			inputAdLayout.setVisibility(View.GONE);
			for (AddressData data : responce.getData()) {
				if (data.getDefaultAddress().equals("1")) {
					addressId = data.getAddressId();
					consigneeTv.setText(data.getConsignee());
					String city = data.getCityText();
					// 直辖市
					if (Util.isEmpty(city)) { // 城市为空了
						city = "";
					}
					addressTv.setText(data.getProvinceText() + city + data.getDistrictText() + data.getAddress());
					phoneTv.setText(data.getMobile());
					dateTv.setText(data.getBestTime());
					return;
				}
			}
		}
	}

	private void netData() {
		ArrayList<OrderItem> orderList = MainApp.getAppInstance().getOrderList();
		OrderParams orderParams = new OrderParams(orderList);
		StringBuffer stringBuffer = new StringBuffer(JsonRequest.HOST);
		// The parameters come from OrderParams as comma-joined lists. add_cart repeats them joined
		// with "|": two items (gsId 5, num 1, spec 9) and (gsId 7, num 2, spec 0) give
		// goods_id=5,7, num=1,2, spec_id=9,0 and add_cart=5,7|1,2|9,0.
		stringBuffer.append("m=Cart").append("&a=cartItem").append("&goods_id=").append(orderParams.getGsIds());
		stringBuffer.append("&num=").append(orderParams.getNums());
		stringBuffer.append("&spec_id=").append(orderParams.getSpecIds());
		stringBuffer.append("&user_id=").append(MainApp.getAppInstance().getUser_id());
		stringBuffer.append("&add_cart=").append(orderParams.getGsIds()).append("|").append(orderParams.getNums()).append("|").append(orderParams.getSpecIds());
		JsonRequest.get(this, stringBuffer.toString(), new FastJsonHttpResponseHandler(CartActivity.this, CartItemResponce.class) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Object obj) {
				handleCartItemResponse(statusCode, headers, (CartItemResponce) obj);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void handleCartItemResponse(int statusCode, Header[] headers, CartItemResponce responce) {

				if (responce.success()) {
					updateCartView(responce);
				}
			}
		});

	}

	private void updateCartView(CartItemResponce responce) {
		// Only a true invoice flag from the server is written to SharedSetting; a false flag
		// leaves the stored choice unchanged.
		if (responce.isInvoice()) {
			setInvoiceInfo(responce.isInvoice());
		}
	}

	private void addHeaderNoPayView(CartAdapter cartAdapter) {

		cartAdapter.addHeaderView(View.inflate(this, R.layout.cart_no_pay_view, null));
	}

	private void addFooterView(CartAdapter cartAdapter) {
		cartAdapter.addFooterView(103, addFooterInvoice());
		cartAdapter.addFooterView(104, addFooterAddress());
	}

	/*追加发票到列表*/
	private View addFooterInvoice() {
		View invoiceView = View.inflate(this, R.layout.cart_invoice_view, null);
		invoiceView.findViewById(R.id.layout_des).setOnClickListener(this);
		invoiceView.findViewById(R.id.layout_invoice).setOnClickListener(this);
		remarkTv = (TextView) invoiceView.findViewById(R.id.remark_tv);
		invoiceTv = (TextView) invoiceView.findViewById(R.id.invoice_tv);
		String free = getString(R.string.cart_free);
		TextView txtFree = (TextView) invoiceView.findViewById(R.id.txt_free);
		// Styles only the last two characters of the cart_free string; for a 6-character string
		// the span covers indices 4 to 6.
		Util.setTextSpan(this, txtFree, free, free.length() - 2, free.length(), R.style.orderAllFlashNum);
		// invoiceTv and remarkTv must be assigned just above before this call, since
		// setInvoiceInfo writes into them.
		setInvoiceInfo();
		return invoiceView;
	}

	/*追加默认收货地址到列表*/
	private View addFooterAddress() {
		View addressView = View.inflate(this, R.layout.cart_address_view, null);
		inputAdLayout = addressView.findViewById(R.id.layout_addads);
		addressLayout = addressView.findViewById(R.id.layout_address);
		dateTv = (TextView) addressView.findViewById(R.id.txt_date);
		phoneTv = (TextView) addressView.findViewById(R.id.txt_phone);
		addressTv = (TextView) addressView.findViewById(R.id.txt_address);
		consigneeTv = (TextView) addressView.findViewById(R.id.txt_consignee);

		// Unlike the other fields, this view is looked up in the activity's own layout, not in the
		// footer view.
		otherPayTv = (TextView) findViewById(R.id.tv_other_pay);
		otherPayTv.setOnClickListener(this);
		inputAdLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		return addressView;
	}

	/*支付方式展示Item*/
	private void loadPaymentData() {

		PayTypeResponce payResponce = MainApp.getAppInstance().getPayment();
		// With no cached payment data, an observer is registered before getPayType starts the
		// fetch, so the result is delivered to this screen. The method returns early, and the rows
		// are then added from notifyData. When the data is cached, only the rows are added here
		// and showShare is not called.
		if(payResponce == null){
			MainApp.getAppInstance().setPaymentDataObservable(new MainApp.PaymentDataObservable(){
				@Override
				public void notifyData(PayTypeResponce payTypeResponce) {
					if (payTypeResponce != null) {
						addPaymentTypeItemView(payTypeResponce.getData());
					}
					// The proxy value from a successful response decides how otherPayTv is shown.
					// A missing or failed response, or error(), passes "0" instead.
					if (payTypeResponce != null && payTypeResponce.success()) {
						CartController.showShare(payTypeResponce.getProxy(), otherPayTv);
					} else {
						CartController.showShare("0", otherPayTv);
					}
				}

				@Override
				public void error() {
					CartController.showShare("0", otherPayTv);
				}
			});
			MainApp.getAppInstance().getPayType();
			return;
		}
		addPaymentTypeItemView(payResponce.getData());

	}

	/**
	 * 支付方式列表展示Item
	 */
	private void addPaymentTypeItemView(List<PayTypeResponce.PayData> dataList) {
		// With no payment types, no payment footer is added at all.
		if(dataList== null || dataList.isEmpty()) return;
		final ViewGroup paymentLayout = (ViewGroup) View.inflate(this, R.layout.cart_payment_view, null);
		mCartAdapter.addFooterView(105, paymentLayout);

		// icons and pay_descs are indexed by payId - 1, so payId 1 maps to index 0 of each.
		int[] icons = {R.drawable.det_share_zfb, R.drawable.det_share_zfb, R.drawable.det_share_wx};
		String[] pay_descs = getResources().getStringArray(R.array.pay_descs);

		View lineView = new View(this);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lineParams.setMargins(Util.dip2px(this, 11), 0, Util.dip2px(this, 11), 0);
		lineView.setLayoutParams(lineParams);
		lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(this, 45));

		int size = dataList.size();
		int i = 0;
		for (PayTypeResponce.PayData data : dataList) {
			View view = View.inflate(this, R.layout.pay_layout, null);
			view.setLayoutParams(params);
			// The row is tagged with its PayData for the click handler. The check image is tagged
			// with the int payId, which changedPaymentType compares.
			view.setTag(data);
			TextView nameTv = (TextView) view.findViewById(R.id.pay_name_tv);
			TextView descTv = (TextView) view.findViewById(R.id.pay_desc_tv);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_pay);
			View imageChecked = view.findViewById(R.id.pay_check_btn);
			imageChecked.setTag(data.getPayId());
			// Only the first row starts in the checked state. The post-increment also counts the
			// rows added so far for the divider test below.
			if (i++ == 0) {
				((ImageView)imageChecked).setImageResource(R.drawable.cart_item_select_press);
			}
			int payId = data.getPayId();
			descTv.setText(pay_descs[payId - 1]);
			nameTv.setText(data.getPayName());
			imageView.setImageResource(icons[payId - 1]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag != null) {
						PayTypeResponce.PayData data = (PayTypeResponce.PayData) v.getTag();
						selectPayType = data.getPayId();
						changedPaymentType(data.getPayId(), paymentLayout);
					}
				}
			});
			paymentLayout.addView(view);
			// i has already been incremented, so a divider follows every row except the last. For
			// size 3, dividers come after rows 1 and 2 but not after row 3. A fresh divider view
			// is created each time, because one view cannot be added to a parent twice.
			if(size > i) {
				paymentLayout.addView(lineView);
				lineView = new View(this);
				lineView.setLayoutParams(lineParams);
				lineView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			}
		}
	}

	/**
	 * Dividers are plain Views and are skipped. For each row ViewGroup, the first child, if it is
	 * an ImageView, has its int tag compared with payType, and only the matching row gets the
	 * pressed image.
	 */
	private void changedPaymentType(int payType, ViewGroup paymentLayout) {
		int count = paymentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = paymentLayout.getChildAt(i);
			if (view instanceof ViewGroup) {
				View radioBtn = ((ViewGroup)view).getChildAt(0);
				if (radioBtn instanceof ImageView) {
					int tag = (int) radioBtn.getTag();
					if (tag == payType) {
						((ImageView)radioBtn).setImageResource(R.drawable.cart_item_select_press);
					} else {
						((ImageView)radioBtn).setImageResource(R.drawable.cart_item_select);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == COUPON && resultCode == Activity.RESULT_OK) {
			// 优惠券返回结果不做处理
		} else if (requestCode == ADDRESS && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			// addressInfo is read by position: 0 consignee, 1 address, 2 phone, 3 delivery time.
			// The address block is shown even when the array is missing.
			addressId = data.getStringExtra("addressId");
			String[] addressInfo = data.getStringArrayExtra("addressInfo");
			if (addressInfo != null) {
				consigneeTv.setText(addressInfo[0]);
				addressTv.setText(addressInfo[1]);
				phoneTv.setText(addressInfo[2]);
				dateTv.setText(addressInfo[3]);
			}
			inputAdLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
		} else if (requestCode == REMARK && resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			if (data.getExtras() != null) {
				// The returned extras are only checked for presence; the displayed values are
				// re-read from SharedSetting.
				setInvoiceInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class OrderParams {
		private String gsIds;
		private String nums;
		private String specIds;

		/**
		 * Builds comma-separated goods ids, quantities and spec ids with commas only between
		 * items, so there is no trailing separator and an empty list yields empty strings. The
		 * count comes from the passed list while the items are read from MainApp's order list,
		 * which netData passes in as that same list.
		 */
		OrderParams(ArrayList<OrderItem> orderItems) {
			StringBuilder sbGsId = new StringBuilder();
			StringBuilder sbNum = new StringBuilder();
			StringBuilder sbSpec = new StringBuilder();

			int size = orderItems.size();
			for (int i = 0; i < size; i ++) {
				OrderItem orderItem = (OrderItem) MainApp.getAppInstance().getOrderList().get(i);
				sbGsId.append(orderItem.gsId);
				sbNum.append(orderItem.num);
				sbSpec.append(orderItem.specId);

				if (i < size - 1) {
					sbGsId.append(',');
					sbNum.append(',');
					sbSpec.append(',');
				}
			}
			gsIds = sbGsId.toString();
			nums = sbNum.toString();
			specIds = sbSpec.toString();
		}

		public String getGsIds() {
			return gsIds;
		}

		public void setGsIds(String gsIds) {
			this.gsIds = gsIds;
		}

		public String getNums() {
			return nums;
		}

		public void setNums(String nums) {
			this.nums = nums;
		}

		public String getSpecIds() {
			return specIds;
		}

		public void setSpecIds(String specIds) {
			this.specIds = specIds;
		}
	}

	private class StringPair {
		private String first;
		private String second;

		public String getFirst() {
			return first;
		}

		public void setFirst(String first) {
			this.first = first;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}
	}
}
