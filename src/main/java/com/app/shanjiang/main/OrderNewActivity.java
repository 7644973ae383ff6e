/*
 * Drives the checkout screen: it lists the goods chosen for an order, shows the server's
 * promotions, payment methods, invoice and remark values and the default shipping address, then
 * creates the order and starts a payment. initData registers for events and a finish broadcast,
 * reads the bargain and collocation flags, and loads payment types and addresses; onResume asks
 * for cart data through netData while isFirst holds. The first cart response goes through
 * parseJson; later ones go to updateNoPay and then to whichever OnUpdatedClickListener was set
 * last, so each user action sets a listener before calling netData. The canSele flag lets only one
 * toggle request run at a time, and the request callbacks set it back to true. Submitting runs
 * getUrl, commitOrder and successCreatOrder, which clears the ordered goods and hands off to
 * Alipay, WeChat, web or proxy payment.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.controller.CartController;
import com.app.shanjiang.data.BottomDialog;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.data.SpecialDataNorms;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventBusUtils;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.goods.activity.RemarkActivity;
import com.app.shanjiang.model.AddResponce;
import com.app.shanjiang.model.AddressData;
import com.app.shanjiang.model.AddrlistResponce;
import com.app.shanjiang.model.CartItemResponce;
import com.app.shanjiang.model.CartSpecilal;
import com.app.shanjiang.model.DataPromotion;
import com.app.shanjiang.model.GoodsData;
import com.app.shanjiang.model.GoodsPriceResponce;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.ui.Payment;
import com.app.shanjiang.user.activity.UserAddressDetailActivity;
import com.app.shanjiang.util.PayTools;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.UMLouDou;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.tools.RequestManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderNewActivity extends SwipeBackBaseActivity implements OnClickListener {
	/**
	 * Sale groups parsed from the cart response by ParseJsonData.parseDataOrderSpecials. It stays
	 * null until a parse returns groups, updateView iterates it, and it is also passed to the cart
	 * URL builder.
	 */
	private SpecialDataNorms[] dgns;
	private BottomDialog bottomDialog;
	private CustomDialog progressDialog;
	/**
	 * Goods price from the last cart response, before the flash discount; setFlashPriceText
	 * subtracts the flash price from it.
	 */
	private float allPrice = 0;
	private IWXAPI api;
	private LinearLayout mLayout;
	/**
	 * Set to true by hideLayout once the empty-order panel is shown; initData reads a local
	 * variable of the same name from the intent instead of this field.
	 */
	boolean isShowNo;
	/**
	 * getUrl resets this to false on every submit attempt, a failed add response keeps it false,
	 * and successCreatOrder sets it to true after its payment branch.
	 */
	boolean commitIsOk;
	private LinearLayout layoutPay;
	TextView tvNowPay;
	TextView tvOtherPay;
	/**
	 * Also set to true for collocation orders, so it chooses which goods list
	 * MainApp.getOrderGoodsList returns.
	 */
	private boolean bargain = false;//讨价还价
	/**
	 * Sent separately to the cart URL, the order URL and each CartItemView, even when bargain
	 * already covers the list choice.
	 */
	private boolean collocation = false;
	Payment payMent;
	boolean isShare;
	private String orderNum;
	private String orderPrice;
	/**
	 * Pay time limit from a successful proxy-pay add response, forwarded as "endTime" to
	 * OtherPaySuccessActivity; updateNoPay uses a local variable of the same name.
	 */
	private int payTime;
	private String proxyPayUrl;
	/**
	 * Created in otherPayInfo; getOtherPayInfo reuses it, which works because commitOrder(1, ...)
	 * is only reached from that dialog's callback.
	 */
	private ShareDialog shareDialog;
	/**
	 * Whether the limited pay time of the unpaid order is still running
	 */
	boolean isGo = true;
	/**
	 * Whether the order can be submitted
	 */
	boolean isCommit = true;

	/**
	 * Sent with cart and price requests. It is set to "1" before a request that a toggle triggers,
	 * and reset to "0" after the first load and after countAllPrice sends its request.
	 */
	private String isDiscontHand = "0";// 是否手动触发促销活动，0.否，1.是
	private int allNum;
	private TextView consigneeTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView dateTv;
	/**
	 * Label of comments on form
	 */
	private TextView commentsOnFormTv;
	private TextView receiptTv;
	/**
	 * Set from the coupon picker's result and emptied after an order is created; getUrl appends it
	 * only while the coupon promotion is selected.
	 */
	private String couponCode;

	/**
	 * Holds the view whose tag carries the DataPromotion that was last tapped; onActivityResult
	 * for COUPON reads that tag and the view's img_sele image.
	 */
	private View selectBtView; // 选择优惠券
	/**
	 * Gates whether promotion lists from responses replace dops and rebuild the promotion rows.
	 */
	private boolean isCorrelation = true; // 是否重新载入优惠数据
	private View layoutContent;
	private View layoutPayBottom;

	/**
	 * Pay id in use. The first row that addPaymentLayoutView builds overwrites it, so the app-wide
	 * starting value only matters when no payment types load. Ids 1, 2 and 3 choose the branches
	 * in successCreatOrder.
	 */
	private int selectPayType = MainApp.getAppInstance().cur_pos; // 选择的支付方式
	/**
	 * Request code for the coupon picker; 200 is used for the address screens and 300 for the
	 * remark and invoice screen.
	 */
	private static final int COUPON = 110;
	/**
	 * Address id from the default address or from the address screen's result; commitOrder refuses
	 * to post while it is empty.
	 */
	String adress_id;
	String strRemark;

	/**
	 * Payable total from the last cart response; getUrl treats anything below 0.0001 as zero and
	 * builds no order.
	 */
	private float totalPrice;
	private View scrollView;

	private ProgressBar progressBar1;

	LinearLayout activityItemLayout;
	/**
	 * Promotions currently shown, in the sorted order that updateActivityView produces; getUrl and
	 * countAllPrice serialize them as parallel id and check lists.
	 */
	ArrayList<DataPromotion> dops = new ArrayList<DataPromotion>();
	List<DataPromotion> initDops = new ArrayList<DataPromotion>();
	/**
	 * Goods-to-activity pairs searched by gsIdHasActId and getActIdByGoodsId.
	 */
	ArrayList<GoodsActivityId> gsActIds = new ArrayList<GoodsActivityId>();
	/**
	 * True until the first cart response or failure. While it holds, onResume requests cart data,
	 * and a response takes the parseJson path instead of the update listener.
	 */
	boolean isFirst = true;
	/**
	 * Request gate shared by promotion toggles and cart item toggles (canToggle and beforeToggle).
	 * It is cleared before a request and set back to true in its callbacks.
	 */
	boolean canSele = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view);
		// initView must run first because initData uses progressBar1, tvOtherPay and the other
		// views it looks up.
		initView();
		initData();
	}

	/**
	 * Initialization of control
	 */
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		// Not cancelable, and passed to the order request and to the payment tools so they can
		// show progress.
		progressDialog = CustomDialog.createDialog(this);
		progressDialog.setCancelable(false);

		tvOtherPay = (TextView) findViewById(R.id.tv_other_pay);
		tvOtherPay.setOnClickListener(this);
		// This instance is used to check that WeChat is installed before a WeChat payment or a
		// WeChat share.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		mLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		scrollView = (View) findViewById(R.id.scrollView1);
		tvNowPay = (TextView) findViewById(R.id.tv_now_pay);
		layoutContent = (View) findViewById(R.id.layout_content);
		layoutPayBottom = (View) findViewById(R.id.layout_pay_bottom);
		layoutPay = (LinearLayout) findViewById(R.id.pay_layout);

		findViewById(R.id.layout_address).setOnClickListener(this);
		findViewById(R.id.layout_addads).setOnClickListener(this);
		findViewById(R.id.tv_now_pay).setOnClickListener(this); // 立即支付
		findViewById(R.id.layout_des).setOnClickListener(this);
		findViewById(R.id.layout_remark).setOnClickListener(this);

		consigneeTv = (TextView) findViewById(R.id.txt_consignee);
		addressTv = (TextView) findViewById(R.id.txt_address);
		phoneTv = (TextView) findViewById(R.id.txt_phone);
		dateTv = (TextView) findViewById(R.id.txt_date);
		commentsOnFormTv = (TextView) findViewById(R.id.txt_bz);
		receiptTv = (TextView) findViewById(R.id.txt_fp);
	}

	/**
	 * Styles the free-shipping text from its first "¥" to the end with orderAllFlashNum and sets
	 * the "¥" itself to 10dp. The string resource must contain "¥" for these span indexes to be
	 * valid.
	 */
	private void setBaoyouText() {
		String text =getString(R.string.cart_free) ;
		SpannableString builder = new SpannableString(text);
		int index = text.indexOf("¥");
		builder.setSpan(new TextAppearanceSpan(this, R.style.orderAllFlashNum),
				index,text.length(),0);
		// 更改字体大小（这里的值单位是dp）
		builder.setSpan(new AbsoluteSizeSpan(10,true), index, index+1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView)findViewById(R.id.txt_free)).setText(builder);
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	private void initData() {
		// Registers for jumpToUserOrderEventBus and for the "EndOrderNewActivity" broadcast;
		// onDestroy unregisters both.
		EventBusUtils.register(this);
		setBaoyouText();
		IntentFilter filter = new IntentFilter();
		filter.addAction("EndOrderNewActivity");
		this.registerReceiver(this.endReceiver, filter);

		Intent intent = getIntent();
		bargain=intent.getBooleanExtra("bargain", false);
		// Collocation is read only when bargain is false. It is then folded into bargain so both
		// kinds of order use the same goods list, while the collocation flag itself still goes
		// into the URLs.
		if (!bargain) {
			//组合购，和bargain是同一种逻辑处理，所以放在一起了
			collocation=intent.getBooleanExtra("collocation", false);
			if (collocation) {
				bargain=collocation;
			}
		}

		// The spinner is shown only when the order list has goods; otherwise it stays hidden until
		// the cart response decides the layout.
		boolean isShowNo = intent.getBooleanExtra("OrderNewActivity_isShowNo", false);

		if (intent != null && !isShowNo) {
			findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
			List<OrderItem> dataList = MainApp.getAppInstance().getOrderGoodsList(bargain);
			progressBar1.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
		}
		// Payment types and addresses load alongside each other, while the cart request waits for
		// onResume.
		loadPaymentData();
		getUseAddress();
	}

	/**
	 * Loading available payment data
	 */
	private void loadPaymentData() {
		// Uses the app's cached payment types when present. Otherwise it registers an observer and
		// then triggers the fetch; the response's proxy flag passes through
		// CartController.showShare to decide the other-pay button, and "0" is passed on a failed
		// response or an error.
		PayTypeResponce payTypeResponce = MainApp.getAppInstance().getPayment();
		if (payTypeResponce == null) {
			MainApp.getAppInstance().setPaymentDataObservable(new MainApp.PaymentDataObservable() {
				@Override
				public void notifyData(PayTypeResponce responce) {
					addPaymentLayoutView(responce.getData());

					if (responce != null && responce.success()) {
						CartController.showShare(responce.getProxy(),tvOtherPay);
					} else {
						CartController.showShare("0",tvOtherPay);
					}
				}

				@Override
				public void error() {
					CartController.showShare("0",tvOtherPay);
				}
			});
			MainApp.getAppInstance().getPayType();
		} else {
			CartController.showShare(payTypeResponce.getProxy(),tvOtherPay);
			addPaymentLayoutView(payTypeResponce.getData());
		}
	}

	//添加支付方式控件
	private void addPaymentLayoutView(List<PayTypeResponce.PayData> data) {
		// Clears old rows first so a repeated call does not duplicate them; a null or empty list
		// leaves the section empty.
		layoutPay.removeAllViews();

		if (data == null || data.isEmpty()) {
			return;
		}

		// Indexed by pay id minus one, so ids 1 and 2 get the same Alipay icon and id 3 gets the
		// WeChat icon. Pay ids must lie between 1 and the length of both this array and pay_descs.
		int[] pays = {R.drawable.det_share_zfb, R.drawable.det_share_zfb, R.drawable.det_share_wx};
		String[] ps = getResources().getStringArray(R.array.pay_descs);

		//分割线
		LinearLayout.LayoutParams line_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		line_para.setMargins(Util.dip2px(OrderNewActivity.this, 11), 0, Util.dip2px(OrderNewActivity.this, 11), 0);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(OrderNewActivity.this, 45));
		int size=data.size();
		int working=0;
		for (PayTypeResponce.PayData payData : data) {
			View view_ = View.inflate(this, R.layout.pay_layout, null);
			view_.setLayoutParams(lp);
			view_.setTag(payData);
			TextView payName = (TextView) view_.findViewById(R.id.pay_name_tv);
			TextView payDesc = (TextView) view_.findViewById(R.id.pay_desc_tv);
			ImageView imageView = (ImageView) view_.findViewById(R.id.iv_pay);
			ImageView payBox = (ImageView) view_.findViewById(R.id.pay_check_btn);

			// The check image's tag is the Integer pay id that updatePayCheckStatus compares, and
			// the row's tag is the PayData its click listener reads.
			payBox.setTag(payData.getPayId());
			// working counts the rows built so far; only the first row starts checked and sets
			// selectPayType.
			if (working == 0) { // 默认选中第一项
				payBox.setImageResource(R.drawable.comment_selecte);
				selectPayType = payData.getPayId();
			}
			working++;

			int id = payData.getPayId();
			payDesc.setText(ps[id - 1]); //配置文件
			payName.setText(payData.getPayName());
			imageView.setImageResource(pays[id - 1]);
			view_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PayTypeResponce.PayData data = (PayTypeResponce.PayData) v.getTag();
					if (data != null) {
						selectPayType = data.getPayId();
						updatePayCheckStatus(data.getPayId());
					}
				}
			});

			layoutPay.addView(view_);
			// Adds a divider after every row except the last: with 3 rows, working is 1, 2 and 3
			// after each increment, so dividers follow rows 1 and 2 because 3 > 1 and 3 > 2, but
			// not row 3.
			if(size>working){
				// a view can only have one parent, so each divider is a new view
				View view = new View(this);
				view.setLayoutParams(line_para);
				view.setBackgroundColor(Color.parseColor("#e5e5e5"));
				layoutPay.addView(view);
			}
		}
	}

	/**
	 * Walks the payment rows and checks the image whose tag matches payId while unchecking the
	 * rest. Dividers are plain Views, not ViewGroups, so they are skipped, and each row's layout
	 * must keep its check image as the first child.
	 */
	private void updatePayCheckStatus(int payId) {
		int childCount = this.layoutPay.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = this.layoutPay.getChildAt(i);
			if (childAt instanceof ViewGroup) {
				View childAt2 = ((ViewGroup)childAt).getChildAt(0);
				if (childAt2 instanceof ImageView) {
					if (((Integer)childAt2.getTag()) == payId)
						((ImageView)childAt2).setImageResource(R.drawable.comment_selecte);
					else {
						((ImageView)childAt2).setImageResource(R.drawable.comment_noselecte);
					}
				}
			}
		}
	}

	/**
	 * Hide the Layout(No data)
	 */
	private void hideLayout(boolean b) {
		// Shows the empty-order panel only when the goods list is empty and no unpaid order is
		// pending.
		if (MainApp.getAppInstance().getOrderGoodsList(bargain).isEmpty() && !b) {
			isShowNo = true;
			View view = findViewById(R.id.layout_no);
			view.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_no).setOnClickListener(this);
			findViewById(R.id.no_pay_bg).setVisibility(View.GONE);
		}
	}

	/**
	 * Set the invoice information
	 */
	private void setInvoiceInfo() {
		// Invoice types 1 and 2 both show the stored invoice title and any other type shows the
		// bill_type_null text; when invoices are off the label reads "无". A blank remark shows the
		// bill_type_null placeholder.
		boolean isInvoice = SharedSetting.isInvoice(this);
		String remark = SharedSetting.getRemark(this);
		if (isInvoice) {
			String invoice = SharedSetting.getInvoice(this);
			int invoiceType = SharedSetting.getInvoiceType(this);
			if(invoiceType==2){
				receiptTv.setText(invoice);
			}else if (invoiceType==1) {
				receiptTv.setText(invoice);
			}else{
				receiptTv.setText(getString(R.string.bill_type_null));
			}

		} else {
			receiptTv.setText("无");
		}
		remark = Util.isEmpty(remark) ? getString(R.string.bill_type_null) : remark;
		commentsOnFormTv.setText(remark);
	}

	/**
	 * Jump
	 */
	void forwardTo(boolean isDes) {
		// Opens RemarkActivity with the current remark and invoice settings; isDes tells it which
		// section was tapped. Result code 300 brings control back to onActivityResult, which
		// refreshes the labels.
		Intent intent = new Intent(this, RemarkActivity.class);
		boolean isInvoice = SharedSetting.isInvoice(this);

		//remark
		String remark = SharedSetting.getRemark(this);
		intent.putExtra("remark", remark);
		// invoice title
		String invoice = SharedSetting.getInvoice(this);
		intent.putExtra("invoice", invoice);
		intent.putExtra("is_invoice", isInvoice);
		intent.putExtra("is_des", isDes);
		startActivityForResult(intent, 300);
	}

	/**
	 * Whether the goods belongs to the activity
	 *
	 * @param actId
	 * @param grId
	 * @return
	 */
	boolean gsIdHasActId(String actId, String grId) {
		// Linear scan that stops at the first pair matching both ids; grId must not be null
		// because equals is called on it.
		boolean isON = false;
		for (GoodsActivityId ids : gsActIds) {
			if (grId.equals(ids.goodsId) && actId.equals(ids.activityId)) {
				isON = true;
				break;
			}
		}

		return isON;
	}

	/**
	 * Parse data(Of the product ID, to get the activity ID)
	 *
	 * @param grId
	 * @return
	 */
	String getActIdByGoodsId(String grId) {
		// Returns the activity id of the first pair for this goods id, or null when none matches.
		String actId = null;
		for (GoodsActivityId gc : gsActIds) {
			if (grId.equals(gc.goodsId)) {
				actId = gc.activityId;
				break;
			}
		}
		return actId;
	}

	public void reloadCart() {
	}

	/**
	 * Request cart data
	 *
	 */
	void netData() {
		// CartController builds the URL from isFirst, dops, dgns, couponCode and isDiscontHand, so
		// callers must change that state before calling this.
		String url = CartController.getRequestBagUrl(isFirst, bargain, collocation, dops, dgns, couponCode, isDiscontHand);
		JsonRequest.get(this, url, new FastJsonHttpResponseHandler(this,CartItemResponce.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Object response) {
				handleCartResponse(statusCode, headers, (CartItemResponce) response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure ends the first-load phase, so onResume will not retry, and it reopens
				// the toggle gate.
				isFirst = false;
				canSele = true;
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void handleCartResponse(int statusCode, Header[] headers, CartItemResponce response) {
				// An unsuccessful response reopens the gate but leaves isFirst unchanged, so the
				// next onResume retries the first load.
				if (response == null || !response.success()) {
					canSele = true;
					return;
				}
				MainApp.getAppInstance().clearCartList();
				canSele = true;

				// A temporary JSON object held by the app makes the first response go straight to
				// parseJson, after which it is cleared; without it, the order list decides between
				// the empty layout and parsing.
				JSONObject data = MainApp.getAppInstance().getJSONObjectTmp();
				// A server that asks for an invoice overrides the stored choice; otherwise the
				// stored choice is kept. Either way setInvoiceInfo(boolean) writes it back and
				// refreshes the labels.
				if (response.isInvoice()) {
					setInvoiceInfo(response.isInvoice());
				} else {
					boolean isInvoice = SharedSetting.isInvoice(OrderNewActivity.this);
					setInvoiceInfo(isInvoice);
				}
				// After the first load the listener stays set until it is replaced, so a netData
				// call that sets no new listener runs the previous one again.
				if (!isFirst) {
					updateNoPay(response);
					if (mOnUpdatedClickListener != null) {
						mOnUpdatedClickListener.execute(response);
					}
				} else {
					isDiscontHand = "0";
					isFirst = false;
					if (data != null) {
						parseJson(response);
						MainApp.getAppInstance().setJSONObjectTmp(null);
					} else {
						List<OrderItem> dataList = MainApp.getAppInstance().getOrderGoodsList(bargain);
						setAddressVisibility();
						if (dataList.isEmpty()) {
							progressBar1.setVisibility(View.GONE);
							scrollView.setVisibility(View.VISIBLE);
							updateNoPay(response);
							layoutContent.setVisibility(View.GONE);
							layoutPayBottom.setVisibility(View.GONE);
						} else {
							parseJson(response);
						}
					}
				}
			}
		});
	}

	/**
	 * Stores the flag as 1 or 0 and then refreshes the invoice and remark labels from the
	 * settings.
	 */
	private void setInvoiceInfo(boolean invoice) {
		SharedSetting.setIsInvoice(this, invoice ? 1 : 0);
		setInvoiceInfo();
	}

	/**
	 * Replaces dops with the server list, sorts it with CartController.comparatorPromotions, and
	 * rebuilds the rows.
	 */
	private void updateActivityView(List<DataPromotion> dps) {
		if (isCorrelation) {
			this.dops.clear();
			this.dops.addAll(dps);
			CartController.comparatorPromotions(this.dops);
			updatePromotion();
		}
	}

	/**
	 * Unpaid-order info is updated before the goods check. With an empty list the content and the
	 * pay bar are hidden; otherwise the goods views are rebuilt only when groups parse, followed
	 * by the promotions and the prices.
	 */
	public void parseJson(CartItemResponce response) {
		progressBar1.setVisibility(View.GONE);
		findViewById(R.id.tv_fail).setVisibility(View.GONE);
		findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);

		updateNoPay(response);

		if (MainApp.getAppInstance().getOrderGoodsList(bargain).isEmpty()) {
			findViewById(R.id.layout_content).setVisibility(View.GONE);
			findViewById(R.id.layout_pay_bottom).setVisibility(View.GONE);
		} else {
			dgns = ParseJsonData.parseDataOrderSpecials(response);
			if (dgns != null) {
				updateView();
			}

			updateActivityView(response.getActivitys());
			upatePrice(response);
		}

	}

	/**
	 * promotion layout show
	 */
	@SuppressLint("NewApi")
	void updatePromotion() {
		// Rebuilds every row from dops on each call. Each row's selection is reset from the
		// server's enable flag, so a local toggle shows only until the next rebuild. An empty list
		// hides the whole section.
		LinearLayout promotionLayout = (LinearLayout) findViewById(R.id.layout_promotion);
		if (dops.isEmpty()) {
			promotionLayout.setVisibility(View.GONE);
		} else {
			promotionLayout.setVisibility(View.VISIBLE);
			if (activityItemLayout == null) {
				activityItemLayout = (LinearLayout) findViewById(R.id.layout_promotion2);
			}
			activityItemLayout.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			int sz = dops.size();
			for (int i = 0; i < sz; i++) {
				View view = View.inflate(this, R.layout.order_promotion_view,
						null);
				dops.get(i).isSele = dops.get(i).enable.equals("1");
				activityItemLayout.addView(view, lp);
				view.setTag(dops.get(i));
				View avf = view.findViewById(R.id.line);
				// The divider under the last row is made invisible.
				if (i == sz - 1) {
					avf.setVisibility(View.INVISIBLE);
				}

				updatePromotionItem(view);
			}
		}
	}

	void updatePromotionItem(View view) {
		// Rows carry their DataPromotion as tag; handlers attached here read it through the final
		// pm.
		final DataPromotion pm = (DataPromotion) view.getTag();
		TextView tite = (TextView) view.findViewById(R.id.tit);
		tite.setText(Html.fromHtml(pm.title));

		final ImageView selectImg = (ImageView) view.findViewById(R.id.img_sele);
		selectImg.setImageResource(pm.isSele ? R.drawable.comment_selecte
				: R.drawable.comment_noselecte);

		// Coupon rows open the coupon picker when tapped anywhere on the row.
		if (pm.activityId.equals("coupon")) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pm.activityId.equals("coupon")) {
						v.setTag(pm);
						selectBtView = v;
						if (pm.activityId.equals("coupon")) { // 优惠券选择
							sendCouponUrl(pm.url);
						}
					}
				}
			});
		}

		// Taps are ignored while a request is in flight. Deselecting applies at once. Selecting a
		// coupon without a code opens the picker and restores the gate. Any other selection
		// reloads the cart with ActivityUpdateListener, so the response refreshes both prices and
		// promotions.
		selectImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(pm);
				selectBtView = v;
				// Keeps the gate value, which is true inside the branch, so the coupon-picker path
				// can reopen it without sending a request.
				boolean tae = canSele;
				if (canSele) {
					canSele = false;
					isDiscontHand = "1";
					if (pm.isSele) {
						pm.isSele = pm.isSele ? false : true;
						selectImg
								.setImageResource(R.drawable.comment_noselecte);
						setOnUpdatedClickListener(new ActivityUpdateListener());
						netData();
					} else {
						if (pm.activityId.equals("coupon")) { // 优惠券选择
							if (couponCode == null || couponCode.length() <= 0) {
								canSele = tae;
								sendCouponUrl(pm.url);
								return;
							}

							// A coupon that already has a code is marked selected without changing
							// the image here; the rebuild after the response sets the image from
							// the server.
							pm.isSele = pm.isSele ? false : true;
							setOnUpdatedClickListener(new ActivityUpdateListener());
							netData();
						} else {
							pm.isSele = pm.isSele ? false : true;
							selectImg.setImageResource(R.drawable.comment_selecte);
							setOnUpdatedClickListener(new ActivityUpdateListener());
							netData();
						}
					}
				}
			}
		});

		// The arrow shows for type "1", "4", "5" and coupon rows. Other types with group 0 hide it
		// and return before any arrow or title handler is attached; other non-zero groups keep the
		// arrow's layout visibility.
		if (pm.type.equals("1")
				|| pm.activityId.equals("coupon")
				|| pm.type.equals("4")
				|| pm.type.equals("5")) {
			view.findViewById(R.id.img_click).setVisibility(View.VISIBLE);
		} else if (pm.group == 0) {
			view.findViewById(R.id.img_click).setVisibility(View.INVISIBLE);
			return;
		}

		// For non-coupon rows, both the arrow and the title lead to click.
		if (!pm.activityId.equals("coupon")) {
			view.findViewById(R.id.img_click).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							click(pm);
						}
					});

			view.findViewById(R.id.tit).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							click(pm);
						}
					});
		}
	}

	/**
	 * Starts the coupon picker with the promotion's url under request code COUPON;
	 * onActivityResult applies the chosen code.
	 */
	void sendCouponUrl(String code) {
		Intent it = new Intent(this, PromotionDetailActivity.class);
		it.putExtra("PromotionDetailActivity_activeUrl", code);
		startActivityForResult(it, COUPON);
	}

	/**
	 * 不同促销类型跳转
	 * @param pm
     */
	void click(DataPromotion pm) {
		if (pm.type.equals("0")) { // 特卖
			Intent it = new Intent(this, SpecialGoodsActivity.class);
			it.putExtra("fromType", getString(R.string.shopping_car));
			it.putExtra("SpecialGoodsActivity_gsId", pm.activityId);
			it.putExtra("SpecialGoodsActivity_title", pm.typeName);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(it);
		} else if (pm.type.equals("1")) {
			Intent it = new Intent(this, PromotionDetailActivity.class);
			it.putExtra("PromotionDetailActivity_activeUrl", pm.activityId);
			startActivity(it);
		} else if (pm.type.equals("2")) {
			Intent it = new Intent(this, GoodsDetailActivity.class);
			it.putExtra("fromPage", "购物车");
			it.putExtra("GoodsDetailActivity_gsId", pm.activityId);
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(it);
		} else if (pm.type.equals("3")) {
			if (pm.activityId.equals("coupon")) { // 优惠券选择
				sendCouponUrl(pm.url);
			}
		} else if (pm.type.equals("4")
				|| pm.type.equals("5")) {
			choseDiscount(pm);
		}
	}

	/**
	 * Updates the selected state of CartItemView rows found among mLayout's direct children whose
	 * goods belong to activityId according to gsActIds.
	 */
	void setSeleActivityId(boolean b, String activityId) {
		int size = mLayout.getChildCount();
		CartItemView itemView;
		for (int i = 0; i < size; i++) {
			View child = mLayout.getChildAt(i);
			Object tag = child.getTag();
			if (tag instanceof CartItemView) {
				itemView = (CartItemView) tag;
				if (gsIdHasActId(activityId, itemView.item.gsId)) {
					itemView.updateIsSele(b);
				}
			}
		}
	}

	/**
	 * update order data and set click
	 */
	void updateNoPay(final CartItemResponce responce) {
		// A null response changes nothing. With no unpaid goods, only the empty-order check runs.
		if (responce == null) {
			return;
		}
		if (responce.getNopayGoodsNum() == 0) {
			hideLayout(false);
		} else {
			if (responce.getShareData() != null) {
				initShareData(responce);
			}

			int nopayCount = responce.getNopayCount();
			int payTime = Integer.valueOf(responce.getPayTime());

			// An unpaid order counts only when both its count and its remaining time are positive;
			// for example, a count of 2 with a time of 0 hides the unpaid panel.
			boolean hasNoPay = nopayCount > 0 && payTime > 0;

			// 当改变选用 待支付信息时：1.通知主页面角标变化， 2.控制购物车空页面是否显示“进入待支付页面”
			if (hasNoPay != MainApp.getAppInstance().hasNoPay) {
				MainApp.getAppInstance().hasNoPay = hasNoPay;
				MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
			}

			hideLayout(hasNoPay);

			if (!hasNoPay) {
				findViewById(R.id.layout_nopay).setVisibility(View.GONE); // 待支付订单
				findViewById(R.id.no_pay_bg).setVisibility(View.GONE);
				findViewById(R.id.dotted_line1).setVisibility(View.GONE);
			} else {
				// The unpaid background shows only when there are no goods to order.
				if (MainApp.getAppInstance().getOrderGoodsList(bargain).isEmpty()) {
					findViewById(R.id.no_pay_bg).setVisibility(View.VISIBLE);
				}
				final View view = findViewById(R.id.layout_nopay);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Once the countdown has ended, a tap hides the panel instead of opening
						// the unpaid order list at tab 2.
						if (isGo) {
							UIHelper.toOrderActivity(OrderNewActivity.this, 2,null);
						} else {
							// Limited pay time expired
							view.setVisibility(View.GONE);
						}
					}
				});

				TextView txt = (TextView) findViewById(R.id.txt_title);
				txt.setText(String.format(getString(R.string.nopay_data),
						nopayCount));

				final TextView timeView = (TextView) findViewById(R.id.txt_tv);
				if (payTime > 0) {
					// MainApp runs the countdown in timeView and calls back when it reaches the
					// end.
					MainApp.getAppInstance().refreshLimitedPayTime(payTime,
							timeView,
							new MainApp.RefreshViewTimeCallBack() {
								@Override
								public void callback() {
									timeEnd(timeView);
								}
							});
				} else {
					timeEnd(timeView);
				}
			}

		}
	}

	private void initShareData(final CartItemResponce responce) {
		if (MainApp.getAppInstance().shareState == null) {
			MainApp.getAppInstance().setOtherPayShareState(responce);
		}
	}

	/**
	 * Marks the limit as over so the unpaid panel stops navigating, shows the ended text at 13dp,
	 * and notifies the order-list listeners.
	 */
	void timeEnd(TextView timeView) {
		isGo = false;
		timeView.setText("已结束");
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		//刷新订单页面数据
		MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
	}

	/*
	 * 跳转到订单列表页面事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void jumpToUserOrderEventBus(Event event){
		// Only events carrying this code open the order list at tab 2 and close this screen.
		if(65540==event.getEventCode()){
			UIHelper.toOrderActivity(OrderNewActivity.this, 2,null);
			OrderNewActivity.this.finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests only until the first load succeeds or fails, so returning from a sub-screen
		// does not reload the cart.
		if (isFirst) {
			netData();
		}

		if (isShowNo) {
		}
	}

	/**
	 * Create order
	 * 
	 * @param type
	 * @param shareType
	 */
	private void commitOrder(final int type, final int shareType) {
		// type 0 means direct payment and type 1 means proxy payment through a share channel given
		// by shareType. Remark and invoice values come from SharedSetting; a null or empty URL
		// means getUrl refused, and then no request is sent.
		progressDialog.setMessage(getString(R.string.create_ordering));

		String url = getUrl(type, shareType);

		String remark = SharedSetting.getRemark(this);
		String invoice_title = SharedSetting.getInvoice(this);
		String invoice_code = SharedSetting.getInvoiceCode(this);

		RequestParams para = new RequestParams();
		para.add("invoice_title", invoice_title);
		para.add("invoice_code", invoice_code);
		para.add("remark", remark);

		if (!TextUtils.isEmpty(url)) {
			// The request is not sent without an address id; only a toast appears.
			if (TextUtils.isEmpty(adress_id)) {
				Toast.makeText(this, getString(R.string.no_address),
						Toast.LENGTH_SHORT).show();
			} else {
				RequestManager.getInstance(this).post(this, url, para,
						new FastJsonHttpResponseHandler(this,AddResponce.class,progressDialog) {
							@Override
							public void onSuccess(int statusCode, Header[] headers, Object response) {
								handleAddResponse(statusCode, headers, (AddResponce) response);
							}

							public void handleAddResponse(int statusCode, Header[] headers, AddResponce response) {
								if (response == null) {
									Toast.makeText(OrderNewActivity.this, getString(R.string.date_parse_wrong),Toast.LENGTH_SHORT).show();
									commitIsOk = false;
								}else{
									if(response.success()){
										// The coupon code is cleared before the payment starts, so
										// it is not sent with a later order.
										couponCode = "";
										successCreatOrder(type, shareType, response);
									}else{
										Toast.makeText(OrderNewActivity.this,response.getMessage(), Toast.LENGTH_SHORT).show();
										commitIsOk = false;
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Build the order creation url, or null when the order can not be submitted
	 *
	 * @param type
	 * @param shareType
	 * @return
	 */
	private String getUrl(int type, int shareType) {
		// Returns null in three cases: an address beginning with any of three region strings from
		// resources (with a toast), a total of zero (silently), or a selected item without a spec.
		commitIsOk = false;
		String address = addressTv.getText().toString();
		if (address.startsWith(getString(R.string.Hong_Kong))
				|| address.startsWith(getString(R.string.Aomen))
				|| address.startsWith(getString(R.string.Taiwan))) {
			Toast.makeText(this, getString(R.string.change_address),
					Toast.LENGTH_LONG).show();
		} else if (totalPrice < 0.0001) {
			return null;
		} else {
			StringBuilder g = new StringBuilder();
			StringBuilder n = new StringBuilder();
			StringBuilder specI = new StringBuilder();
			StringBuilder activityId = new StringBuilder();
			StringBuilder check = new StringBuilder();
			List<OrderItem> dataList = MainApp.getAppInstance().getOrderGoodsList(bargain);
			boolean haveNoSpecId = false;
			for (OrderItem item : dataList) {
				if (item.isSele) {
					// Only selected items are written, as comma lists with a trailing comma; for
					// example, items 12 and 34 with quantities 1 and 2 give goods_id=12,34, and
					// num=1,2, with the same order kept in every list.
					g.append(item.gsId);
					g.append(',');

					n.append(item.num);
					n.append(',');

					specI.append(item.specId);
					specI.append(',');

					// A spec id of -1 marks a selected item whose spec was not chosen; it blocks
					// the order with a toast.
					if (item.specId == -1) {
						haveNoSpecId = true;
					}
				}
			}
			if (haveNoSpecId) {
				Toast.makeText(this, R.string.order_tipnosel,
						Toast.LENGTH_LONG).show();
				return null;
			} else {
				// Every promotion is written, selected or not, with check holding 1 or 0 at the
				// same position; CartController.getSelectedCoupons then updates both builders.
				for (DataPromotion pm : dops) {
					activityId.append(pm.activityId);
					activityId.append(',');
					check.append(pm.isSele ? '1' : '0');
					check.append(',');
				}
				CartController.getSelectedCoupons(activityId, check);
				if(strRemark == null){
					strRemark = "";
				}
				boolean isInvoice = SharedSetting.isInvoice(this);
				// Values are appended to the query as they stand, with no encoding step in this
				// method.
				StringBuilder buf = new StringBuilder(JsonRequest.HOST);
				buf.append("m=Order&a=add");
				buf.append("&address_id=").append(adress_id);
				buf.append("&amount=").append(Util.floatTrans(totalPrice));
				buf.append("&goods_id=").append(g.toString());
				buf.append("&num=").append(n.toString());
				buf.append("&spec_id=").append(specI.toString());
				buf.append("&activity_id=").append(activityId.toString());
				buf.append("&check=").append(check.toString());
				buf.append("&is_invoice=").append(isInvoice ? "1" : "0");
				buf.append("&collocation=").append(collocation ? 1 : 0);

				// Only the first coupon promotion is considered, and its code is appended only
				// when that promotion is selected.
				for(DataPromotion pm : dops){
					if(!pm.activityId.equals("coupon")){
						continue;
					}

					if(pm.isSele){
						buf.append("&coupon_code=").append(couponCode);
					}

					break;
				}

				// Proxy orders send the share state plus one, so state 0 becomes proxy_type=1;
				// both branches send the selected pay id.
				if (type == 1) {
					buf.append("&proxy_type=").append((shareType+1));
					buf.append("&payment_id=").append(selectPayType);
				} else {
					buf.append("&payment_id=").append(selectPayType);
				}

				// The share count key is sent with an empty value.
				buf.append("&share_count=");

				return buf.toString();
			}
		}
		return null;
	}

	/**
	 * Success create order
	 */
	private void successCreatOrder(int type, int shareType,
			AddResponce responce) {
		// Analytics run first, then updateCommitUI clears the ordered goods before any payment
		// screen opens, so a failed payment leaves the cart already emptied.
		UMLouDou.orderPageShow(getApplicationContext());

		AddResponce.AddData data = responce.getData();
		String info_no = data.getOrderNo();
		String info_subject = data.getOrderName();
		// Parsed with Float.valueOf, so the amount string must be numeric; TalkingData gets it in
		// cents, for example 25.5 becomes 2550.
		float orderAmount = Float.valueOf(data.getOrderAmount());

		updateCommitUI();

		// Errors from analytics are caught so they cannot stop the payment step.
		try {
			Order order = Order
					.createOrder(data.getOrderNo(), (int)(orderAmount * 100), "CNY");
			TalkingDataAppCpa.onPlaceOrder(MainApp.getAppInstance()
					.getUser_id(), order);
			MainApp.getAppInstance().setTalkingDataOrder(order);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Proxy payment needs the proxy pay URL: it stores the order details, opens the share
		// channel, and moves to the success screen, which finishes this activity. Without the URL
		// no further step runs.
		if (type == 1) {
			if (!TextUtils.isEmpty(data.getProxyPayUrl())) {
				orderNum = info_no;
				orderPrice = data.getOrderAmount();
				payTime = Integer.parseInt(data.getPayTime());
				proxyPayUrl = data.getProxyPayUrl();
				getOtherPayInfo(proxyPayUrl, shareType);
				toOtherPaySuccess();
			}
		} else {
			// Pay id 1 starts the Alipay client, 3 starts WeChat and 2 starts Alipay web payment;
			// other ids start no payment.
			if (selectPayType == 1) { // 支付宝支付
				PayTools.alipayClientPay(this, info_no, progressDialog, getString(R.string.shopping_car),selectPayType);
			} else if (selectPayType == 3) { // 微信支付
				PayTools.weixinPay(this, progressDialog, info_no, info_subject, orderAmount, getString(R.string.shopping_car),selectPayType);
			}else if (selectPayType == 2){ // 支付宝网页支付
				PayTools.alipayWebPay(this,info_no,getString(R.string.shopping_car),selectPayType);
			}
		}
		commitIsOk = true;
	}

	/**
	 * Bargain and collocation orders clear their whole list, while normal orders remove only the
	 * selected items. It then zeroes the price labels, disables both submit buttons and clears the
	 * stored remark.
	 */
	private void updateCommitUI() {
		isShare = true;
		if (bargain) {
			MainApp.getAppInstance().getBargainGoodsList().clear();
		} else {

			deleOrderItem();
		}
		mLayout.removeAllViews();

		MainApp.getAppInstance().setAllprice(0);
		MainApp.getAppInstance().setAllPrice((TextView)findViewById(R.id.txt_allprice),0,0);

		String money = Util.floatTrans(0);
		String format = String.format(getString(R.string.order_allPromotionPrice), money);
		SpannableString builder = new SpannableString(format);
		// The span starts one character before the money text and runs to the end; for example,
		// with money "0.00" in a 10-character string it covers indexes 5 to 10. This assumes the
		// money sits at the end of the formatted text.
		builder.setSpan(new TextAppearanceSpan(this, R.style.orderAllPriceNum),
				format.length() - 1 - money.length(),format.length(), 0);
		((TextView) findViewById(R.id.txt_allPromotionPrice)).setText(builder);

		isCommit = false;
		updateIsCommit();
		SharedSetting.clearRemark(this);
	}

	/**
	 * Builds the share content for proxy payment from the order price and URL and sends it through
	 * the channel chosen by shareType.
	 */
	private void getOtherPayInfo(String proxyPayUrl,int shareType) {
		DataGoods data = new DataGoods();
		data.gsImgSmallUrl = "http://static.shop.example/wapsite/default/images/logo.png";
		data.share_title = getResources().getString(R.string.share_otherpay_title);
		data.share_content = String.format(getString(R.string.share_otherpay_context),orderPrice);
		data.proxyPayUrl = proxyPayUrl;
		shareDialog.clickMethod(this, shareType, data,0,1,false);
	}

	/**
	 * set flash price text
	 * @param itemResponce
     */
	private void setFlashPriceText(CartItemResponce itemResponce) {
		// Shows goods price minus flash discount, with each value formatted by Util.floatTrans;
		// for example 100 and 20 give "100-20=¥80". The flash style spans from the end of the
		// first number up to the "=", and the "¥" is set to 10dp.
		float flash_price = (float)itemResponce.getFlashPrice();
		float flash_price_sub = allPrice - flash_price;

		MainApp.getAppInstance().setAllprice(allPrice);

		StringBuilder builder=new StringBuilder(Util.floatTrans(allPrice));
		builder.append("-").append(Util.floatTrans(flash_price));
		builder.append("=").append("¥").append(Util.floatTrans(flash_price_sub));

		String xiaoshu=Util.floatTrans(allPrice);
		int endIndex=builder.indexOf("=");
		SpannableString spanbuilder = new SpannableString(builder);
		int v_index=builder.indexOf("¥");
		spanbuilder.setSpan(new TextAppearanceSpan(this, R.style.orderAllFlashNum),
				xiaoshu.length(),endIndex,0);
		// 更改字体大小（这里的值单位是dp）
		spanbuilder.setSpan(new AbsoluteSizeSpan(10,true), v_index, v_index+1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		((TextView) findViewById(R.id.txt_allprice)).setText(spanbuilder);
	}

	/**
	 * Update total price
	 */
	void upatePrice(CartItemResponce responce) {
		// Submitting is allowed only when the goods price is non-zero and the server's sale flag
		// is non-zero; the buttons are restyled right away to match.
		allPrice = (float)responce.getGoodsPrice();
		allNum = responce.getNum();
		totalPrice = (float) responce.getTotalPrice();
		float cutPrice = responce.getCutPrice();
		float flashPrice = (float) responce.getFlashPrice();
		float allPrice2 = allPrice - flashPrice;

		if (allPrice != 0 && responce.getIsSale() != 0) {
			isCommit = true;
		} else {
			isCommit = false;
		}

		updateVoice(responce);
		updateIsCommit();
		((TextView) findViewById(R.id.txt_allnum)).setText(String.format(getString(R.string.cart_allnum), allNum));

		TextView cut_all_price_tv = (TextView) findViewById(R.id.cut_all_price_tv);
		if(cut_all_price_tv!=null){
			// Written from the raw floats without formatting.
			cut_all_price_tv.setText(allPrice+"-"+cutPrice);
		}

		setFlashPriceText(responce);
		((TextView) findViewById(R.id.all_price_tv)).setText(String.format(getString(R.string.cart_all_price), Util.floatTrans(allPrice2)));

		String price = String.format(getString(R.string.cart_cut_price),
				Util.floatTrans(cutPrice));
		TextView cut_price_tv = (TextView) findViewById(R.id.cut_price_tv);
		// The cut-price label is hidden when the cut is zero, but its text is still updated.
		if(cutPrice == 0.0){
			cut_price_tv.setVisibility(View.GONE);
		}else{
			cut_price_tv.setVisibility(View.VISIBLE);
		}
		cut_price_tv.setText(price);

		String money = Util.floatTrans(totalPrice);
		String format = String.format(getString(R.string.order_allPromotionPrice), money);
		SpannableString builder = new SpannableString(format);

		builder.setSpan(new TextAppearanceSpan(this, R.style.orderAllPriceNum),
						format.length() - 1 - money.length(),format.length(), 0);
		int v_index=format.indexOf("¥");
		// 更改字体大小（这里的值单位是dp）
		builder.setSpan(new AbsoluteSizeSpan(10,true), v_index, v_index+1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.txt_allPromotionPrice)).setText(builder);
	}

	/**
	 * Copies the server's invoice flag only while the app-wide value is below 1; once it is 1 it
	 * keeps that value, and deleting the last item resets it to -1.
	 */
	void updateVoice(CartItemResponce responce) {
		if (MainApp.getAppInstance().isCheckBox < 1) {
			MainApp.getAppInstance().isCheckBox = responce.isInvoice() ? 1 : 0;
		}
	}

	/**
	 * Update list price
	 */
	void countAllPrice() {
		StringBuilder goodsId = new StringBuilder();
		StringBuilder num = new StringBuilder();
		StringBuilder specId = new StringBuilder();
		StringBuilder goodsId1 = new StringBuilder();
		StringBuilder check = new StringBuilder();

		List<OrderItem> ordersList = MainApp.getAppInstance()
				.getOrderGoodsList(bargain);
		int sz = ordersList.size();
		for (int i = 0; i < sz; i++) {
			OrderItem data1 = (OrderItem) ordersList.get(i);
			if (data1.isSele) {
				goodsId.append(data1.gsId);
				num.append(data1.num);
				specId.append(data1.specId);
				goodsId.append(',');
				num.append(',');
				specId.append(',');
			}
		}
		for (DataPromotion pm : dops) {
			goodsId1.append(pm.activityId);
			goodsId1.append(',');
			check.append(pm.isSele ? '1' : '0');
			check.append(',');
		}

		StringBuffer buf = new StringBuffer();
		buf.append(JsonRequest.HOST).append("m=Cart").append("&a=goodsPrice")
								.append("&goods_id=").append(goodsId.toString())
								.append("&num=").append(num.toString())
								.append("&spec_id=").append(specId.toString())
								.append("&user_id=").append(MainApp.getAppInstance().getUser_id())
								.append("&activity_id=").append(goodsId1.toString())
								.append("&user_cntl=").append(isDiscontHand)
								.append("&check=").append(check.toString());

		if(couponCode!=null && couponCode.length()>0){
			buf.append("&coupon_code=").append(couponCode);
		}

		JsonRequest.get(this,buf.toString(),new FastJsonHttpResponseHandler(this,GoodsPriceResponce.class){
			@Override
			public void onSuccess(int statusCode, Header[] headers, Object response) {
				handleGoodsPriceResponse(statusCode, headers, (GoodsPriceResponce) response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				canSele = true;
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			public void handleGoodsPriceResponse(int statusCode, Header[] headers, GoodsPriceResponce response) {
				// An unsuccessful response returns before the gate is reopened.
				if (response == null || !response.success()) {
					return;
				}
				canSele = true;
				if (isCorrelation) { // 更新图标
					if(dops!=null){
						dops.clear();
						dops.addAll(response.getActivitys());
					}

					updatePromotion();
				}
			}
		});

		// Resetting the flag right after the request is built affects only later requests.
		isDiscontHand = "0";
	}

	/**
	 * Refreshes prices before the promotions from the same response.
	 */
	public class ActivityUpdateListener implements OnUpdatedClickListener {
		@Override
		public void execute(CartItemResponce responce) {
			upatePrice(responce);
			updateActivityView(responce.getActivitys());
		}
	}

	/**
	 * Callback for the next cart response after the first load; each action replaces it before
	 * calling netData.
	 */
	public OnUpdatedClickListener mOnUpdatedClickListener;

	public void setOnUpdatedClickListener(OnUpdatedClickListener onUpdatedClickListener) {
		this.mOnUpdatedClickListener = onUpdatedClickListener;
	}

	public interface OnUpdatedClickListener {
		void execute(CartItemResponce responce);
	}

	/**
	 * Adds one CartSpecialView per sale group to mLayout and places that group's goods rows inside
	 * its gsView; the last row of each group gets a separator line. dgns must be non-null.
	 */
	void updateView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.removeAllViews();
		for (int i = 0; i < dgns.length; i++) {
			SpecialDataNorms data = dgns[i];
			CartSpecialView specialView = new CartSpecialView(this,data,eventcb);
			mLayout.addView(specialView.view);
			DataGoodsNorms[] ns = dgns[i].goodsNorms;

			int nl = ns.length;
			CartItemView itemView;
			for (int j = 0; j < nl; j++) {
				itemView = new CartItemView(this, ns[j],cartcb,specialView,data.specialId,bargain,collocation);
				if (nl - 1 == j) {
					itemView.setSeparateLine(true);
				}
				specialView.gsView.addView(itemView.view, lp);
			}
		}
	}

	/**
	 * Picks the enabled or disabled backgrounds and text colors for both pay buttons from
	 * isCommit.
	 */
	void updateIsCommit() {
		findViewById(R.id.tv_now_pay).setBackgroundResource(isCommit ? R.drawable.color_red_selector : R.drawable.btn_not_comit_other);
		tvOtherPay.setBackgroundResource(isCommit ? R.drawable.other_pay_red_selector : R.drawable.btn_not_comit_now);
		if (!isCommit) {
			((TextView) findViewById(R.id.tv_now_pay))
					.setTextColor(Color.parseColor("#ffffff"));
			tvOtherPay.setTextColor(Color.parseColor("#ffffff"));
		} else {
			((TextView) findViewById(R.id.tv_now_pay))
					.setTextColor(Color.parseColor("#3b0303"));
			tvOtherPay.setTextColor(Color.parseColor("#3b0303"));
		}

	}

	/**
	 * Steps i back after each removal so the element that moves into the freed index is checked
	 * next; this relies on removeOrderItem taking the item out of the same list that getOrderList
	 * returns.
	 */
	private void deleOrderItem() {
		List<OrderItem> dataList = MainApp.getAppInstance().getOrderList();
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i).isSele) {
					OrderItem data = (OrderItem) dataList.get(i);
					MainApp.getAppInstance().removeOrderItem(data);
					i--;
				}
			}
		}
	}

	/**
	 * When a sale group's event changes, the next response renames the group matching specialId
	 * and refreshes the prices.
	 */
	CartSpecialView.EventCallBack eventcb=new CartSpecialView.EventCallBack() {
		@Override
		public void updateEventItem(final CartSpecialView specialView, final String specialId) {
			setOnUpdatedClickListener(new OnUpdatedClickListener() {
				@Override
				public void execute(CartItemResponce responce) {
					List<CartSpecilal> specials=responce.getSpecials();
					int size=specials.size();
					for (int i = 0; i <size ; i++) {
						CartSpecilal ids=specials.get(i);
						if(specialId.equals(ids.getSpecialId())){
							specialView.updateSpecialName(ids.getEvents());
						}
					}

					upatePrice(responce);
				}
			});
			netData();
		}
	};

	/**
	 * Item rows share the canSele gate through canToggle and beforeToggle.
	 */
	CartItemView.CartItemCallback cartcb=new CartItemView.CartItemCallback() {
		@Override
		public void onItemChecked(OrderItem item) {
			//订单页面不给属性赋值
		}

		@Override
		public void onDeleteRequested(CartSpecialView specialView, String specialId, CartItemView cartItemView, String goodsKey) {
			showDialog(specialView,specialId,cartItemView,goodsKey);
		}

		@Override
		public void onPriceChanged(final CartSpecialView specialView,final String specialId,final CartItemView itemView, final String goodsKey) {
			setOnUpdatedClickListener(new OnUpdatedClickListener() {
				@Override
				public void execute(CartItemResponce responce) {
					List<CartSpecilal> specials=responce.getSpecials();
					boolean isExist=specialView.existSpecialId(specialId,specials);
					if(!isExist){//如果特卖没啦，就把数据清空掉
						upatePrice(responce);
						updateActivityView(responce.getActivitys());
						specialView.removeEvents();
					}else{
						int size=specials.size();
						for (int i = 0; i <size ; i++) {
							CartSpecilal ids=specials.get(i);
							if(specialId.equals(ids.getSpecialId())){
								specialView.updateSpecialName(ids.getEvents());
							}
							List<GoodsData> goods=specials.get(i).getGoods();
							int goodsSize=goods.size();
							for (int j = 0; j < goodsSize; j++) {
								GoodsData data=goods.get(j);
								if(goodsKey.equals(data.getGoodsId()+data.getSpecId())){
									itemView.updateGoodsStockNum(data);
								}
							}
						}
						upatePrice(responce);
						updateActivityView(responce.getActivitys());
					}
				}
			});
			netData();
		}

		@Override
		public boolean canToggle() {
			return canSele;
		}

		@Override
		public void beforeToggle() {
			canSele=false;
		}
	};

	/**
	 * show dialog
	 */
	void showDialog(final CartSpecialView specialView,final String specialId,final CartItemView itemView, final String goodsKey) {
		final OrderItem item = itemView.item;
		final View cartItem = itemView.view;
		final Dialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		TextView txt = (TextView) dialog.findViewById(R.id.txt_content);
		txt.setText(R.string.order_isdel);
		dialog.show();
		dialog.findViewById(R.id.btn_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bargain) {
							MainApp.getAppInstance().getBargainGoodsList().clear();
							OrderNewActivity.this.finish();
						} else {
							MainApp.getAppInstance().removeOrderItem(item);
							specialView.removeGoodsView(mLayout, cartItem);
							deleteGoodsItemUpdateData(item, specialView,specialId,goodsKey,itemView);
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 删除数据更新
	 *
	 * @param item
	 */
	private void deleteGoodsItemUpdateData(OrderItem item,final CartSpecialView specialView,final String specialId,final String goodsKey , final CartItemView itemView) {
		// Once no views remain, it resets the invoice flag, clears the promotions and finishes
		// after a 5 ms delay. Otherwise it reloads only when the deleted item was selected, since
		// unselected items are left out of the price.
		if (mLayout.getChildCount() == 0) {
			MainApp.getAppInstance().isCheckBox = -1;
			removeAllDopsIsSele();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					OrderNewActivity.this.finish();
				}
			}, 5);
		} else {
			if (item.isSele) {
				setOnUpdatedClickListener(new OnUpdatedClickListener() {
					@Override
					public void execute(CartItemResponce responce) {
						List<CartSpecilal> specials=responce.getSpecials();
						boolean isExist=specialView.existSpecialId(specialId,specials);
						if(!isExist){//如果特卖没啦，就把数据清空掉
							specialView.removeEvents();
							upatePrice(responce);
							updateActivityView(responce.getActivitys());
						}else{
							int size=specials.size();
							for (int i = 0; i <size ; i++) {
								CartSpecilal ids=specials.get(i);
								if(specialId.equals(ids.getSpecialId())){
									specialView.updateSpecialName(ids.getEvents());
								}
								List<GoodsData> goods=specials.get(i).getGoods();
								int goodsSize=goods.size();
								for (int j = 0; j < goodsSize; j++) {
									GoodsData data=goods.get(j);
									if(goodsKey.equals(data.getGoodsId()+data.getSpecId())){
										itemView.updateGoodsStockNum(data);
									}
								}
							}
							upatePrice(responce);
							updateActivityView(responce.getActivitys());
						}
					}
				});
				netData();
			}
		}
	}

	/**
	 * Removes each promotion's cache entry keyed "activityid" plus its id, then rebuilds, which
	 * hides the empty section.
	 */
	void removeAllDopsIsSele() {
		for (DataPromotion pm : dops) {
			MainApp.getAppInstance().mCache.remove("activityid"
					+ pm.activityId);
		}
		dops.clear();
		updatePromotion();
	}

	/**
	 * Drops the item's promotion only when no remaining order item maps to the same activity; the
	 * item must already be removed from the order list, or it would count itself.
	 */
	void removeDopByOrderItem(OrderItem item) {
		String actId = getActIdByGoodsId(item.gsId);
		if (actId != null) {
			boolean isDel = true;
			List<OrderItem> ordersList = MainApp.getAppInstance().getOrderList();
			for (OrderItem oi : ordersList) {
				String id = getActIdByGoodsId(oi.gsId);
				if (id != null && actId.equals(id)) {
					isDel = false;
					break;
				}
			}

			if (isDel) {
				Iterator<DataPromotion> itr = dops.iterator();
				while (itr.hasNext()) {
					DataPromotion pm = itr.next();
					if (pm.activityId.equals(actId)) {
						itr.remove();
						MainApp.getAppInstance().mCache.remove("activityid"
								+ pm.activityId);
					}
				}
				updatePromotion();
			}
		}
	}

	/**
	 * Steps i back after removing a child so the next child, which shifts down, is not skipped. An
	 * empty layout clears all promotions; otherwise prices are recomputed.
	 */
	void removeAllSeleItem() {
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			View child = mLayout.getChildAt(i);
			Object tag = child.getTag();
			if (tag instanceof CartItemView) {
				CartItemView itemView = (CartItemView) tag;
				OrderItem oi = itemView.item;
				if (oi.isSele) {
					MainApp.getAppInstance().removeOrderItem(oi);
					mLayout.removeView(child);
					i--;
					removeDopByOrderItem(oi);
				}
			}
		}
		if (mLayout.getChildCount() == 0) {
			findViewById(R.id.layout_middle).setVisibility(View.INVISIBLE);
			removeAllDopsIsSele();
		} else {
			countAllPrice();
		}
		SharedSetting.clearRemark(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stores the picked code, marks the tapped promotion selected and reloads the cart. When
		// the tapped view is the select image itself, findViewById returns that same view because
		// its id matches.
		if (requestCode == COUPON && resultCode == RESULT_OK) {
			couponCode = data.getStringExtra("couponCode");
			DataPromotion pm = (DataPromotion) selectBtView.getTag();
			ImageView selectImg = (ImageView) selectBtView.findViewById(R.id.img_sele);

			pm.isSele = true;
			selectImg.setImageResource(R.drawable.order_select);
			setOnUpdatedClickListener(new ActivityUpdateListener());
			netData();
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			adress_id = data.getStringExtra("addressId");
			// The address array is read by position as consignee, address, phone and best time, so
			// it needs at least four entries.
			String[] address = data.getStringArrayExtra("addressInfo");
			if (address != null) {
				consigneeTv.setText(String.format(getString(R.string.reject_consignee),address[0]));
				addressTv.setText(String.format(getString(R.string.reject_address),address[1]));
				phoneTv.setText(address[2]);
				dateTv.setText(String.format(getString(R.string.reject_best_time),address[3]));
				findViewById(R.id.layout_addads).setVisibility(View.GONE);
				findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_addads).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_address).setVisibility(View.GONE);
			}
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			// Refreshes the invoice and remark labels only when the result carries extras.
			if (data.getExtras() != null) {
				this.setInvoiceInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deselects the first selected promotion with this id, changes its image, and clears the
	 * selection of the goods rows belonging to it.
	 */
	private void updateDopSelectStatus(String id) {
		int childCount = activityItemLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = activityItemLayout.getChildAt(i);
			DataPromotion pm = (DataPromotion) view.getTag();
			if (pm.activityId.equals(id) && pm.isSele) {
				pm.isSele = !pm.isSele;
				ImageView is = (ImageView) view.findViewById(R.id.img_sele);
				is.setImageResource(R.drawable.order_select_press);
				setSeleActivityId(false, pm.activityId);
				break;
			}
		}
	}

	/**
	 * request address
	 */
	private void getUseAddress() {
		// Requests only the first page of addresses; a result other than "1" leaves the address
		// panels as they are.
		StringBuffer buf = new StringBuffer();
		buf.append(APIManager.HTTPS).append("m=Safe&a=addrlist")
				.append("&nowpage=1");
		JsonRequest.get(this,buf.toString(),new FastJsonHttpResponseHandler(this,AddrlistResponce.class){
			@Override
			public void onSuccess(int statusCode, Header[] headers, Object response) {
				handleAddrlistResponse(statusCode, headers, (AddrlistResponce) response);
			}

			public void handleAddrlistResponse(int statusCode, Header[] headers, AddrlistResponce response) {
				if (response == null || !response.getResult().equals("1")) {
					return;
				}
				successUserAddress(response);
				setAddressVisibility();
			}
		});
	}

	/**
	 * Success can be obtained address
	 */
	private void successUserAddress(AddrlistResponce responce) {
		// A total of "0" shows the add-address panel. Otherwise the default address fills the
		// labels; with several defaults the last one wins, and with none the panel shows but no
		// address id is set. An empty city becomes "".
		String totals = responce.getTotals();
		if (totals.equals("0")) {// No address yet
			findViewById(R.id.layout_address).setVisibility(View.GONE);
			findViewById(R.id.layout_addads).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_addads).setVisibility(View.GONE);
			List<AddressData> dataList = responce.getData();
			for (int i = 0; i < dataList.size(); i++) {
				AddressData data = dataList.get(i);
				if (data.getDefaultAddress().equals("1")) {
					adress_id = data.getAddressId();
					consigneeTv.setText(String.format(getString(R.string.reject_consignee),data.getConsignee()));
					String city = data.getCityText();
					city = Util.isEmpty(city) ? "" : city;
					String str = data.getProvinceText() + city + data.getDistrictText() + data.getAddress();
					addressTv.setText(String.format(getString(R.string.reject_address), str));
					phoneTv.setText(data.getMobile());
					dateTv.setText(String.format(getString(R.string.reject_best_time),data.getBestTime()));

					TextView tvPhone = (TextView) findViewById(R.id.txt_phone);
					tvPhone.setText(data.getMobile());
				}
			}
		}
	}

	/**
	 * Runs after the address response too, so an empty order always hides both address panels and
	 * the divider.
	 */
	private void setAddressVisibility() {
		List<OrderItem> dataList = MainApp.getAppInstance().getOrderGoodsList(bargain);
		if (dataList == null || dataList.isEmpty()) {
			View viewAddress = findViewById(R.id.layout_address);
			viewAddress.setVisibility(View.GONE);
			findViewById(R.id.layout_addads).setVisibility(View.GONE);
			findViewById(R.id.dotted_line1).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		// Dismisses the progress dialog when the screen loses focus so it is not left showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
	}

	/**
	 * other pay info
	 * 
	 */
	private void otherPayInfo() {
		// Falls back to a built-in set of share states when the server gave none, and builds a new
		// dialog on each tap. Share state 0 needs WeChat installed, and state 2 needs
		// Util.checkApkExist to pass; otherwise a notice appears and no order is created.
		if (MainApp.getAppInstance().shareState == null) {
			MainApp.getAppInstance().shareState = new int[] { 1, 3, 6 };
		}
		DataGoods data = new DataGoods();
		shareDialog = new ShareDialog(this, true, 0,MainApp.getAppInstance().shareState, data, null, 1, new ShareDialog.ShareDialogCallBack() {
					@Override
					public void onResult(int state) {
						if (state == 0) {
							if(!Util.isWXAppInstalledAndSupported(OrderNewActivity.this, api)){
								return;
							}
						} else if (state == 2) {
							if(!Util.checkApkExist(OrderNewActivity.this)){
								// 检测设备是否安装qq
								Util.isExistWxOrQQ(OrderNewActivity.this, 2);
								return;
							}
						}

						commitOrder(1, state);

					}

					@Override
					public void shareState(int state) {
					}

					@Override
					public void closeDialog() {

					}
				});
	}

	/**
	 * discount or integration
	 * 
	 */
	private void choseDiscount(DataPromotion pm) {
		// Creates the dialog once and reuses it; closing the dialog runs discountBack.
		if (bottomDialog == null) {
			bottomDialog = new BottomDialog(this,
					new BottomDialog.BottomDialogCallBack() {
						@Override
						public void onResult(int position) {
						}

						@Override
						public void closeDialog() {
							discountBack();
						}
					});
		}
		bottomDialog.showDiscountDialog(pm);
	}

	/**
	 * For promotions of type "4" or "5", the selected option's coupon id becomes the activity id;
	 * with several selected options the last wins, and with none the promotion is left unselected.
	 * It then reloads with the manual flag set.
	 */
	private void discountBack() {
		if (dops != null) {
			for (DataPromotion pm : dops) {
				if (pm.type.equals("4")
						|| pm.type.equals("5")) {
					pm.isSele = false;
					List<DataPromotion.Option> lst = pm.options;
					if (lst != null) {
						for (DataPromotion.Option op : lst) {
							if (op.isSele) {
								pm.activityId = op.couponId;
								pm.isSele = true;
							}
						}
					}
				}
			}
			isDiscontHand = "1";
			setOnUpdatedClickListener(new ActivityUpdateListener());
			netData();
		}
	}

	/**
	 * other pay success
	 * 
	 * 
	 */
	private void toOtherPaySuccess() {
		Intent it = new Intent(this, OtherPaySuccessActivity.class);
		it.putExtra("order_no", orderNum);
		it.putExtra("order_id", "");
		it.putExtra("goods_id", "");
		it.putExtra("goods_name", "");
		it.putExtra("payamount", orderPrice);
		it.putExtra("proxyPayUrl", proxyPayUrl);
		it.putExtra("endTime", payTime);
		it.putExtra("fromPage", "commitOrderPager");
		startActivity(it);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Both pay buttons do nothing while isCommit is false; a WeChat direct payment needs the
		// app installed before the order is created.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_addads: // 地址
			Intent it = new Intent(this, UserAddressDetailActivity.class);
			it.putExtra("add_address", true);
			it.putExtra("set_default", true);
			startActivityForResult(it, 200);
			break;
		case R.id.layout_address: // update address
			Intent itl = new Intent(this, UserAddrsActivity.class);
			itl.putExtra("isOrder", true);
			if (!TextUtils.isEmpty(adress_id))
				itl.putExtra("selectedAddressId", adress_id);
			startActivityForResult(itl, 200);
			break;
		case R.id.layout_des:
			forwardTo(true);
			break;
		case R.id.btn_no:// No find the data
			MainApp.getAppInstance().goHome();
			break;
		case R.id.layout_remark:
			forwardTo(false);
			break;
		case R.id.tv_other_pay: // 其他方式支付
			if (isCommit) {
				otherPayInfo();
			}
			break;
		case R.id.tv_now_pay: // 立即支付
			if (isCommit) {
				if (selectPayType == 3) {
					if (Util.isWXAppInstalledAndSupported(this, api)) {
						commitOrder(0, -1);
					}
				} else {
					commitOrder(0, -1);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters both listeners and resets the app-wide selection and events before clearing
		// local references.
		EventBusUtils.unregister(this);
		unregisterReceiver(this.endReceiver);
		MainApp.getAppInstance().resetOrderListSelect();
		MainApp.getAppInstance().getEvents().clear();
		super.onDestroy();
		clearData();
	}

	protected void clearData(){
		dgns = null;
		progressDialog = null;
		payMent = null;
		shareDialog = null;
	}

	/**
	 * Finishes the screen whenever the "EndOrderNewActivity" broadcast arrives.
	 */
	BroadcastReceiver endReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OrderNewActivity.this.finish();
		}
	};

	/**
	 * Pairs a goods id with the activity it belongs to.
	 */
	class GoodsActivityId {
		String goodsId;
		String activityId;
	}

	/**
	 * Created on the thread that builds the activity, and used here to post the delayed finish.
	 */
	Handler mHandler=new Handler();
}
