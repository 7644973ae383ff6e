/*
 * Shows the detail of one product return, identified by a return number passed in the launching
 * intent, and lets the user submit the return's shipping company and tracking number. On create it
 * requests the shipping company list, then either fetches the return detail or renders the static
 * rgData cache, and updateView fills every section from that response. Submitting sends the
 * company id and tracking number with a progress dialog; on success it fetches the detail again
 * with afterSubmit true, which leaves the tracking steps already shown in place. The submit flag
 * blocks repeat submissions, and logisticsCompanyId is shared between the spinner and the submit
 * button.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.SpinnerAdapter;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.model.CauseBean;
import com.app.shanjiang.model.LogisticsListBean;
import com.app.shanjiang.model.ReturnGoodsDetailResponce;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 	退货详情
 *
 */
public class RejectDetailActivity extends BaseActivity {
	
	/**
	 * Set to this activity in initView; used for toasts, layout inflation, intents and the phone
	 * call.
	 */
	private Context context;
	/**
	 * Holds the single returned-goods row; updateGoodsView clears it before adding the row again.
	 */
	private LinearLayout dynamicLayout;
	/**
	 * Container for the return price rows; updateActionsView rebuilds it with one row per entry in
	 * the response.
	 */
	private LinearLayout actionLayout;
	/**
	 * Tracking number input, prefilled from the server's delivery inner number; its trimmed text
	 * is validated and submitted.
	 */
	private EditText edtDelivery;
	
	/**
	 * Created by initLoadDialog while a tracking number is being submitted and dismissed by
	 * closeLoadDialog.
	 */
	private CustomDialog progressDialog;
	
	/**
	 * Intent extra key written by start and read back in initData.
	 */
	private static final String KEY = "RejectDetailActivity_returnNo";
	/**
	 * Read from the intent in initData before any request, because every request URL and the
	 * return-number label use it.
	 */
	private String returnNo;
	
	/**
	 * Assigned in updateDeliveryInfo only when tracking steps exist; the details button shows and
	 * hides it.
	 */
	private LinearLayout step_layout;
	
	// 物流公司id
	private String  logisticsCompanyId;
	
	// 打开退货详情页
	public static void start(Context context, String return_no) {
		// Builds an explicit intent that carries the return number under KEY, which initData reads
		// back.
		Intent intent = new Intent();
		intent.setClass(context, RejectDetailActivity.class);
		intent.putExtra(KEY, return_no);
		context.startActivity(intent);
	}
	/**
	 * When true, updateDeliveryInfo leaves the step list expanded and scrolls to the delivery
	 * section after one second. When false, which is the default, the list starts collapsed.
	 */
	boolean isShowScroll;
	/**
	 * Static, so it is shared by every instance. If it is set and the caller's fromPage is not
	 * "AskForReturnPage", the screen renders it without a request. initLogisticsSpider also reads
	 * its company id to preselect that company.
	 */
	public static ReturnGoodsDetailResponce rgData;
	
	/**
	 * The layout must be set before initView looks up views. initData runs after initView because
	 * it may call updateView right away with the cached data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reject_detail_view);
		
		initView();
		initData();
	}

	private void initView() {
		this.context = this;
		dynamicLayout = (LinearLayout)findViewById(R.id.dynamic_layout);
		actionLayout = (LinearLayout)findViewById(R.id.return_price_layout);
		// The price rows container is forced visible before any rows are added.
		actionLayout.setVisibility(View.VISIBLE);
		
		edtDelivery = (EditText)findViewById(R.id.edt_text);
		
		// 返回页面
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				hideKeyB();
			}
		});
		
		// 提交物流单号
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(logisticsCompanyId)){
					Toast.makeText(context, "请选择物流公司", Toast.LENGTH_SHORT).show();
				}else{
					if (TextUtils.isEmpty(edtDelivery.getText().toString().trim())) {
						Toast.makeText(context, "物流单号不能为空 ", Toast.LENGTH_SHORT).show();
					} else {
						// The submit flag is true while a submission or the reload after it is in
						// flight, so repeated taps send nothing.
						if(!submit){
							loadDelivery(edtDelivery.getText().toString().trim());
						}
						hideKeyB();							
					}
				}
			}
		});
	}
	/**
	 * Set by loadDelivery. Cleared when the request fails, when the server answers without
	 * success, or when the reload after a successful submit returns.
	 */
	private boolean submit=false;
	/**
	 * Closes any earlier dialog first so only one is shown. The back key can cancel it, but a
	 * touch outside cannot.
	 */
	private void initLoadDialog() {
		closeLoadDialog();
		progressDialog = CustomDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.loading_commit));
		progressDialog.show();
	}
	

	/**
	 * The company list request always starts. The detail comes either from a request or,
	 * synchronously, from rgData, so updateView may run before the company list arrives.
	 */
	private void initData() {
		returnNo = getIntent().getStringExtra(KEY);
		loadLogisticsList();
		// A fresh fetch is forced when the caller is the ask-for-return page or nothing is cached;
		// otherwise the loading bar is hidden and the cache is rendered.
		if("AskForReturnPage".equals(getIntent().getStringExtra("fromPage")) || rgData == null){
			loadData(false);
		}else {
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			updateView(rgData,false);
		}
		
	}
	/**
	 * 加载物流公司列表
	 */
	private void loadLogisticsList(){
		// Requests the shipping companies for this return. Only a non-null response that reports
		// success fills the spinner, so on any other result logisticsCompanyId stays unset and the
		// submit button asks the user to pick a company.
		StringBuffer sb = new StringBuffer();
		sb.append(APIManager.HTTPS)
		.append("m=returnGoods&a=logisticsList")
		.append("&return_no=").append(returnNo);
		JsonRequest.get(this, sb.toString(), new FastJsonHttpResponseHandler<LogisticsListBean>(
				this, LogisticsListBean.class) {

			@Override
			public void onSuccess(int responseCode, Header[] headers,
					LogisticsListBean responce) {
				handleLogisticsList(responseCode, headers, responce);
			}
			public void handleLogisticsList(int responseCode, Header[] headers,
					LogisticsListBean responce) {
				if (responce != null && responce.success()) {
					initLogisticsSpider(responce);
				}
			}
		});
	}
	/**
	 * Maps each company to a CauseBean, with the company id as cause and its name as desc, so
	 * SpinnerAdapter can list them. It preselects the company whose id matches rgData's, and
	 * otherwise the first one.
	 */
	private void initLogisticsSpider(LogisticsListBean responce){
		Spinner mSpinner = (Spinner) findViewById(R.id.logistics_name_spider);
		List<LogisticsListBean.LogisticBean> logistics = responce.getLogistics();
		// An empty or missing list returns early, leaving the spinner without an adapter and
		// logisticsCompanyId untouched.
		if(logistics==null||logistics.isEmpty()){
			return;
		}
		CauseBean beanSelected = null;
		int selectIndex = 0;
		int sizew = logistics.size();
		String tmp = null;
		if(rgData!=null){
			tmp = rgData.getLogisticsCompanyId();
		}
		List<CauseBean> beans = new ArrayList<CauseBean>(sizew);
		for(int w = 0 ; w < sizew ; w++){
			LogisticsListBean.LogisticBean logisticBean = logistics.get(w);
			CauseBean bean = new CauseBean();
			bean.setCause(logisticBean.getCompayId());
			bean.setDesc(logisticBean.getCompayName());
			beans.add(bean);
			// When tmp is null the equals check is always false. If several ids matched, the last
			// one would win.
			if(logisticBean.getCompayId().equals(tmp)){
				beanSelected = bean;
				logisticsCompanyId = bean.getCause();
				selectIndex = w;
			}
		}
		// Falls back to the first entry when no id matched. Example: ids A, B, C with cached id
		// "B" gives selectIndex 1 and id B; with no cache it gives index 0 and id A.
		if(logisticsCompanyId==null){
			beanSelected = beans.get(0);
			logisticsCompanyId = beanSelected.getCause();
			selectIndex = 0;
		}
		((TextView)findViewById(R.id.logistics_name_tv)).setText(beanSelected==null?getString(R.string.return_choose_logistics):beanSelected.getDesc());
		// The adapter is told which bean is selected before it is attached, and setSelection runs
		// after setAdapter so the index refers to these beans.
		SpinnerAdapter adaptox = new SpinnerAdapter(this,beans);
		adaptox.setSelecedBean(beanSelected);
		mSpinner.setAdapter(adaptox);
		mSpinner.setSelection(selectIndex);
		// Each pick updates the id used by the submit button, the adapter's selected bean, and the
		// label text above the spinner.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int item_where, long id) {
				CauseBean bean = (CauseBean) parent.getAdapter().getItem(item_where);
				logisticsCompanyId = bean.getCause();
				((SpinnerAdapter)parent.getAdapter()).setSelecedBean(bean);
				((TextView)findViewById(R.id.logistics_name_tv)).setText(bean.getDesc());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	/**
	 * Fetches the return detail; afterSubmit tells whether the fetch follows a successful
	 * tracking-number submission.
	 */
	private void loadData(final boolean afterSubmit){
		StringBuffer sb = new StringBuffer();
		sb.append(APIManager.HTTPS)
		.append("m=Safe&a=returnGoodsDetail")
		.append("&return_no=").append(returnNo);
		JsonRequest.get(this, sb.toString(), new FastJsonHttpResponseHandler<ReturnGoodsDetailResponce>(
				this, ReturnGoodsDetailResponce.class) {
			
			@Override
			public void onFailureClick() {
				// A retry from the failure prompt reuses the same afterSubmit value, so the submit
				// cleanup still happens.
				loadData(afterSubmit);
			}

			@Override
			public void onSuccess(int responseCode, Header[] headers,
					ReturnGoodsDetailResponce responce) {
				handleReturnGoodsDetail(responseCode, headers, responce);
			}

			public void handleReturnGoodsDetail(int responseCode, Header[] headers,
					ReturnGoodsDetailResponce responce) {
				// After a submission the flag and dialog are cleared first, even if this response
				// is unsuccessful, so the button works again.
				if(afterSubmit){
					submit = false;
					closeLoadDialog();
				}
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				// Only a successful response redraws the screen; otherwise the previous content
				// stays.
				if (responce != null && responce.success()) {
					updateView(responce,afterSubmit);
				}
				 
			}
		});
	}

	/**
	 * Fills every section from one response. updateStatusView runs after the countdown block and
	 * can show the delivery form again, so it checks the expired deadline once more itself.
	 */
	private void updateView(ReturnGoodsDetailResponce responce,boolean afterSubmit) {
		// Shows any tracking number the user already submitted, so the field can be edited.
		edtDelivery.setText(responce.getDeliveryInnerNo());
		findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
		// 订单号
		TextView orderno = (TextView)findViewById(R.id.orderno_tv);
		orderno.setText("订单号："+responce.getOrderNo());
		TextView return_order_noTV = (TextView)findViewById(R.id.return_orderno_tv);
		// The return number comes from the intent, not from the response.
		return_order_noTV.setText("退货单号："+returnNo);
		
		TextView tv_user = (TextView)findViewById(R.id.tv_user);
		tv_user.setText(String.format(getString(R.string.reject_consignee),responce.getbConsignee()));
		
		TextView mobile = (TextView)findViewById(R.id.mobile_tv);
		mobile.setText(responce.getbMobile());
		
		TextView address = (TextView)findViewById(R.id.tv_address);
		address.setText(String.format(getString(R.string.reject_address),responce.getbAddress()));
		// Info is HTML and is shown only when non-empty; otherwise tv_info keeps its layout
		// visibility.
		if(!TextUtils.isEmpty(responce.getInfo())){
			findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_info)).setText(Html.fromHtml(responce.getInfo()));
		}
		
		final TextView submit_time_tv = (TextView) findViewById(R.id.submit_time_tv);
		// The submit time is parsed as an integer. A positive value starts the app's countdown on
		// submit_time_tv, whose callback calls timeEnd. Zero or less hides the delivery form at
		// once.
		if (!TextUtils.isEmpty(responce.getSubmitTime())) {
			submit_time_tv.setVisibility(View.VISIBLE);
			int left_time = Integer.valueOf(responce.getSubmitTime());
			if(left_time > 0){
				MainApp.getAppInstance().refreshLimitedWlTime(left_time, submit_time_tv, new MainApp.RefreshViewTimeCallBack() {
					@Override
					public void callback() {
						timeEnd(submit_time_tv);
					}
				});
			}else{
				timeEnd(submit_time_tv);
			}
		} else {
			submit_time_tv.setVisibility(View.GONE);
		}
		
		// Filled from the app's start data, loaded on demand if needed.
		setRejectPhone();
		
		// 设置进度
		updateStatusView(responce);
		// 刷新快递信息
		if (!afterSubmit) {
			updateDeliveryInfo(responce);
		}
		
		updateReturnBtnText(responce);
		
		 // 退货商品信息
		updateGoodsView(responce);
		
		 // 退货金额
		updateActionsView(responce);
		
		updateRemakView(responce);
		
	}
	// 设置客服电话
	private void setRejectPhone() {
		// When start data is not loaded yet, an observer is registered before the load starts, so
		// the result is not missed; the phone text is then set from the callback.
		StartResponce startData = MainApp.getAppInstance().getStartData();
		if (startData == null) {
			MainApp.getAppInstance().setStartDataObservable(new MeFragment.StartDataObservable() {
				@Override
				public void updateStartData(StartResponce startData) {
					setRejectPhoneTextView(startData);
				}
			});
			MainApp.getAppInstance().loadStartData();
		} else {
			setRejectPhoneTextView(startData);
		}
	}

	/**
	 * Spaces in the phone are replaced with hyphens, which keeps the length the same. The coloured
	 * span then starts at formatted length minus phone length and covers the phone, assuming the
	 * template ends with it. Example: "Service: %s" with "400 123" gives "Service: 400-123",
	 * length 16, minus 7, start 9.
	 */
	private void setRejectPhoneTextView(final StartResponce startData) {
		String rejectPhoneName = getString(R.string.reject_customer_phone);
		String rejectPhone = startData.getCustomerPhone().replace(" ", "-");
		rejectPhoneName = String.format(rejectPhoneName, rejectPhone);
		SpannableStringBuilder ss = new SpannableStringBuilder(rejectPhoneName);
		int start = rejectPhoneName.length()-startData.getCustomerPhone().length();
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EF485A")), start, rejectPhoneName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		TextView rejectPhoneTV = (TextView) findViewById(R.id.reject_phone);
		rejectPhoneTV.setText(ss);
		rejectPhoneTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials the number as received, spaces included, not the hyphenated text.
				Util.callPhone(context, startData.getCustomerPhone());
			}
		});
	}
	
	/**
	 * Runs when the countdown ends or was already zero; the text view argument is not read.
	 */
	void timeEnd(TextView tv) {
		// 过了物流时间，隐藏提交物流单号
		findViewById(R.id.layout_delivery).setVisibility(View.GONE);
	};
	/**
	 * Rebuilds one row per return price. Row ids are 0 to n-1, and each name gets a colon
	 * appended.
	 */
	private void updateActionsView(ReturnGoodsDetailResponce responce){
		actionLayout.removeAllViews();
		
		int total = responce.getReturnPrice().size();
		for (int i = 0; i<total; i++) {
			RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.return_price_item, null);
			view.setId(i);
			actionLayout.addView(view);
			String rtname = responce.getReturnPrice().get(i).getName();
			String rtprice = responce.getReturnPrice().get(i).getPrice();
			((TextView)view.findViewById(R.id.tv_rt_name)).setText(rtname.concat(":"));
			TextView tvPrice = (TextView)view.findViewById(R.id.tv_rt_pice);
			setTextViewSpannabel(tvPrice, rtprice);
		}
	}
	
	/**
	 * Shrinks everything from the first dot to the end to 10 dip. Example: "12.50" gives end 2, so
	 * ".50" is small and "12" keeps the default size. With no dot (-1) or a leading dot (0) the
	 * text is set unchanged.
	 */
	private void setTextViewSpannabel(TextView tvPrice,String str){
		
		SpannableStringBuilder ss = new SpannableStringBuilder(str);
		int end = str.indexOf(".");
		if(end<=0){
			tvPrice.setText(ss);
			return;
		}
		ss.setSpan(new AbsoluteSizeSpan(10, true), end, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvPrice.setText(ss);
	}
	
	/**
	 * The invoice title is shown only when isInvoice is 1. The remark falls back to the same
	 * placeholder string when empty.
	 */
	private void updateRemakView(ReturnGoodsDetailResponce data) {
		((TextView)findViewById(R.id.tv_pay)).setText(data.getPayName());
		((TextView)findViewById(R.id.tv_send_time)).setText(data.getBestTime());
		((TextView)findViewById(R.id.tv_invoice)).setText(data.getIsInvoice()==1?data.getInvoiceTitle():getString(R.string.bill_type_null));
		((TextView)findViewById(R.id.tv_remark)).setText(!TextUtils.isEmpty(data.getRemark())?data.getRemark():getString(R.string.bill_type_null));

	}

	
	// 退货的商品数据
	private void updateGoodsView(ReturnGoodsDetailResponce responce) {
		// Clears the container so repeated updates show one goods row, not a growing list.
		dynamicLayout.removeAllViews();
		final ReturnGoodsDetailResponce.ReturnGoodsData data = responce.getGoods();
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.userorder_gs_view, null);
		view.setId(0);
		dynamicLayout.addView(view);
		view.findViewById(R.id.gs_line).setVisibility(View.GONE);
		
		ImageView gs_img_iv = (ImageView) view.findViewById(R.id.imageView1);
		TextView gs_flag_tv = (TextView) view.findViewById(R.id.txt_unsale);
		TextView goods_name_tv = (TextView) view.findViewById(R.id.goods_name_tv);
		TextView goods_price_tv = (TextView) view.findViewById(R.id.goods_price_tv);
		goods_price_tv.setVisibility(View.GONE);

		// setAlpha takes 0 to 255, so 76 makes the badge background partly transparent.
		view.findViewById(R.id.txt_unsale).getBackground().setAlpha(76); 
		String gsName = "";
		if (!Util.isEmpty(data.getGoodsName())) {
			gsName = data.getGoodsName();
		}
		
		// The badge is visible only when isSale is 0.
		gs_flag_tv.setVisibility(data.getIsSale()==0?View.VISIBLE:View.GONE);
		goods_name_tv.setText(gsName);
		goods_name_tv.invalidate(); // 重新渲染
		
		APIManager.loadUrlImage2(data.getImgUrl(), gs_img_iv);
		goods_price_tv.setText(Util.floatTrans(Float.valueOf(data.getPrice()))+context.getString(R.string.gs_yuan));
		((TextView)view.findViewById(R.id.goods_num_tv)).setText(data.getNum());
		
		if(!TextUtils.isEmpty(data.getSkuSize())){
			((TextView)view.findViewById(R.id.goods_size_tv)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.goods_size_tv)).setText(data.getSkuSize());
		}
		if(!TextUtils.isEmpty(data.getColor())){
			((TextView)view.findViewById(R.id.goods_color_tv)).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.goods_color_tv)).setText(data.getColor());
		}
		
		// A tap opens the goods detail only when isSale is 1, passing the goods id and a source
		// label. SINGLE_TOP reuses an instance that is already on top.
		view.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				if (data.getIsSale() == 1) {
					Intent intent = new Intent(RejectDetailActivity.this.context, GoodsDetailActivity.class);
					intent.putExtra("GoodsDetailActivity_gsId", data.getGoodsId());
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("fromPage", "退货详情页");
					RejectDetailActivity.this.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Marks which steps get the highlighted look. An active step (1) is marked only when the next
	 * step is inactive (0), and size-2 >= w keeps w+1 in range. An error step (2) is always
	 * marked. Example: [1,1,0,0,0] marks only index 1; [1,1,1,1,1] marks none, since the last step
	 * has no successor. Flags are only set to true, never cleared.
	 */
	private void setShowStatus(List<ReturnGoodsDetailResponce.StatusData> status){
		int size = status.size();
		for(int w=0; w<size; w++){
			ReturnGoodsDetailResponce.StatusData ss = status.get(w);
			if(1 == ss.getActivate()){
				if(size-2 >= w && status.get(w+1).getActivate() == 0){
					ss.setShowStatus(true);
				}
			}else if(2 == ss.getActivate()){
				ss.setShowStatus(true);
			}
		}
	}
	// 3.退货进度
	private void updateStatusView(ReturnGoodsDetailResponce responce) {
		if(responce !=null)
		{
			final List<ReturnGoodsDetailResponce.StatusData> status = responce.getStatus();
			if(status !=null){
				setShowStatus(status);
			final RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.layout_status_name);
			// Labels are recreated on every call, so the old ones are removed first.
			statusLayout.removeAllViews();
			
			
			/** 申请退货 */
			
			final TextView statusText1 = new TextView(context);
			statusText1.setGravity(Gravity.CENTER_VERTICAL);
			final ReturnGoodsDetailResponce.StatusData status1 = status.get(0);
			statusText1.setText(status1.getStatusName());
			final ImageView statusIcon1= (ImageView) findViewById(R.id.iv_status1);
			final TextView statusLine1= (TextView) findViewById(R.id.tv_line1);
			// Posted so the icon has been laid out before its position is read. The left padding
			// centres the label under the icon: icon left + half icon width - half text width.
			// Example: left 100, width 40, text 60 gives 100+20-30 = 90.
			statusIcon1.post(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Rect anchorsRect = new Rect();
					statusIcon1.getGlobalVisibleRect(anchorsRect);
					float tvWidth = statusText1.getPaint().measureText(status1.getStatusName());
					statusText1.setPadding((int) (anchorsRect.left+statusIcon1.getWidth()/2-tvWidth/2), 0,0, 0);
				}
			});
			int status1Activate = status1.getActivate();
			// A reached step is highlighted only if setShowStatus marked it; otherwise it shows
			// the check icon in the plain style.
			if (status1Activate == 1) {
				statusLine1.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
				if(status1.isShowStatus()){
					statusIcon1.setImageResource(R.drawable.process_application);
					statusText1.setTextColor(Color.parseColor("#FACB23"));
					statusText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				}else{
					statusIcon1.setImageResource(R.drawable.return_check);
					statusText1.setTextColor(Color.parseColor("#4c4c4c"));
					statusText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				}
			} else if (status1Activate == 2) {
				statusIcon1.setImageResource(R.drawable.process_no);
				statusLine1.setBackgroundColor(Color.parseColor("#ff4c4c"));
				statusText1.setTextColor(Color.parseColor("#ff4c4c"));
				statusText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			} else {
				statusIcon1.setImageResource(R.drawable.return_default);
				statusLine1.setBackgroundColor(Color.parseColor("#dbdbd9")); 
				statusText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				statusText1.setTextColor(Color.parseColor("#9b9b99"));
			}
			statusLayout.addView(statusText1);
			
			/** 审核退货 */
			
			final TextView statusText2 = new TextView(context);
			statusText2.setGravity(Gravity.CENTER_VERTICAL);
			final ImageView statusIcon2= (ImageView) findViewById(R.id.iv_status2);
			final TextView statusLine2= (TextView) findViewById(R.id.tv_line2);
			final ReturnGoodsDetailResponce.StatusData status2 = status.get(1);
			statusIcon2.post(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Rect anchorsRect = new Rect();
					statusIcon2.getGlobalVisibleRect(anchorsRect);
					float tvWidth = statusText2.getPaint().measureText(status2.getStatusName());
					statusText2.setPadding((int) (anchorsRect.left+statusIcon2.getWidth()/2-tvWidth/2), 0,0, 0);
				}
			});
			statusText2.setText(status2.getStatusName());
			int status2Activate = status2.getActivate();
			if (status2Activate == 1) {
				statusLine2.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
				if(status2.isShowStatus()){
					statusIcon2.setImageResource(R.drawable.process_ok);
					statusText2.setTextColor(Color.parseColor("#facb23"));
					statusText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				}else{
					statusIcon2.setImageResource(R.drawable.return_check);
					statusText2.setTextColor(Color.parseColor("#4c4c4c"));
					statusText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				}
				// Reaching the review step shows the contact section.
				findViewById(R.id.layout_users).setVisibility(View.VISIBLE);
				
			} else if (status2Activate == 2) {
				statusIcon2.setImageResource(R.drawable.process_no);
				statusLine2.setBackgroundColor(Color.parseColor("#ff4c4c")); 
				statusText2.setTextColor(Color.parseColor("#ff4c4c"));
				statusText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			} else {
				statusIcon2.setImageResource(R.drawable.return_default);
				statusLine2.setBackgroundColor(Color.parseColor("#dbdbd9")); 
				statusText2.setTextColor(Color.parseColor("#9b9b99"));
				statusText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
			}
			statusLayout.addView(statusText2);
			
			/** 待商家发货 */
			final TextView statusText3 = new TextView(context);
			statusText3.setGravity(Gravity.CENTER_VERTICAL);
			final ReturnGoodsDetailResponce.StatusData status3 = status.get(2);
			statusText3.setText(status3.getStatusName());
			final ImageView statusIcon3= (ImageView) findViewById(R.id.iv_status3);
			final TextView statusLine3 = (TextView) findViewById(R.id.tv_line3);
			statusIcon3.post(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Rect anchorsRect = new Rect();
					statusIcon3.getGlobalVisibleRect(anchorsRect);
					float tvWidth = statusText3.getPaint().measureText(status3.getStatusName());
					statusText3.setPadding((int) (anchorsRect.left+statusIcon3.getWidth()/2-tvWidth/2), 0,0, 0);
				}
			});
			int status3Activate = status.get(2).getActivate();
			if (status3Activate == 1){
				statusLine3.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
				if(status3.isShowStatus()){
					statusIcon3.setImageResource(R.drawable.process_send);
					statusText3.setTextColor(Color.parseColor("#facb23"));
					statusText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				}else{
					statusIcon3.setImageResource(R.drawable.return_check);
					statusText3.setTextColor(Color.parseColor("#4c4c4c"));
					statusText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

				}
				findViewById(R.id.layout_users).setVisibility(View.VISIBLE);
			} else if (status3Activate == 2) {
				statusIcon3.setImageResource(R.drawable.process_no);
				statusLine3.setBackgroundColor(Color.parseColor("#ff4c4c"));
				statusText3.setTextColor(Color.parseColor("#ff4c4c"));
				statusText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			} else {
				statusIcon3.setImageResource(R.drawable.return_default);
				statusLine3.setBackgroundColor(Color.parseColor("#dbdbd9")); 
				statusText3.setTextColor(Color.parseColor("#9b9b99"));
				statusText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

			}
			
			/*
			 * 第二步已激活时显示提交物流单号区域
			 * */
			if(status2Activate == 1 && status3Activate == 1){
				
				findViewById(R.id.layout_delivery).setVisibility(View.VISIBLE);
				findViewById(R.id.delivery_line).setVisibility(View.VISIBLE);
				
			}else if(status2Activate == 1 && status3Activate == 2){
				
				findViewById(R.id.layout_delivery).setVisibility(View.VISIBLE);
				findViewById(R.id.delivery_line).setVisibility(View.VISIBLE);
				
			}else if(status2Activate == 1 && status3Activate == 0){
				
				findViewById(R.id.layout_delivery).setVisibility(View.VISIBLE);
				findViewById(R.id.delivery_line).setVisibility(View.VISIBLE);
				
			}else{
				findViewById(R.id.layout_delivery).setVisibility(View.GONE);
				findViewById(R.id.delivery_line).setVisibility(View.GONE);
			}
			// An expired deadline hides the form again, overriding the branches above and undoing
			// any re-show after timeEnd.
			if (!TextUtils.isEmpty(responce.getSubmitTime()) && Integer.valueOf(responce.getSubmitTime()) <= 0) {
				findViewById(R.id.layout_delivery).setVisibility(View.GONE);
			}
			statusLayout.addView(statusText3);
			

			/* 待商家收货     */
			final TextView statusText4 = new TextView(context);
			final ReturnGoodsDetailResponce.StatusData status4 = status.get(3);
			statusText4.setGravity(Gravity.CENTER_VERTICAL);
			final ImageView statusIcon4= (ImageView) findViewById(R.id.iv_status4);
			final TextView statusLine4= (TextView) findViewById(R.id.tv_line4);
			statusIcon4.post(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Rect anchorsRect = new Rect();
					statusIcon4.getGlobalVisibleRect(anchorsRect);
					float tvWidth = statusText4.getPaint().measureText(status4.getStatusName());
					statusText4.setPadding((int) (anchorsRect.left+statusIcon4.getWidth()/2-tvWidth/2), 0,0, 0);
				}
			});
			statusText4.setText(status4.getStatusName());
			int status4Activate = status4.getActivate();
			// Reaching step four hides both the delivery form and the contact section, whatever
			// the earlier steps set.
			if (status4Activate == 1) {
				statusLine4.setBackgroundColor(getResources().getColor(R.color.yellow_bg));
				if(status4.isShowStatus()){
					statusIcon4.setImageResource(R.drawable.process_take);
					statusText4.setTextColor(Color.parseColor("#facb23"));
					statusText4.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				}else{
					statusIcon4.setImageResource(R.drawable.return_check);
					statusText4.setTextColor(Color.parseColor("#4c4c4c"));
					statusText4.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

				}
				findViewById(R.id.layout_delivery).setVisibility(View.GONE);
				findViewById(R.id.layout_users).setVisibility(View.GONE);
			/**	状态异常 */
			} else if (status4Activate == 2) {
				statusIcon4.setImageResource(R.drawable.process_notake);
				statusLine4.setBackgroundColor(Color.parseColor("#ff4c4c"));
				statusText4.setTextColor(Color.parseColor("#ff4c4c"));
				statusText4.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				// An error at step four shows the contact section again.
				findViewById(R.id.layout_users).setVisibility(View.VISIBLE);
			} else {
				statusIcon4.setImageResource(R.drawable.return_default);
				statusLine4.setBackgroundColor(Color.parseColor("#dbdbd9")); 
				statusText4.setTextColor(Color.parseColor("#9b9b99"));
				statusText4.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
			}
			statusLayout.addView(statusText4);
			
			/* 退款     */
			 
			final TextView statusText5 = new TextView(context);
			final ReturnGoodsDetailResponce.StatusData status5 = status.get(4);
			statusText5.setGravity(Gravity.CENTER_VERTICAL);
			final ImageView statusIcon5= (ImageView) findViewById(R.id.iv_status5);
			statusIcon5.post(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Rect anchorsRect = new Rect();
					statusIcon5.getGlobalVisibleRect(anchorsRect);
					float tvWidth = statusText5.getPaint().measureText(status5.getStatusName());
					statusText5.setPadding((int) (anchorsRect.left+statusIcon5.getWidth()/2-tvWidth/2), 0,0, 0);
					// The label row is made visible only from inside this last posted task, after
					// its padding has been set.
					statusLayout.setVisibility(View.VISIBLE);
				}
			});
			statusText5.setText(status5.getStatusName());
			int status5Activate = status5.getActivate();
			// Reaching the last step hides the form and the contact section.
			if (status5Activate == 1) {
				statusIcon5.setImageResource(R.drawable.process_refund);
				statusText5.setTextColor(Color.parseColor("#facb23"));
				statusText5.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				findViewById(R.id.layout_delivery).setVisibility(View.GONE);
				findViewById(R.id.layout_users).setVisibility(View.GONE);
			/**	状态异常 */
			} else if (status5Activate == 2) {
				statusIcon5.setImageResource(R.drawable.process_no);
				statusText5.setTextColor(Color.parseColor("#ff4c4c"));
				statusText5.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				findViewById(R.id.layout_users).setVisibility(View.GONE);
			} else {
				statusIcon5.setImageResource(R.drawable.return_default);
				statusText5.setTextColor(Color.parseColor("#9b9b99"));
				statusText5.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
			}
			statusLayout.addView(statusText5);
			}
		}
	}
	/**
	 * When a tracking number already exists, the button switches to the change label; otherwise it
	 * keeps its layout text.
	 */
	private void updateReturnBtnText(ReturnGoodsDetailResponce responce){
		if(!StringUtils.isEmpty(responce.getDeliveryInnerNo())){
			((TextView)findViewById(R.id.btn_return)).setText(getResources().getString(R.string.reject_changed));
		}
	}
	/*
	 * 退货物流信息
	 */
	@SuppressLint("InlinedApi")
	void updateDeliveryInfo(final ReturnGoodsDetailResponce responce) { 
		// Runs only when showDelivery is non-zero. With no steps it shows the alternate button and
		// hides the list. Otherwise it adds one row per step. Any exception is caught and printed,
		// leaving the views as far as they got.
		try {
			if (responce.getShowDelivery() != 0) {
				final View us_delivery_view = findViewById(R.id.us_delivery);
				us_delivery_view.setVisibility(View.VISIBLE);
				if (responce.getStep() == null || responce.getStep().size() == 0) {
					((LinearLayout) us_delivery_view.findViewById(R.id.ll_no_wuliu)).setVisibility(View.GONE);
					((TextView) us_delivery_view.findViewById(R.id.btn_dev_detail)).setVisibility(View.GONE);
					((TextView) us_delivery_view.findViewById(R.id.btn_dev_detail_no)).setVisibility(View.VISIBLE);
					((LinearLayout) us_delivery_view.findViewById(R.id.layout_step)).setVisibility(View.GONE);
					us_delivery_view.findViewById(R.id.line_no_wuliu).setVisibility(View.GONE);
				} else {
					// Always true here, since the null case is handled above.
					if (responce.getStep() != null) {
						((LinearLayout) us_delivery_view.findViewById(R.id.ll_no_wuliu)).setVisibility(View.GONE);
						((TextView) us_delivery_view.findViewById(R.id.btn_dev_detail)).setVisibility(View.VISIBLE);
						((LinearLayout) us_delivery_view.findViewById(R.id.layout_step)).setVisibility(View.VISIBLE);
						us_delivery_view.findViewById(R.id.line_no_wuliu).setVisibility(View.GONE);
						step_layout = (LinearLayout) us_delivery_view.findViewById(R.id.layout_step);
						List<ReturnGoodsDetailResponce.StepData> step = responce.getStep();
						int step_size = step.size();
						for (int i = 0; i < step_size; i++) {
							ReturnGoodsDetailResponce.StepData stepData = step.get(i);
							View view = View.inflate(RejectDetailActivity.this, R.layout.userorder_step, null);
							// Every row after the first uses the plain dot image in the middle.
							if (i > 0) { 
								((ImageView) view.findViewById(R.id.img_mid)).setImageResource(R.drawable.detl_wl_point);
							}
							TextView wenbenbg = (TextView) view.findViewById(R.id.tv_time);
							TextView itemtv = (TextView) view.findViewById(R.id.tv_name);
							// Example with three steps: row 0 is highlighted and has no top
							// connector, row 1 gets the shaded background, and row 2 has no bottom
							// connector.
							if (i == 0) {
								wenbenbg.setTextColor(Color.parseColor("#ef485a"));
								itemtv.setTextColor(Color.parseColor("#ef485a"));
								view.findViewById(R.id.img_top).setVisibility(View.INVISIBLE);
							}
							if (i == step_size - 1) {
								view.findViewById(R.id.img_bottom).setVisibility(View.INVISIBLE);
							}
							if (i % 2 == 1) {
								view.setBackgroundColor(Color.parseColor("#f9f8f8"));
							}
							wenbenbg.setText(stepData.getTimes());
							itemtv.setText(stepData.getText());
							step_layout.addView(view);
						}
						final TextView btnDevDetail = (TextView) us_delivery_view.findViewById(R.id.btn_dev_detail);
						// Each tap flips the step list between shown and hidden and swaps the
						// arrow drawable to match.
						btnDevDetail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (step_layout.getVisibility() == View.GONE) {
									step_layout.setVisibility(View.VISIBLE);
									btnDevDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_off, 0);
								} else {
									step_layout.setVisibility(View.GONE);
									btnDevDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_on, 0);
								}
							}
						});
						// Sets the starting state: collapsed with the expand arrow, or left open
						// with a smooth scroll to the delivery section one second later.
						if (!isShowScroll) {
							step_layout.setVisibility(View.GONE);
							btnDevDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detl_wl_on, 0);
						} else {
							step_layout.postDelayed(new Runnable() {
								@Override
								public void run() {
									((ScrollView)findViewById(R.id.scrollView1)).setSmoothScrollingEnabled(true);
									((ScrollView) (findViewById(R.id.scrollView1))).smoothScrollTo(0, us_delivery_view.getTop());
								}
							}, 1000);
						}

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The flag is set before the dialog opens. This URL starts from JsonRequest.HOST, while the
	 * others use APIManager.HTTPS, and the values are appended as given.
	 */
	private void loadDelivery(String dno){
		submit=true;
		initLoadDialog();
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST)
		.append("m=returnGoods&a=deliveryNo")
		.append("&return_no=").append(returnNo)
		.append("&delivery_no=").append(dno)
		.append("&logistics_company_id=").append(logisticsCompanyId);
		JsonRequest.get(this, sb.toString(), new FastJsonHttpResponseHandler<BaseResponce>(
				this, BaseResponce.class) {
			@Override
			public void onSuccess(int responseCode, Header[] headers,
					BaseResponce responce) {
				handleDeliveryResponse(responseCode, headers, responce);
			}
			
			@Override
			public void onFailure(int responseCode, Header[] headers,
					String errorResponse, Throwable e) {
				  // On failure the flag and dialog are cleared so the user can submit again.
				  submit=false;
				  closeLoadDialog();
			}

			public void handleDeliveryResponse(int responseCode, Header[] headers,
					BaseResponce responce) {
				// The server message is shown either way. On success the submit flag and dialog
				// stay until loadData(true) returns; otherwise they are cleared here.
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				if (responce != null) {
					Toast.makeText(context, responce.getMessage(),Toast.LENGTH_SHORT).show();
					if (responce.success()) {
						 loadData(true);
						 return;
					}
					submit=false;
				  closeLoadDialog();
				}
			}
		});
	}
	 
	/**
	 * Does nothing when no dialog was created or it is already dismissed.
	 */
	private void closeLoadDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	/**
	 * Uses the tracking field's window token to close the soft keyboard.
	 */
	void hideKeyB() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtDelivery.getWindowToken(), 0);
	}
	
	/**
	 * 24 * 3600 = 86400, the number of seconds in a day; time_hour is the seconds in an hour.
	 */
	static final int time_day = 24 * 3600;
	static final int time_hour = 3600;

}
