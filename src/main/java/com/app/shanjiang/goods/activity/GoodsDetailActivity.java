/*
 * Shows one goods item. loadGoods builds the goods-detail request from the intent, showGoods
 * parses the reply into goods, detail and item and fills the views, and onClick routes the share,
 * spec, bask, customer-service, favourite and buy buttons. These three fields are shared by every
 * step, and onClick passes clicks to the superclass until detail is set. item is the pending order
 * line that the spec dialog fills; it is replaced by a new one after each confirmed purchase.
 * Favouriting needs a login and is retried automatically when LoginActivity returns OK.
 */
package com.app.shanjiang.goods.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.GsDetailImgAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataGoodsDetail;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.goods.viewmodel.GoodsDetailViewModel;
import com.app.shanjiang.main.ImagesActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderItemView;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.ShowOrderActivity;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.ConsultSourceBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.util.UMLouDou;
import com.app.shanjiang.view.HorizontalListView;
import com.qiyukf.unicorn.api.ProductDetail;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品详情：图片、价格、规格选择、收藏、分享、客服、搭配购和购买
 */
public class GoodsDetailActivity extends SwipeBackBaseActivity {

	/** 客服联系方式：电话和在线客服都有 / 只有电话 / 只有在线客服 */
	public enum KEFU_CONTACT_TYPE {
		/**
		 * contactService picks the type: PHONE_IM offers a choice of chat or call, PHONE dials
		 * directly, and IM opens the chat.
		 */
		PHONE_IM, PHONE, IM
	}

	/**
	 * Request code for the login started by changeFavorite; onActivityResult matches it to retry
	 * the favourite change.
	 */
	private static final int LOGIN_FAV = 1;
	/**
	 * Page name sent as the fromPage extra to OrderNewActivity and passed to
	 * MainApp.consultService.
	 */
	private static final String FROM_PAGE = "商品详情页";

	/**
	 * Id of the goods shown, taken from the intent extra or, when that is absent, from MainApp's
	 * temporary goods.
	 */
	private String gsId;
	private DataGoodsDetail detail;
	private DataGoods goods;
	private OrderItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_view);
		// All six buttons route to this activity's onClick; they are clickable before data
		// arrives, but those clicks fall through to the superclass.
		for (int id : new int[]{R.id.gs_share_tv, R.id.gs_spec_tv, R.id.gs_bask_tv, R.id.gs_kefu_tv, R.id.gs_fav_tv, R.id.gs_buy_tv}) {
			findViewById(id).setOnClickListener(this);
		}
		TextView marketPrice = (TextView) findViewById(R.id.gs_market_price_tv);
		// Strikes through the market price; the anti-alias flag is kept because setFlags replaces
		// every paint flag.
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		loadGoods(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras, and the same activity reloads
		// for the new goods id.
		setIntent(intent);
		loadGoods(intent);
	}

	private void loadGoods(Intent intent) {
		gsId = intent.getStringExtra("GoodsDetailActivity_gsId");
		DataGoods tmp = MainApp.getAppInstance().getTmpDataGoods();
		if (gsId == null && tmp != null) { // 列表页点击时商品放在 MainApp 中
			gsId = tmp.gsId;
		}
		// The page-show event names its source as the shop label when fromMall is true, otherwise
		// as the fromPage extra.
		UMLouDou.goodsPageShow(this, intent.getBooleanExtra("fromMall", false) ? "商城" : intent.getStringExtra("fromPage"));
		StringBuilder url = new StringBuilder(JsonRequest.HOST).append("m=Goods&a=goodsDetail&goods_id=").append(gsId);
		String adSource = intent.getStringExtra("adSource");
		// ad_source is appended only when it is non-empty.
		if (!TextUtils.isEmpty(adSource)) {
			url.append("&ad_source=").append(adSource);
		}
		((CustomClipLoading) findViewById(R.id.loading)).beginLoading();
		// The loading indicator started above is completed on success and on both failure
		// callbacks.
		JsonRequest.get(this, url.toString(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				((CustomClipLoading) findViewById(R.id.loading)).loadingCompleted();
				// A result of 1 means success; any other value toasts the server's message and
				// fills nothing.
				if (json.optInt("result") == 1) {
					showGoods(json);
				} else {
					Toast.makeText(GoodsDetailActivity.this, json.optString("message"), Toast.LENGTH_SHORT).show();
				}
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

	private void onLoadFailed() {
		((CustomClipLoading) findViewById(R.id.loading)).loadingCompleted();
		Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
	}

	private void showGoods(JSONObject json) {
		// A null goods returns here, before detail and item are rebuilt.
		goods = ParseJsonData.parseDataGoodsItem(json.optJSONObject("data"));
		if (goods == null) {
			return;
		}
		detail = ParseJsonData.parseDataGoodsDetail(json);
		// Order matters: detail must exist before mainNormses and goodsPrice are set, and
		// newOrderItem reads both detail and goods.
		detail.mainNormses = ParseJsonData.parseDataGoodsNorms(json);
		// The selling price comes from the low price; the market price below comes from the high
		// price.
		detail.goodsPrice = Util.floatTrans(goods.gsLowPrice);
		item = newOrderItem();

		((TextView) findViewById(R.id.gs_name_tv)).setText(goods.gsName);
		((TextView) findViewById(R.id.gs_price_tv)).setText("\u00a5" + detail.goodsPrice);
		((TextView) findViewById(R.id.gs_market_price_tv)).setText("\u00a5" + Util.floatTrans(goods.gsHighPrice));
		// Sold out when state is 1 or 2 or stock is 0 or less. The disabled buy button is also
		// what showSpecDialog checks, so the spec button then does nothing as well.
		boolean sold = detail.state == 1 || detail.state == 2 || detail.gsStockNum <= 0;
		findViewById(R.id.gs_buy_tv).setEnabled(!sold);
		((TextView) findViewById(R.id.gs_buy_tv)).setText(sold ? "已售罄" : "立即购买");
		updateFavView();

		HorizontalListView images = (HorizontalListView) findViewById(R.id.gs_images);
		if (detail.imgUrl != null) {
			// The gallery height comes from getSpecialHeight applied to the screen width minus
			// 12dp.
			images.getLayoutParams().height = MainApp.getAppInstance().getSpecialHeight(
					MainApp.getAppInstance().getScreenWidth() - Util.dip2px(null, 12), null);
			// Tapping an image opens ImagesActivity at that position, with every image URL and the
			// goods id.
			images.setAdapter(new GsDetailImgAdapter(detail.imgUrl, this));
			images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(GoodsDetailActivity.this, ImagesActivity.class);
					intent.putExtra("ImagesActivity_index", position);
					intent.putExtra("ImagesActivity_thumbs", detail.imgUrl);
					intent.putExtra("ImagesActivity_gsId", gsId);
					startActivity(intent);
				}
			});
		}
		// The HTML detail is loaded only when non-empty, with no base URL.
		if (!TextUtils.isEmpty(detail.html)) {
			((WebView) findViewById(R.id.gs_detail_web)).loadDataWithBaseURL(null, detail.html, "text/html", "utf-8", null);
		}

		// The view model shares detail and item. Its callback opens CollocationActivity with the
		// main item, the detail, detail.normses[position] and the tapped bean, so position must be
		// a valid index into normses.
		new GoodsDetailViewModel(detail, item, this, new GoodsDetailViewModel.CollocationCallback() {
			@Override
			public void call(CollocationGoodsDetailBean bean, int position) {
				Intent intent = new Intent(GoodsDetailActivity.this, CollocationActivity.class);
				intent.putExtra("main_goods", item);
				intent.putExtra("goods_detail", detail);
				intent.putExtra("collocation_goods", detail.normses[position]);
				intent.putExtra("collocation_item", bean);
				startActivity(intent);
			}
		});
	}

	/**
	 * Copies the goods id. The thumbnail is the goods' small image, or the first gallery image
	 * when the small image is empty and the gallery has at least one entry.
	 */
	private OrderItem newOrderItem() {
		OrderItem orderItem = new OrderItem();
		orderItem.gsId = detail.gsId;
		orderItem.gsImgSmallUrl = TextUtils.isEmpty(goods.gsImgSmallUrl) && detail.imgUrl != null && detail.imgUrl.length > 0
				? detail.imgUrl[0] : goods.gsImgSmallUrl;
		return orderItem;
	}

	private void updateFavView() {
		TextView fav = (TextView) findViewById(R.id.gs_fav_tv);
		// Only isfav 1 counts as favourited. The text is the label followed by the count; for
		// example, isfav 1 with favCount 12 gives "已收藏 12".
		fav.setSelected(detail.isfav == 1);
		fav.setText((detail.isfav == 1 ? "已收藏 " : "收藏 ") + detail.favCount);
	}

	@Override
	public void onClick(View v) {
		// Before a successful load every click goes to the superclass, so no handler below meets a
		// null detail.
		if (detail == null) {
			super.onClick(v);
			return;
		}
		switch (v.getId()) {
			case R.id.gs_share_tv:
				new ShareDialog(this, false, 0, null, goods, null, 0, null, true).setBuyOnClickListener(this); // a bargain goods shares its bargain
				break;
			case R.id.gs_spec_tv:
			case R.id.gs_buy_tv:
			// Reaches this switch because the share dialog was given this activity as its buy
			// listener.
			case R.id.bargain_buy_btn: // the bargain share sheet's 立即购买
				showSpecDialog();
				break;
			case R.id.gs_bask_tv:
				Intent intent = new Intent(this, ShowOrderActivity.class);
				intent.putExtra("ShowOrderActivity_gsId", gsId);
				// Passes the goods' bask flag along with the id.
				intent.putExtra("ShowOrderActivity_isBask", detail.is_bask);
				startActivity(intent);
				break;
			case R.id.gs_kefu_tv:
				contactService();
				break;
			case R.id.gs_fav_tv:
				changeFavorite();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * 规格选择对话框，确定后加入购物车并进入结算
	 */
	private void showSpecDialog() {
		// A disabled buy button (sold out) stops here, so neither the spec button nor the buy
		// button opens a dialog.
		if (!findViewById(R.id.gs_buy_tv).isEnabled()) {
			return;
		}
		// OrderItemView fills item as the user picks a spec; a null view means there is nothing to
		// pick, and no dialog opens.
		OrderItemView itemView = new OrderItemView(this, detail.mainNormses, true, item, detail.sizeTableUrl, false);
		if (itemView.view == null) {
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.dialog_choose_attr);
		dialog.setContentView(R.layout.good_det_bg);
		Window window = dialog.getWindow();
		// Slides in as a full-width sheet anchored to the bottom of the screen.
		window.setWindowAnimations(R.style.anim_pop_bottombar);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout) dialog.findViewById(R.id.linearLayout1)).addView(itemView.view,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A specId below 0 means no spec is chosen yet; the dialog stays open and a hint
				// is shown.
				if (item.specId < 0) {
					Toast.makeText(GoodsDetailActivity.this, R.string.gs_choose_spec_hint, Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				// The chosen item is added to both the order list and the cart list before
				// checkout opens.
				MainApp.getAppInstance().addOrderList(item, true);
				MainApp.getAppInstance().addCartList(item, true);
				// Gives the next spec dialog a new OrderItem rather than the one just added.
				item = newOrderItem();
				Intent intent = new Intent(GoodsDetailActivity.this, OrderNewActivity.class);
				intent.putExtra("fromPage", FROM_PAGE);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	private void changeFavorite() {
		// When not logged in, opens the login with type 1 under LOGIN_FAV; onActivityResult calls
		// this method again after a successful login.
		if (!Util.getLoginStatus(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, LOGIN_FAV);
			return;
		}
		// Toggles the favourite: add when not favourited, otherwise delete. add is final because
		// the callback reads it.
		final boolean add = detail.isfav != 1;
		String url = JsonRequest.HOST + "m=Favorites&a=" + (add ? "add" : "del") + "&goods_id=" + gsId;
		JsonRequest.get(this, url, new FastJsonHttpResponseHandler<BaseBean>(this, BaseBean.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseBean bean) {
				if (bean == null) {
					return;
				}
				// Local state changes only on success; for example, adding with favCount 12 sets
				// isfav to 1 and favCount to 13. Any non-empty message is toasted whether or not
				// the call succeeded.
				if (bean.success()) {
					detail.isfav = add ? 1 : 0;
					detail.favCount += add ? 1 : -1;
					updateFavView();
				}
				if (!TextUtils.isEmpty(bean.getMessage())) {
					Toast.makeText(GoodsDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void contactService() {
		// Uses the pre-sale phone when present, otherwise the customer phone.
		final String phone = detail.phones != null && !TextUtils.isEmpty(detail.phones.preSalePhone)
				? detail.phones.preSalePhone : detail.customerPhone;
		// A kfShow of "1" enables online chat.
		boolean im = "1".equals(goods.kfShow);
		// No phone gives IM whatever kfShow says; a phone with chat gives PHONE_IM; a phone
		// without chat gives PHONE. For example, a phone present with kfShow "0" gives PHONE.
		KEFU_CONTACT_TYPE type = TextUtils.isEmpty(phone) ? KEFU_CONTACT_TYPE.IM
				: im ? KEFU_CONTACT_TYPE.PHONE_IM : KEFU_CONTACT_TYPE.PHONE;
		if (type == KEFU_CONTACT_TYPE.PHONE_IM) {
			new AlertDialog.Builder(this).setItems(new String[]{"在线客服", "电话客服"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Entry 0 is online chat and entry 1 is the phone call.
					if (which == 0) {
						toChat();
					} else {
						Util.callPhone(GoodsDetailActivity.this, phone);
					}
				}
			}).show();
		} else if (type == KEFU_CONTACT_TYPE.PHONE) {
			Util.callPhone(this, phone);
		} else {
			toChat();
		}
	}

	private void toChat() {
		// The consult source carries the goods' group, staff and shop ids.
		ConsultSourceBean source = new ConsultSourceBean();
		source.setGroupId(goods.groupId);
		source.setStaffId(goods.staffId);
		source.setShopId(goods.shopId);
		ProductDetail product = new ProductDetail.Builder()
				.setTitle(goods.gsName)
				.setDesc(detail.introduceDec)
				.setPicture(item.gsImgSmallUrl)
				.setNote(detail.supplierName == null ? "\u00a5" + detail.goodsPrice : detail.supplierName)
				.setShow(1)
				.setAlwaysSend(true)
				.create();
		MainApp.consultService(this, null, FROM_PAGE, product, source);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Retries only after a successful login with the goods already loaded; a cancelled login
		// does nothing.
		if (requestCode == LOGIN_FAV && resultCode == RESULT_OK && detail != null) {
			changeFavorite();
		}
	}
}
