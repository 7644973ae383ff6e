/*
 * Builds and shows a bottom or centred dialog that lists share platforms in a grid, then shares
 * either a goods item or a special-sale list through ShareSDK to WeChat friends, WeChat Moments,
 * QQ, QZone, Sina Weibo or SMS. The constructor fills the grid data and wires the tap handler,
 * which turns the tapped cell into a platform index and calls one of the two clickMethod
 * overloads. For a bargain item that is not yet in bargain state, a server request first fetches
 * the bargain link. The clickMethod overloads fill the shared fields title, content,
 * share_content, activeUrl, goods_id and item_type, which showShare, showSpShare and shareSuccess
 * read afterwards, so those fields must be set before the helpers run. Platform results go through
 * shareHandler for toasts and callBack.shareState, missing-app errors go through isExsitHandler,
 * and each completed share is reported to the server by shareSuccess.
 */
package com.app.shanjiang.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.BargainLogBean;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * One instance holds the data of the last share that clickMethod prepared; the goods overload
 * numbers platforms from 0 to 5, and the special-list overload numbers them from 1 to 6.
 */
public class ShareDialog {

	Context context;
	/**
	 * Created in the constructor and shown at once; closeDialog dismisses it only while it is
	 * showing.
	 */
	Dialog shareDialog;


	/*弹出窗口显示的图标*/
	private int[] imgs;
	/*弹出窗口显示的文字*/
	private String[] strs;
	/*弹出窗口显示的信息*/
	ArrayList<HashMap<String, Object>> lstImageItem;
	/**
	 * Optional receiver for close, platform-choice and share-result events; every call on it in
	 * this class is null-checked except the type 2 onResult call.
	 */
	private ShareDialogCallBack callBack;
	/**
	 * Goods being shared; clickMethod and requestBargainLog write bargain and price fields back
	 * into this shared object.
	 */
	private DataGoods mDataGs;
	private DataSpeciallist mDataSp;
	/**
	 * Id sent as goods_id by shareSuccess; it is set from gsId or spId by whichever clickMethod
	 * overload ran last.
	 */
	private String goods_id;
	/**
	 * Sent as item_type by shareSuccess; only the special-list overload sets it, so a goods share
	 * reports the default 0 unless a special-list share ran earlier on this instance.
	 */
	private int item_type;
	// 就是要展示的文字
	private String title;
	// 要分享的内容
	private String content;
	// 特卖分享内容
	private String share_content;
	/**
	 * Link for a special-list share, taken from the list or built from its id in the special-list
	 * clickMethod.
	 */
	private String activeUrl;
	public ShareDialog(Context context, boolean showShares, int mGravity, int[] shareTypes,
					   DataGoods dataGs, DataSpeciallist dataSp, final int type, ShareDialogCallBack callBack) {
		// Builds and shows the dialog with bargain mode off by constructing a separate instance
		// through the nine-argument constructor; that instance owns the dialog and its listeners.
		new ShareDialog(context, showShares, mGravity, shareTypes, dataGs, dataSp, type, callBack, false);
	}

	/**
	 * shareTypes holds one-based platform codes (1 WeChat friends to 6 SMS) in display order; type
	 * 1 and 2 mark a pay-for-me share, type 3 an order share; mGravity 0 means bottom sheet,
	 * anything else centred.
	 */
	public ShareDialog(Context context, boolean showShares, int mGravity, int[] shareTypes,
					   DataGoods dataGs, DataSpeciallist dataSp, final int type, ShareDialogCallBack callBack, boolean bargainMode) {
		this.callBack = callBack;
		this.context = context;
		this.mDataGs = dataGs;
		this.mDataSp = dataSp;
		// 初始化弹出窗口中要显示的内容
		lstImageItem = new ArrayList<>();
		shareDialog = new Dialog(this.context, R.style.dialog);
		// With showShares the grid shows only the requested platforms; otherwise it shows all six,
		// with labels from the share_types array and icons in a fixed matching order.
		if (showShares) {
			getShowShares(shareTypes);
		} else {
			String[] shares = context.getResources().getStringArray(
					R.array.share_types);
			int[] sharesImgs = new int[] { R.drawable.sele_lg_icon_xl,
					R.drawable.sele_lg_icon_pyq, R.drawable.sele_lg_icon_qq,
					R.drawable.sele_lg_icon_qqzone,
					R.drawable.sele_lg_icon_weibo, R.drawable.sele_lg_icon_msg };
			// The loop indexes sharesImgs by the string array's index, so share_types must have at
			// most six entries.
			for (int i = 0; i < shares.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", sharesImgs[i]);// 添加图像资源的ID
				map.put("ItemText", shares[i]);// 按序号做ItemText
				lstImageItem.add(map);
			}
		}

		// The cast needs an Activity context; any other Context fails here with
		// ClassCastException.
		View layout = ((Activity) this.context).getLayoutInflater().inflate(
				R.layout.dlg_share, null);

		GridView gridview = (GridView) layout.findViewById(R.id.gridView);
		View shareTitleLayout = layout.findViewById(R.id.share_title_layout);
		TextView tvTitle = (TextView) shareTitleLayout.findViewById(R.id.title_name_tv);

		// In bargain mode, a goods item with sale type 4 replaces the title bar with one of two
		// panels: a price panel with a buy button once the user is already bargaining, or a plain
		// info line otherwise.
		if (bargainMode) {
			final View mShareBargainLayout = layout.findViewById(R.id.bargain_layout);
			TextView tv_bargain_price_info = (TextView) mShareBargainLayout.findViewById(R.id.bargain_price_info_tv);
			TextView tv_bargain_info = (TextView) layout.findViewById(R.id.bargain_info_tv);
			if (mDataGs != null) {
				if (isBargainType()) {
					shareTitleLayout.setVisibility(View.GONE);
					if (isBargain()) {
						mShareBargainLayout.setVisibility(View.VISIBLE);
						setBargainPriceInfoTextView(tv_bargain_price_info);
						// The buy button forwards to whatever listener setBuyOnClickListener holds
						// at click time, so the listener may be set after the dialog is built.
						mShareBargainLayout.findViewById(R.id.bargain_buy_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (onClickListener != null) {
									onClickListener.onClick(v);
								}
							}
						});
					} else {
						tv_bargain_info.setVisibility(View.VISIBLE);
						setBargainInfoOutTextView(tv_bargain_info);
					}
				}
			}
		}

		// Columns equal the platform count up to four and are capped at four, for example 3 codes
		// give 3 columns and 6 codes give 4 columns in two rows; with shareTypes null the layout's
		// own column count stays.
		if (shareTypes != null) {
			if (shareTypes.length < 5) {
				gridview.setNumColumns(shareTypes.length);
			} else {
				gridview.setNumColumns(4);
			}
		}
		// otherPay is read later by shareHandler to choose the pay-for-me toast over the
		// per-platform one.
		if (type == 1 || type == 2) { // 代付
			otherPay = true;
			tvTitle.setText("发送给朋友");
		}
		// Each map's ItemImage and ItemText values bind to the item layout's imageView and title
		// views.
		SimpleAdapter saImageItems = new SimpleAdapter(this.context,
				lstImageItem, R.layout.dlg_share_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
				R.id.imageView, R.id.title });
		gridview.setAdapter(saImageItems);
		shareDialog.setContentView(layout);
		Window window = shareDialog.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		// Transparency is applied only to the full six-platform grid.
		if (!showShares) {
			params.alpha = 0.9f;
		}// 透明度

		if (mGravity == 0) {
			window.setWindowAnimations(R.style.anim_pop_bottombar); // 添加动画
			window.setGravity(Gravity.BOTTOM);
		} else {
			window.setGravity(Gravity.CENTER);
		}
		// The dialog spans the full display width.
		params.width = ((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getWidth();
		// Listeners are wired only after show, because the close icon is looked up through the
		// shown dialog.
		if (shareDialog == null || !shareDialog.isShowing()) {
			shareDialog.show();

			View imageView = shareDialog.findViewById(R.id.imageView1);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					closeDialog();
				}
			});
			// Cancelling by back key or outside touch reports closeDialog to the callback without
			// going through closeDialog below.
			shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (callBack != null) {
						callBack.closeDialog();
					}
				}
			});

			// 添加选择监听
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Turns the grid position into a platform index; when showShares is set, the grid
				// position is first mapped through shareTypes, because the grid lists only the
				// chosen platforms.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Pay-for-me with a callback hands the choice back and shares nothing here;
					// for shareTypes {3,1}, tapping the first cell gives 3 - 1 = 2, the zero-based
					// QQ index.
					if (type == 1 && callBack != null) { // 代付
						position = shareTypes[position] - 1;
						callBack.onResult(position);
						closeDialog();
					} else {
						// Type 2 reports the zero-based index to the callback and then still
						// performs the share below with the already-mapped position.
						if (type == 2) {
							position = shareTypes[position] - 1;
							callBack.onResult(position);
						}
						if(mDataGs != null) {
							// Skipped for type 2 so that the position is not mapped twice; without
							// showShares the grid position already equals the zero-based index.
							if (showShares && type != 2) {
								position = shareTypes[position] - 1;
							}
							if(bargainMode) {
								// A bargain item whose user is not yet bargaining and which has no
								// bargain link is first registered on the server;
								// requestBargainLog then shares asynchronously with the returned
								// link.
								if (isBargainType() && !isBargain() && mDataGs.bargainUrl == null) {
									requestBargainLog(position, type);
								} else {
									clickMethod(context, position, mDataGs, mDataGs.gsDisplayType, type, bargainMode);
								}
							} else {
								clickMethod(context, position, mDataGs, mDataGs.gsDisplayType, type, bargainMode);
							}
						} else if(mDataSp != null) {
							//展示分享
							if(showShares){
								// The special-list overload expects one-based codes, so the raw
								// shareTypes code is passed, or the grid position plus one when
								// all six are shown.
								clickMethod(context, shareTypes[position], mDataSp, mDataSp.type);
							}else{
								clickMethod(context, position+1, mDataSp, mDataSp.type);
							}

						}
						// The dialog closes right after the tap, before any asynchronous request
						// or platform callback finishes.
						closeDialog();
					}
				}

			});
		}
	}

	/**
	 * Listener for the bargain panel's buy button; it may stay null, in which case the button does
	 * nothing.
	 */
	private View.OnClickListener onClickListener;

	/**
	 * 设置底框的button的监听按钮
	 *
	 * @param onClickListener
	 */
	public void setBuyOnClickListener(View.OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	/**
	 * Formats bargainText with the bargain count as {0} and price as {1}, then colours the first
	 * occurrence of each value; for the pattern "{0} friends cut it to {1}" with "3" and "59", the
	 * spans cover 0 to 1 and 22 to 24.
	 */
	private void setBargainInfoOutTextView(TextView textView) {
		MessageFormat mf=new MessageFormat(mDataGs.bargainText);
		String formatString = mf.format(new Object[] { mDataGs.bargainNum, mDataGs.bargainPrice});
		SpannableStringBuilder builder = new SpannableStringBuilder(formatString);
		// indexOf finds the first match anywhere in the formatted text, so a value that also
		// appears earlier in the pattern text colours that earlier spot; a value that does not
		// appear gives -1, which setSpan rejects.
		int start = formatString.indexOf(mDataGs.bargainNum);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f1148f")), start, start + mDataGs.bargainNum.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		int start1 = formatString.indexOf(mDataGs.bargainPrice);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f1148f")), start1, start1 +
				mDataGs.bargainPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Same colouring as the info line, but using the current-bargain text, count and price that
	 * requestBargainLog may have refreshed.
	 */
	private void setBargainPriceInfoTextView(TextView textView) {
		MessageFormat mf=new MessageFormat(mDataGs.cBargainText);
		String formatString = mf.format(new Object[] { mDataGs.cBargainNum, mDataGs.cBargainPrice });
		SpannableStringBuilder builder = new SpannableStringBuilder(formatString);
		int start = formatString.indexOf(mDataGs.cBargainNum);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f1148f")), start, start + mDataGs.cBargainNum.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		int start1 = formatString.indexOf(mDataGs.cBargainPrice);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f1148f")), start1, start1 +
				mDataGs.cBargainPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Sale type 4 is the bargain sale type; this reads mDataGs, so callers check it for null
	 * first.
	 */
	private boolean isBargainType() {
		// 4 砍价
		return mDataGs.gsSaleType == 4;
	}

	private boolean isBargain() {
		return mDataGs.bargain;
	}

	/**
	 * position and type are captured so the share can resume once the server answers; on failure
	 * or a non-success response nothing is shared.
	 */
	private void requestBargainLog(final int position, final int type) {
		StringBuffer sb = new StringBuffer();
		// GET query on JsonRequest.HOST naming the bargain action with the goods id, spec id and
		// quantity.
		sb.append(JsonRequest.HOST).append("m=Goods&a=bargain");
		sb.append("&goods_id=").append(mDataGs.gsId);
		sb.append("&spec_id=").append(mDataGs.cBargainSpecId);
		sb.append("&num=").append(mDataGs.cBargainGoodsNum);
		JsonRequest.get(context, sb.toString(),
				new FastJsonHttpResponseHandler(context, BargainLogBean.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, Object object) {
						handleBargainLog(statusCode, headers, (BargainLogBean) object);
					}

					public void handleBargainLog(int arg0, Header[] arg1, BargainLogBean response) {
						// The returned link and texts are written into the shared goods object, so
						// later taps take the direct clickMethod path because bargain is now true.
						if(response != null && response.success()) {
							// 更新砍价参与地址
							mDataGs.bargainUrl = response.getBargainUrl();
							mDataGs.cBargainText = response.getCBargainText();
							mDataGs.cBargainNum = response.getCBargainNum();
							mDataGs.cBargainPrice = response.getCBargainPrice();

							// 明确为砍价状态
							mDataGs.bargain = true;
							// bargainMode is forced to true so that clickMethod picks the bargain
							// title, text and link.
							clickMethod(context, position, mDataGs, mDataGs.gsDisplayType, type, true);
						}
					}
				});
	}

	/**
	 * position is a zero-based platform index (0 WeChat friends, 1 Moments, 2 QQ, 3 QZone, 4
	 * Weibo, 5 SMS); other values only refresh the shared fields.
	 */
	public void clickMethod(Context context, int position, final DataGoods dataGs, final int displayType,
							final int type, boolean bargainMode) {
		this.context = context;
		this.mDataGs = dataGs;
		// 为分享记录
		goods_id = mDataGs.gsId;

		// cutPrice is a string; a non-numeric value makes Float.parseFloat throw
		// NumberFormatException.
		float cutPrice = 0;
		if(!Util.isEmpty(mDataGs.cutPrice)) {
			cutPrice = Float.parseFloat(mDataGs.cutPrice);
		}
		// 最低价
		float lowPrice = mDataGs.gsLowPrice - Math.abs(cutPrice);

		// 就是要展示的文字
		title = new MessageFormat(this.context.getString(R.string.share_title)).format(
				new Object[] { lowPrice, mDataGs.gsHighPrice });
		// 要分享的内容
		content= mDataGs.gsLowPrice == 0 ? mDataGs.gsName
				: lowPrice
				+ this.context.getString(R.string.share_content)
				+ mDataGs.gsName;

		// 代付标题内容
		if(type == 1 || type == 2){
			// Pay-for-me text comes from the server fields; the bargain branch applies only when
			// type is neither 1 nor 2.
			title = mDataGs.share_title;
			content = mDataGs.share_content;
		}else if(bargainMode && isBargainType()) {
			title = new MessageFormat(this.context.getString(R.string.share_bargain_title))
					.format( new Object[]{ mDataGs.bargainPrice, mDataGs.gsName });
			content = this.context.getString(R.string.share_bargain_content);
		}

		// An order share keeps the content chosen above and replaces only the title.
		if (type == 3){ // 点击订单分享
			title = this.context.getString(R.string.share_order_result);
		}

		// Link precedence: pay-for-me link, then bargain link, then a goods link built from
		// share_good_url with gsId, then shareUrl when gsId is empty.
		String url;
		if(type == 1 || type == 2){ // 代付分享
			url = mDataGs.proxyPayUrl;
		}else if(bargainMode && isBargainType()){
			url = mDataGs.bargainUrl;
		}else if (!Util.isEmpty(mDataGs.gsId)) {
			url = new MessageFormat(this.context.getString(R.string.share_good_url))
					.format(new Object[]{mDataGs.gsId});
		}else {
			url= mDataGs.shareUrl;
		}

		// WeChat, Moments and QQ share directly through the platform API, while QZone and Weibo
		// open the one-key share screen.
		switch (position) {
			case 0:// 微信
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(new PlatformActionListener() {
					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(0);
						shareSuccess(1);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						// A missing WeChat client sends arg1 1 to isExsitHandler, except for type
						// 1; in every case the callback gets failure state 1.
						if("WechatClientNotExistException".equals(throwable.getClass().getSimpleName()) && (type != 1)) {
							Message message = new Message();
							message.arg1=1;
							isExsitHandler.sendMessage(message);
						}
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
					public void onCancel(Platform platform, int i) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
				});
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				sp.setText(content);
				sp.setImageUrl(mDataGs.gsImgSmallUrl);
				sp.setUrl(url);
				// SHARE_WEBPAGE makes WeChat send a link card built from the title, text, image
				// and url.
				sp.setShareType(Platform.SHARE_WEBPAGE);
				wechat.share(sp);
				break;
			case 1:
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(1);
						shareSuccess(2);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
							Message message = new Message();
							message.arg1=1;
							isExsitHandler.sendMessage(message);
						}
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
					public void onCancel(Platform platform, int i) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
				});
				// Same link-card share as WeChat friends, but the missing-client check here has no
				// type exception.
				Platform.ShareParams sp_py = new Platform.ShareParams();

				sp_py.setTitle(title);
				sp_py.setText(content);
				sp_py.setImageUrl(mDataGs.gsImgSmallUrl);
				sp_py.setUrl(url);
				sp_py.setShareType(Platform.SHARE_WEBPAGE);
				wechatMoments.share(sp_py);
				break;
			case 2:
				// QQ takes the link as the title link rather than a page url.
				final Platform.ShareParams sp2 = new Platform.ShareParams();
				sp2.setTitle(title);
				sp2.setTitleUrl(url);
				sp2.setImageUrl(mDataGs.gsImgSmallUrl);
				sp2.setText(content);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(2);
						shareSuccess(3);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						throwable.getClass().getSimpleName();
					}
					public void onCancel(Platform platform, int i) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
				});
				qq.share(sp2);
				break;
			case 3:
				// The final argument 1 makes showShare use this.title as computed above.
				showShare(false, "QZone", url, 1).setCallback(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(3);
						shareSuccess(4);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if (callBack != null) {
							callBack.shareState(1);
						}
						shareHandler.sendEmptyMessage(404);
					}

					public void onCancel(Platform platform, int i) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
				});

				break;
			case 4:
				showShare(false, "SinaWeibo", url, 1).setCallback(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(4);
						shareSuccess(5);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}

					public void onCancel(Platform platform, int i) {
						if (callBack != null) {
							callBack.shareState(1);
						}
					}
				});
				break;
			// SMS has no completion callback, so the success report and state 3 are sent as soon
			// as the share call is made; shareHandler's case 5 shows no toast.
			case 5:
				Platform.ShareParams sp3 = new Platform.ShareParams();
				// The message body is the content and link separated by one space.
				sp3.setText(content + " " + url.toString());
				Platform short_message = ShareSDK.getPlatform(ShortMessage.NAME);
				short_message.share(sp3);// 执行图文分享
				shareHandler.sendEmptyMessage(5);
				shareSuccess(6);
				if(callBack != null) {
					callBack.shareState(3);
				}
				break;
			default:
				break;
		}

	}

	// 分享结果提示
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on msg.what: 0 to 4 are successful shares that show a toast and report
			// state 0, 5 is SMS with no toast, 101 and 102 run the installed-app check, and 404
			// shows the error toast; the handler is bound to the Looper of the thread that built
			// the dialog.
			switch (msg.what) {
				case 0:// 微信
					// Pay-for-me shares show one common toast, whatever the platform.
					if (otherPay) { // 代付分享
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.other_pay_success_toast), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								context.getString(R.string.share_wx), Toast.LENGTH_SHORT).show();
					}
					if (callBack != null) {
						callBack.shareState(0);
					}
					break;
				case 1:// 微信朋友圈
					if (otherPay) { // 代付分享
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.other_pay_success_toast), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								context.getString(R.string.share_wxMoments), Toast.LENGTH_SHORT).show();
					}
					if (callBack != null) {
						callBack.shareState(0);
					}
					break;
				case 2:// QQ
					if (otherPay) { // 代付分享
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.other_pay_success_toast), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								context.getString(R.string.share_qq), Toast.LENGTH_SHORT).show();
					}
					if (callBack != null) {
						callBack.shareState(0);
					}
					break;
				case 3:// QQ空间
					if (otherPay) { // 代付分享
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.other_pay_success_toast), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								context.getString(R.string.share_qzone), Toast.LENGTH_SHORT).show();
					}
					if (callBack != null) {
						callBack.shareState(0);
					}
					break;
				case 4:// 新浪微博
					if (otherPay) { // 代付分享
						Toast.makeText(context.getApplicationContext(), context.getString(R.string.other_pay_success_toast), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								context.getString(R.string.share_weibo), Toast.LENGTH_SHORT).show();
					}
					if (callBack != null) {
						callBack.shareState(0);
					}
					break;
				case 5:// 短信
					break;
				// No code here sends what 101 or 102; isExistWxOrQQ receives arg1 as its platform
				// code.
				case 101:// 微信分享
					Util.isExistWxOrQQ(context, msg.arg1);
					break;
				case 102:// QQ分享
					Util.isExistWxOrQQ(context, msg.arg1);
					break;
				case 404:
					Toast.makeText(context.getApplicationContext(), context.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * itemType is sent as item_type by shareSuccess; position is a one-based platform code from 1
	 * WeChat friends to 6 SMS, and other values only refresh the fields.
	 */
	public void clickMethod(Context context, int position, final DataSpeciallist dataSp, final int itemType) {
		this.context = context;
		this.mDataSp = dataSp;
		this.item_type = itemType;
		goods_id = mDataSp.spId;

		// The list title wins over the server share title whenever it is non-empty.
		if(!TextUtils.isEmpty(mDataSp.spTitle)) {
			this.title = mDataSp.spTitle;
		}else{
			this.title = mDataSp.share_title;
		}

		this.share_content = mDataSp.share_content;
		// An empty share text is built from the spec_content pattern, with the chosen title as
		// {0}.
		if(Util.isEmpty(share_content)){
			MessageFormat messageFormat = new MessageFormat(this.context.getString(R.string.spec_content));
			this.share_content = messageFormat.format(new Object[]{title});
		}

		// An empty activity link is built from the share_special_url pattern, with the list id as
		// {0}.
		if(! TextUtils.isEmpty(mDataSp.activeUrl)){
			this.activeUrl = mDataSp.activeUrl;
		}else{
			MessageFormat messageFormat = new MessageFormat(this.context.getString(R.string.share_special_url));
			this.activeUrl = messageFormat.format(new Object[] { mDataSp.spId });
		}


		switch (position) {
			// WeChat and Moments here send no failure or cancel state to the callback; a missing
			// client only triggers the arg1 1 check.
			case 1:// 微信
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(0);
						shareSuccess(1);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
							Message message = new Message();
							message.arg1=1;
							isExsitHandler.sendMessage(message);
						}
					}

					public void onCancel(Platform platform, int i) {
					}
				});
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				sp.setText(share_content);
				sp.setImageUrl(mDataSp.imgUrl);
				sp.setUrl(activeUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				wechat.share(sp);
				break;
			case 2:
				Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(1);
						shareSuccess(2);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
							Message message = new Message();
							message.arg1=1;
							isExsitHandler.sendMessage(message);
						}
					}

					public void onCancel(Platform platform, int i) {
					}
				});
				Platform.ShareParams sp_py = new Platform.ShareParams();

				sp_py.setTitle(title);
				sp_py.setText(share_content);
				sp_py.setImageUrl(mDataSp.imgUrl);
				sp_py.setUrl(activeUrl);
				sp_py.setShareType(Platform.SHARE_WEBPAGE);
				wechatMoments.share(sp_py);
				break;
			case 3:
				// QQ is checked before sharing; without the app, isExsitHandler gets arg1 2 and
				// the method returns without sharing or reporting.
				if (! Util.checkApkExist(context)) {
					Message message = new Message();
					message.arg1 = 2;
					isExsitHandler.sendMessage(message);
					return;
				}
				Platform.ShareParams sp2 = new Platform.ShareParams();
				sp2.setTitle(title);
				sp2.setTitleUrl(activeUrl);
				sp2.setImageUrl(mDataSp.imgUrl);
				sp2.setText(share_content);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {
					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(2);
						shareSuccess(3);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						if("QQClientNotExistException".equals(throwable.getClass().getSimpleName())) {
							Message message = new Message();
							message.arg1=2;
							isExsitHandler.sendMessage(message);
						}
					}

					public void onCancel(Platform platform, int i) {
					}
				});
				qq.share(sp2);

				break;
			case 4:
				// QZone and Weibo open the one-key screen through showSpShare, which uses the
				// special-list title and text.
				showSpShare(false, "QZone", activeUrl, 1).setCallback(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(3);
						shareSuccess(4);
					}

					public void onError(Platform platform, int i, Throwable throwable) {
						shareHandler.sendEmptyMessage(404);
					}

					public void onCancel(Platform platform, int i) {

					}
				});

				break;
			case 5:
				showSpShare(false, "SinaWeibo", activeUrl, 1).setCallback(new PlatformActionListener() {

					public void onComplete(Platform platform, int i,
										   HashMap<String, Object> stringObjectHashMap) {
						shareHandler.sendEmptyMessage(4);
						shareSuccess(5);
					}

					public void onError(Platform platform, int i, Throwable throwable) {

					}

					public void onCancel(Platform platform, int i) {

					}
				});

				break;
			case 6:
				// Unlike the goods path, the text and link are joined with no separator.
				Platform.ShareParams sp3 = new Platform.ShareParams();
				sp3.setText(share_content + activeUrl);
				Platform short_message = ShareSDK.getPlatform(ShortMessage.NAME);
				short_message.share(sp3);// 执行图文分享
				shareHandler.sendEmptyMessage(5);
				shareSuccess(6);
				break;
			default:
				break;
		}

	}




	/**
	 * Switches on arg1, not what: 1 means WeChat is missing and 2 means QQ is missing; both pass
	 * the code to isExistWxOrQQ, which receives the context at message time.
	 */
	Handler isExsitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 1:// 要分享的是微信，但是没安装
					Util.isExistWxOrQQ(context,  msg.arg1);
					break;
				case 2:// 要分享的是QQ，但是没安装
					Util.isExistWxOrQQ(context,  msg.arg1);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Events raised by the dialog to its owner.
	 */
	public interface ShareDialogCallBack {
		/**
		 * Called on dismiss through closeDialog and on cancel through the cancel listener.
		 */
		void closeDialog();
		/**
		 * Receives the zero-based platform index for pay-for-me types 1 and 2.
		 */
		void onResult(int index);
		/**
		 * Receives 0 after a reported success, 1 on failure or cancel in the goods path, and 3
		 * once an SMS share has been started.
		 */
		void shareState(int state);
	}
	/**
	 * Only a dialog that is showing is dismissed, so repeated calls notify the callback at most
	 * once per showing.
	 */
	private void closeDialog() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
			if(callBack !=null){
				callBack.closeDialog();
			}
		}
	}

	// 分享成功后调用接口
	private void shareSuccess(int type){

		// Reports a finished share to the server, with the platform code 1 to 6 that matches the
		// list in this request's comment.
		StringBuilder sb = new StringBuilder();
		sb.append(JsonRequest.HOST).append("m=Other");
		sb.append("&a=").append("share"); // 调用方法
		sb.append("&user_id=").append(MainApp.getAppInstance().getUser_id()); // 用户ID
		sb.append("&goods_id=").append(goods_id);
		sb.append("&type=").append(type); // 1微信好友，2朋友圈，3QQ好友，4QQ空间，5新浪微博，6短信
		// item_type keeps whatever the special-list overload last set, or 0 on this instance
		// before that.
		sb.append("&item_type=").append(item_type);

		String url = sb.toString();

		JsonRequest.get(context, url,
				new FastJsonHttpResponseHandler(context,
						BaseResponce.class) {

					@Override
					public void onSuccess(int arg0, Header[] arg1, Object object) {
						handleShareResponse(arg0, arg1, (BaseResponce) object);
					}

					public void handleShareResponse(int arg0, Header[] arg1, BaseResponce responce) {

						// Only a success response sets the app's share-from-wap flag to 1;
						// failures are ignored.
						if(responce !=null && responce.success()){

							// 分享成功时设置分享参数为1
							MainApp.getAppInstance().setShareFromWap(1);
						}
					}

				});

	}

	// 是否代付
	private boolean otherPay = false;

	// 分享
	private OnekeyShare showShare(boolean silent, String platform, String url, int type) {
		// Configures the one-key share screen for a goods share on one platform; every caller
		// passes type 1, so the title is the one clickMethod computed.
		OnekeyShare oks = new OnekeyShare();

		// Any other type rebuilds the price title from the goods data, with the same low-price
		// rule as clickMethod.
		if(type == 1) // 代付分享垸展示文字
			oks.setTitle(title);
		else{ // 立即分享用的展示文字
			float cutPrice = 0;
			if(!Util.isEmpty(mDataGs.cutPrice)) {
				cutPrice = Float.parseFloat(mDataGs.cutPrice);
			}

			float lowPrice = mDataGs.gsLowPrice - Math.abs(cutPrice);
			// 最低价
			// 就是要展示的文字
			String title = new MessageFormat(this.context
					.getString(R.string.share_title))
					.format(new Object[] { lowPrice, mDataGs.gsHighPrice });
			oks.setTitle(title);
		}

		oks.setTitleUrl(url);
		// This text is replaced just below by either the Weibo or the plain variant.
		oks.setText(content);
		// 这个是新浪微博中的
		if("SinaWeibo".equals(platform)){
			// For Weibo the link is appended to the text after two spaces.
			oks.setText(content + "  " + url);
		}else{
			oks.setText(content);
		}

		oks.setImageUrl(mDataGs.gsImgSmallUrl);

		// Site name and site url are filled with the app name and the shared link.
		oks.setSite(context.getString(R.string.app_name));

		oks.setSiteUrl(url);

		// With silent false, the one-key screen shows its editing page before posting.
		oks.setSilent(silent);

		if (platform != null) {
			oks.setPlatform(platform);
		}

		// Turns off single sign-on during authorization for this share.
		oks.disableSSOWhenAuthorize();

		// Shown with the caller's context, which the constructor requires to be an Activity.
		oks.show(context);
		return oks;
	}

	/*
	 * 专场分享数据
	 *
	 * */

	private OnekeyShare showSpShare(boolean silent, String platform, String url, int type) {
		// Same one-key setup as showShare, but the title and text come from the special-list
		// fields; platform and type are passed the same way, and type is not read here.
		OnekeyShare oks = new OnekeyShare();
			oks.setTitle(title);

		oks.setTitleUrl(url);
		if("SinaWeibo".equals(platform)){
			oks.setText(share_content + "  " + url);
		}else{
			oks.setText(share_content);
		}

		// Image precedence: goods image when a goods object is held, else the list image, else an
		// empty string.
		String imageUrl = "";
		if(mDataGs != null){
			imageUrl = mDataGs.gsImgSmallUrl;
		}else if(mDataSp != null){
			imageUrl = mDataSp.imgUrl;
		}
		oks.setImageUrl(imageUrl);


		oks.setSite(context.getString(R.string.app_name));

		oks.setSiteUrl(url);

		oks.setSilent(silent);

		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.disableSSOWhenAuthorize();

		// 启动分享界面
		oks.show(context.getApplicationContext());
		// The caller attaches its result listener to the returned share object after show has been
		// called.
		return oks;
	}



	/**
	 * 获得要显示分享方式的所有数据，通过list添加
	 */

	private void getShowShares(int[] shareTypes) {
		// imgs and strs are parallel arrays, one slot per requested code, kept in the caller's
		// order.
		imgs = new int[shareTypes.length];
		strs = new String[shareTypes.length];
		for (int x = 0; x < shareTypes.length; x++) {
			switch (shareTypes[x]) {
				case 1:
					imgs[x] = R.drawable.sele_lg_icon_xl;
					strs[x] = "微信好友";
					break;
				case 2:
					imgs[x] = R.drawable.sele_lg_icon_pyq;
					strs[x] = "微信朋友圈";
					break;
				case 3:
					imgs[x] = R.drawable.sele_lg_icon_qq;
					strs[x] = "QQ好友";
					break;
				case 4:
					imgs[x] = R.drawable.sele_lg_icon_qqzone;
					strs[x] = "QQ空间";
					break;
				case 5:
					imgs[x] = R.drawable.sele_lg_icon_weibo;
					strs[x] = "新浪微博";
					break;
				case 6:
					imgs[x] = R.drawable.sele_lg_icon_msg;
					strs[x] = "短信";
					break;

				// An unknown code leaves icon id 0 and a null label, and its cell is still added
				// below, so grid positions stay aligned with shareTypes.
				default:
					break;
			}
		}
		// One map per code, with the same keys as the full list built in the constructor.
		for (int i = 0; i < shareTypes.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", imgs[i]);// 添加图像资源的ID
			map.put("ItemText", strs[i]);// 按序号做ItemText
			lstImageItem.add(map);
		}
	}

}
