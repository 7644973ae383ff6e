/*
 * Shows the screen after a successful payment. onCreate turns the pay_method extra into a label
 * for an analytics event and binds the views. When a pay_no extra is present, it queries the
 * payResult endpoint; that callback fills the order fields and the mlists goods maps, draws
 * thumbnails and text through setview, and may open a coupon dialog whose button calls the
 * receiveCoupon endpoint. The customer phone comes from app-wide start data, either cached or
 * delivered through an observer. mlists and cur_pos are shared by the thumbnails, the share list
 * dialog and its adapter, so those need the payResult callback to have filled mlists first.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.PayResultResponce;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommImageLoader;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.UMLouDou;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.FlakeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class OrderDealOkActivity extends BaseActivity {

	/**
	 * Filled from the payResult response in getOrderInfo, except pay_no, which comes from the
	 * launching intent.
	 */
	private String order_no, order_person, order_price,pay_no;
	private int  order_num;
	/**
	 * One map per purchased item with the keys id, name, price, img and shareUrl. It stays null
	 * until payResult succeeds, and setview and the share row click read it by position.
	 */
	private ArrayList<Map<String, Object>> mlists;
	private LinearLayout layout_iv;
	private TextView textView_order,gsNumTv,gsRecipientTv,orderPriceTv, telTv;
	CommImageLoader imgLoad;
	ImageView topImg;
	FlakeView flakeView;
	/**
	 * Of these, setview shows flashPrice in get_share_tv and stores myWealth in SharedSetting.
	 */
	private String bg_img, cartoon_img, anim_icon,flashPrice,myWealth ;
	/**
	 * Index of the last tapped share row, which ShareAdapter draws as checked. It starts at 0, so
	 * the first row is checked before any tap.
	 */
	private int cur_pos;
	private ArrayList<String> imgs_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_dealok_view);
		// An empty or null value and "client" share one label, "web" and any unrecognised value
		// share another, and "wxClient" has its own.
		String payMethod = getIntent().getStringExtra("pay_method");
		if(TextUtils.isEmpty(payMethod)){
			payMethod = "\u652f\u4ed8\u5b9d-\u5ba2\u6237\u7aef";
		}else if(payMethod.equals("client")){
			payMethod = "\u652f\u4ed8\u5b9d-\u5ba2\u6237\u7aef";
		}else if(payMethod.equals("web")){
			payMethod = "\u652f\u4ed8\u5b9d-\u7f51\u9875\u7aef";
		}else if(payMethod.equals("wxClient")){
			payMethod = "\u5fae\u4fe1-\u5ba2\u6237\u7aef";
		}else{
			payMethod = "\u652f\u4ed8\u5b9d-\u7f51\u9875\u7aef";
		}
		
		// The chosen label is sent with the payment success event.
		UMLouDou.paySuccessShow(getApplicationContext(), payMethod);
		
		// Must run before getOrderInfo, because that request's callback writes into the views and
		// the image loader bound here.
		init();
		
		// Without a pay_no no request is sent, so the order views keep their layout defaults and
		// no coupon dialog appears.
		pay_no = getIntent().getStringExtra("pay_no");
		if(!Util.isEmpty(pay_no)){
			getOrderInfo();
		}
		
		// Bound before loadStartData, which writes the phone into this view.
		telTv=(TextView)findViewById(R.id.btn_tel);
		
		loadStartData();
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		// Both the back button and this button return to the home screen through goHome.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		// order_no is still null if payResult has not returned yet.
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDealOkActivity.this, UserOrderDetailActivity.class);
				intent.putExtra("order_no", order_no);
				startActivity(intent);
			}
		});

		findViewById(R.id.layout_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderDealOkActivity.this, UserOrderDetailActivity.class);
				intent.putExtra("order_no", order_no);
				startActivity(intent);
			}
		});
		
		// If start data has not loaded yet, the tap does nothing.
		findViewById(R.id.request_friend_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartResponce response	=MainApp.getAppInstance().getStartData();
				if(response!=null){
					Intent intent=new Intent(OrderDealOkActivity.this,PromotionDetailActivity.class);
					intent.putExtra("PromotionDetailActivity_activeUrl", response.getTakeStockUrl());
					intent.putExtra("show_stock_dialog", true);
					startActivity(intent);
				}
			}
		});
		
		telTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The raw number comes from the tag set in loadStartData and is null until start
				// data arrives.
				String phone=(String)v.getTag();
				Util.callPhone(OrderDealOkActivity.this, phone);
			}
		});
	}
	
	void goHome() {
		MainApp.getAppInstance().returnToHome(this, true);
	}

	/**
	 * Cached start data fills the phone view at once. Otherwise an observer is registered before
	 * the load is triggered, so the result is not missed, and a null result leaves the view
	 * unchanged.
	 */
	private void loadStartData(){
		StartResponce response	=MainApp.getAppInstance().getStartData();
		if(response==null){
			MainApp.getAppInstance().setStartDataObservable(new MeFragment.StartDataObservable() {
				@Override
				public void updateStartData(StartResponce response) {
					if(response==null){
						return;
					}
					// The visible text is the R.string.tel format applied to the phone, while the
					// tag keeps the bare number for dialing.
					String strtele = String.format(getResources().getString(R.string.tel),response.getCustomerPhone());
					telTv.setTag(response.getCustomerPhone());
					telTv.setText(strtele);
				}
			});
			MainApp.getAppInstance().loadStartData();
		}else{
			String strtele = String.format(getResources().getString(R.string.tel),response.getCustomerPhone());
			telTv.setTag(response.getCustomerPhone());
			telTv.setText(strtele);
		}
		
		
	}
	
	
	@SuppressLint("NewApi")
	private void init() {
		layout_iv = (LinearLayout) findViewById(R.id.layout_iv);
		gsNumTv=(TextView)findViewById(R.id.gs_num_tv);
		gsRecipientTv=(TextView)findViewById(R.id.gs_recipient_tv);
		orderPriceTv=(TextView)findViewById(R.id.order_price_tv);
		textView_order = (TextView) findViewById(R.id.textView_order);
		topImg = (ImageView) findViewById(R.id.topImg);
		imgLoad = new CommImageLoader(this, 66);
		flakeView = new FlakeView(this);
	}

	/**
	 * Sends a GET to HOST with m=Goods&a=receiveCoupon&coupon_id. It shows the server message
	 * whether or not the claim succeeded, and it dismisses the dialog only when a response was
	 * parsed, so a null response leaves the dialog open.
	 */
	public void getReceiveCoupon(final Dialog dialog,String couponId) {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(JsonRequest.HOST).append("m=Goods").append("&a=receiveCoupon"); 
		sbUrl.append("&coupon_id=").append(couponId);
		JsonRequest.get(this, sbUrl.toString(),new FastJsonHttpResponseHandler<BaseBean>(this, BaseBean.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							BaseBean response) {
						if (response != null) {
							if (response.success()) {
								showToast(response.getMessage());
							} else {
								showToast(response.getMessage());
							}
							dialog.dismiss();
						}
					}
				});
	}

	private PorterShapeImageView couponIv;
	/**
	 * Does nothing unless the result data is non-null and flags a coupon to receive. The dialog's
	 * window background is made transparent.
	 */
	private void showReceiveCouponDialog(final PayResultResponce.PayResultData resultData) {
		if (resultData != null && resultData.isReceiveCoupon()) {
			final Dialog dialog = new CustomDialog(this, R.style.dialog);
			dialog.setContentView(R.layout.receive_coupon_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			couponIv = (PorterShapeImageView) dialog.findViewById(R.id.coupon_iv);
			ImageLoader.getInstance().loadImage(resultData.getCouponImage(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

							// Keeps the image's aspect ratio at a fixed width of 213 dp, using
							// floats so the ratio is not cut to zero by integer division. For
							// example, with couponW at 426 px, a 400×200 bitmap gives
							// 426*(200/400)=213 px high.
							float imageHeight = arg2.getHeight();
							float imageWidth = arg2.getWidth();
							int couponW = Util.dip2px(null, 213);
							int couponH = (int) (couponW * (imageHeight / imageWidth));
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(couponW,
									couponH);
							couponIv.setLayoutParams(params);
							couponIv.setImageBitmap(arg2);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
			
			// The dialog is closed by getReceiveCoupon's callback, not here.
			Button agreeBtn = (Button) dialog.findViewById(R.id.agree_btn);
			agreeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getReceiveCoupon(dialog,resultData.getCouponId());
				}
			});
			dialog.show();
		}
	}

	/**
	 * 根据支付单号查询支付结果并展示订单信息
	 */
	private void getOrderInfo() {
		// Builds HOST plus m=Order&a=payResult&pay_no=<pay_no>.
		StringBuilder params = new StringBuilder();
		params.append(JsonRequest.HOST).append("m=Order").append("&a=payResult");
		params.append("&pay_no=").append(pay_no);

		JsonRequest.get(this, params.toString(),
				new FastJsonHttpResponseHandler<PayResultResponce>(this,
						PayResultResponce.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							PayResultResponce response) {
						handleResult(statusCode, headers, response);
					}
					public void handleResult(int statusCode,
							Header[] headers, PayResultResponce response) {
						// A null or unsuccessful response changes nothing on screen.
						if (response != null && response.success()) {
							order_no=response.getData().getOrderNo();
							order_num = response.getData().getNum();
							order_person = response.getData().getConsignee();
							order_price = response.getData().getGoodsPrice();
							bg_img = response.getData().getBgImg();
							cartoon_img = response.getData().getCartoonImg();
							anim_icon = response.getData().getAnimIcon();
							flashPrice=response.getData().getFlashStock();
							myWealth=response.getData().getMyWealth();
							ArrayList<PayResultResponce.PayResultData.Goods> goods = (ArrayList<PayResultResponce.PayResultData.Goods>) response
									.getData().getGoods();
							imgs_url = new ArrayList<String>();
							mlists = new ArrayList<Map<String, Object>>();
							// Each item's thumbnail URL comes from its album's img120url.
							for (int i = 0; i < goods.size(); i++) {
								PayResultResponce.PayResultData.Goods good = goods.get(i);
								Map<String, Object> mlist = new HashMap<String, Object>();
								mlist.put("id", good.getGoodId());
								mlist.put("name", good.getName());
								mlist.put("price", good.getPrice());
								mlist.put("img", good.getAlbum().getImg120url());
								mlist.put("shareUrl", good.getShareUrl());
								mlists.add(mlist);
							}
							// The views are filled first, and then the coupon dialog may appear
							// over them.
							setview(order_no, order_num, order_person, order_price);
							
							//展示优惠券
							showReceiveCouponDialog(response.getData());
						}
					}
				});
	}

	/**
	 * Appends one 78 dp square ImageView per item to layout_iv, with 1 dp vertical margins, 2 dp
	 * horizontal margins and 2 dp padding. Calling it again would add a second set. An empty URL
	 * leaves its frame without an image.
	 */
	private void setview(String orderno, int num, String person, String price) {
		for (int i = 0; i < mlists.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Util.dip2px(this, 78), Util.dip2px(this, 78));
			lp.topMargin = Util.dip2px(this, 1);
			lp.leftMargin = Util.dip2px(this, 2);
			lp.bottomMargin = Util.dip2px(this, 1);
			lp.rightMargin = Util.dip2px(this, 2);
			iv.setLayoutParams(lp);
			iv.setPadding(Util.dip2px(this, 2), Util.dip2px(this, 2),
					Util.dip2px(this, 2), Util.dip2px(this, 2));
			iv.setBackgroundResource(R.drawable.corners_bg_pic);
			String img = mlists.get(i).get("img").toString();
			if (!Util.isEmpty(img)) {
				iv.setTag(img);
				imgLoad.DisplayImage(img, null, iv);
			}
			layout_iv.addView(iv);
		}
		// Each line is a string resource format applied to one value, with the count turned into
		// text first.
		String orderNoStr = String.format(getResources().getString(R.string.result_order_no),orderno);
		textView_order.setText(orderNoStr);
		String strNum = String.format(getResources().getString(R.string.order_gs_num),String.valueOf(num));
		gsNumTv.setText(strNum);
		String strPerson = String.format(getResources().getString(R.string.order_gs_recipient),person);
		gsRecipientTv.setText(strPerson);
		String strPrice = String.format(getResources().getString(R.string.order_gs_price),price);
		orderPriceTv.setText(strPrice);
		
		TextView mineStkTv=(TextView)findViewById(R.id.get_share_tv);
		mineStkTv.setText(flashPrice);
		
		// Saved only when non-empty, so a missing value does not overwrite the stored one.
		if(!Util.isEmpty(myWealth)){
			SharedSetting.setMyWealth(this, myWealth);
		}
		
	}

	/**
	 * Parses the stored stock string as a double and adds the amount, so "12.5" plus 2.5 stores
	 * 15.0. A non-numeric stored value makes parseDouble throw NumberFormatException.
	 */
	private void updateMyStock(double ckstock){
		double myStock=Double.parseDouble(SharedSetting.getMyStock(this));
		SharedSetting.setMyStock(this, myStock+ckstock);
	}
	
	/**
	 * Rows are drawn from list, but the click handler reads mlists by position, so the two lists
	 * need to match.
	 */
	private void showShareDialog(Context context,final ArrayList<Map<String, Object>> list){
		final CustomDialog dialog = new CustomDialog(context,
				R.style.dialog);
		dialog.setContentView(R.layout.listview_share);
		dialog.setCancelable(true);

		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		ShareAdapter adapter = new ShareAdapter(context, list);
		listView.setAdapter(adapter);

		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Updated before dismissing, so the next opening of the dialog shows this row as
				// checked.
				cur_pos = position;
				dialog.dismiss();

				DataGoods data = new DataGoods();
				data.gsId = (String) mlists.get(position).get("id").toString();
				data.gsName = (String) mlists.get(position).get("name").toString();
				// The price is stored as an Object and parsed from its text, so a non-numeric
				// price throws NumberFormatException.
				data.gsLowPrice = Float.parseFloat(mlists.get(position).get("price").toString());
				data.gsImgSmallUrl = (String) mlists.get(position).get("img").toString();
				data.shareUrl=(String) mlists.get(position).get("shareUrl").toString();

				// Builds the share dialog from the tapped item's id, name, price, thumbnail and
				// share URL.
				new ShareDialog(OrderDealOkActivity.this, false,0,null,data, null, 3, null);

			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Inflates a new row for every call without reusing arg1, and marks the row at cur_pos with
	 * the pressed checkbox drawable.
	 */
	class ShareAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context context;
		ArrayList<Map<String, Object>> items;
		ImageView iv_icon;

		public ShareAdapter(Context context, ArrayList<Map<String, Object>> items) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View v = inflater.inflate(R.layout.share_dialog_item, null);
			ImageView iv_status = (ImageView) v.findViewById(R.id.imageView1);
			ImageView iv_icon = (ImageView) v.findViewById(R.id.imageView2);
			TextView name = (TextView) v.findViewById(R.id.text_name);
			name.setText(items.get(position).get("name").toString());
			// Only the checked row gets a drawable set, and the others keep the layout default
			// because every row is freshly inflated.
			if (cur_pos == position) {
				iv_status.setImageResource(R.drawable.login_checkbox_press);
			}
			APIManager.loadUrlImage(items.get(position).get("img").toString(),
					iv_icon);
			return v;
		}
	}

}
