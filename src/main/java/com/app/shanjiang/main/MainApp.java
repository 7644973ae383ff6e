/*
 * Application singleton that keeps process-wide state: the logged-in user, a per-user cart saved
 * as JSON in mShard, cached start and payment data with one-shot observers, the list of open
 * activities, and one per-second timer. onCreate must run first, because it sets instance and
 * mShard, restores the user and loads that user's cart, and several static helpers read instance.
 * The timer's thread posts tick to the main looper, so bargain callbacks, update interfaces and
 * countdowns all fire on the UI thread in each second. Values handed between pages are plain
 * fields with getters and setters.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.R;
import com.app.shanjiang.dao.DaoMaster;
import com.app.shanjiang.dao.DaoSession;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.DataHomeType;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.VersionInfo;
import com.app.shanjiang.model.CartEventBean;
import com.app.shanjiang.model.CartItemResponce;
import com.app.shanjiang.model.CenterConfBean;
import com.app.shanjiang.model.ConsultSourceBean;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonObjectHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.TimeServer;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.UseTimeUtils;
import com.loopj.android.http.HttpApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.tendcloud.appcpa.Order;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 应用：登录状态、购物车、启动数据、支付方式、页面栈和各种计时
 */
public class MainApp extends HttpApplication {
	/** 0 正式包；1 可调试包（异常写日志后交给系统处理） */
	public static int INNER_STATE = 0;
	/** 晒单最多可选图片数 */
	public static int topPicNum = 7;
	/** 应用自己的偏好设置 */
	public static SharedPreferences mShard;

	/**
	 * Set in onCreate; the static helpers getVersion and getDbCartGoodsBean dereference it.
	 */
	private static MainApp instance;
	/**
	 * Opened lazily by getDaoSession and cleared in onCreate.
	 */
	private static DaoSession daoSession;
	/**
	 * Cached versionName, filled on the first successful getVersion.
	 */
	private static String version;

	/**
	 * Bound to the main looper; the timer thread posts tick here so its callbacks can touch views.
	 */
	public final Handler mHandler = new Handler(Looper.getMainLooper());
	public final List<Activity> allActivitys = new ArrayList<Activity>();
	/**
	 * Backed by a WeakHashMap, so the set does not keep a listener alive; a listener with no other
	 * strong reference may drop out.
	 */
	public final Set<OnOrderListSizeChangeListener> onChangeLis =
			Collections.newSetFromMap(new WeakHashMap<OnOrderListSizeChangeListener, Boolean>());
	public final Map<String, Object> mCache = new HashMap<String, Object>();
	/**
	 * Starts empty and is replaced only by a successful getPayType; showPayDialog treats empty as
	 * "not loaded yet".
	 */
	public List<PayTypeResponce.PayData> payList = new ArrayList<PayTypeResponce.PayData>();

	public boolean isLogin;
	public boolean hasNoPay;
	public boolean paySuccess;
	public int isCheckBox = -1;
	public int cur_pos;
	public int orderDetailPayType;
	public int[] shareState;
	public String headIcon;
	public float density;

	private String user_id = "";
	private String user_name = "";
	private int loginStatus;
	private boolean loginAgain;
	private Runnable followHandler;

	/** 购物车（按用户保存在 mShard） */
	private ArrayList<OrderItem> orderList = new ArrayList<OrderItem>();
	/** 砍价、组合购直接下单的商品 */
	private final List<OrderItem> bargainGoodsList = new ArrayList<OrderItem>();
	/** 上次提交购物车后新加购的商品 */
	private final List<OrderItem> cartList = new ArrayList<OrderItem>();
	/**
	 * Cart events keyed by special id; setEvents replaces the list for that id.
	 */
	private final Map<String, List<CartEventBean>> events = new HashMap<String, List<CartEventBean>>();
	private int availableCount;

	private StartResponce startData;
	private MeFragment.StartDataObservable startDataObservable;
	private PayTypeResponce payment;
	private PaymentDataObservable paymentDataObservable;
	private CenterConfBean confLinks;
	private VersionInfo versionInfo;

	private DataGoods tmpDataGoods;
	private DataSpeciallist dsShare;
	private DataHomeType[] dataClassify;
	private final List<HashMap<String, Object>> webViewIdList = new ArrayList<HashMap<String, Object>>();
	private JSONObject jsonObjectTmp;
	private JSONObject showJSONObjectTmp;
	private Order talkingDataOrder = new Order(); // an order paid from the order list was placed in an earlier run
	private ValueCallback<Uri> mUploadMessage;
	private Uri cameraUri;
	private String imagePath;
	private String order_no;
	private String special_id;
	private String filter_value;
	private String scope;
	private long scopeCode;
	private long sTime;
	private float allprice;
	private int shareFromWap;
	private int photoNum;
	private boolean max;
	private boolean show;
	private int isSelect;
	private boolean isfresh;
	private int change;
	private boolean preferenceSetting;

	/** 每秒一次的计时：砍价倒计时、秒杀倒计时、各种限时 */
	private Timer timer;
	/**
	 * Keyed by the callback's class, so only the latest callback of each class is kept. Insertion
	 * order is the order tick calls them.
	 */
	private final Map<Class<?>, RefreshViewTimeCallBack> bargainTimeCallBacks = new LinkedHashMap<Class<?>, RefreshViewTimeCallBack>();
	private final List<UpdateTimeInterface> updateTimeInterfaces = new ArrayList<UpdateTimeInterface>();
	/**
	 * Keyed by the callback class or the TextView. A new countdown with the same key replaces the
	 * running one.
	 */
	private final Map<Object, CountDown> countDowns = new LinkedHashMap<Object, CountDown>();

	public interface OnOrderListSizeChangeListener {
		void onOrderListSizeChange(int size);
	}

	public interface PaymentDataObservable {
		void notifyData(PayTypeResponce responce);

		void error();
	}

	public interface RefreshViewTimeCallBack {
		void callback();
	}

	public interface UpdateTimeInterface {
		void updateLimitTime();
	}

	/**
	 * left is the remaining seconds, textView is optional, and callBack runs once left reaches 0.
	 */
	private static class CountDown {
		int left;
		TextView textView;
		RefreshViewTimeCallBack callBack;
	}

	public static MainApp getAppInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Forces getDaoSession to open a new session on its first call.
		daoSession = null;
		mShard = getSharedPreferences("com.app.shanjiang.main.shard", MODE_PRIVATE);
		// 1 for a debuggable build and 0 otherwise; d() logs only when this is non-zero.
		INNER_STATE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this));
		// Disk cache of 50 MB with MD5 file names, and LIFO order so the most recently requested
		// images load first.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(APIManager.DEFAULT_OPTIONS)
				.build());

		user_id = SharedSetting.getUser_id(this, "");
		user_name = SharedSetting.getUser_name(this, "");
		// An empty saved user id means logged out. The cart is then loaded from the key for that
		// id, so a logged-out user gets the key "order_list_".
		isLogin = !Util.isEmpty(user_id);
		loginStatus = isLogin ? 1 : 0;
		resetOrderList(user_id);

		// One timestamp seeds scopeCode, scope and the saved start time, so all three agree.
		long now = System.currentTimeMillis();
		setScopeCode(now);
		scope = String.valueOf(now);
		SharedSetting.setStartTime(this, now);
		TimeServer.sendTimeBroadCast(this);
	}

	/** 进程结束（模拟环境）时每秒计时随之停止 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		if (timer != null) {
			timer.cancel();
		}
	}

	public static void d(String tag, String msg) {
		if (INNER_STATE != 0) {
			Log.d(tag, msg);
		}
	}

	/** greenDAO 数据库，首次使用时打开 */
	public static synchronized DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "shanjiang_db", null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}

	public static String getVersion() {
		if (version == null) {
			try {
				// On an exception "" is returned without caching, so the lookup is tried again on
				// the next call.
				version = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
			} catch (Exception e) {
				return "";
			}
		}
		return version == null ? "" : version;
	}

	// ---------------- 用户 ----------------

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		// Normalises null to "", which keeps cartKey and the Util.isEmpty login checks consistent.
		this.user_id = user_id == null ? "" : user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public void setLoginAgain(boolean loginAgain) {
		this.loginAgain = loginAgain;
	}

	/** 登录成功后要执行的操作 */
	public Runnable getFollowHandler() {
		return followHandler;
	}

	public void setFollowHandler(Runnable followHandler) {
		this.followHandler = followHandler;
	}

	public void logout() {
		// Clears the user and the show-order state, then loads the cart stored under the
		// logged-out key.
		user_id = "";
		user_name = "";
		isLogin = false;
		loginStatus = 0;
		availableCount = 0;
		showJSONObjectTmp = null;
		mShard.edit().remove("loginHasShowOrder").commit();
		hasNoPay = false;
		resetOrderList(null);
	}

	/** H5 地址加上 user_id */
	public String appendHTTPUrlParamsUserId(String url) {
		if (Util.isEmpty(url)) {
			return url;
		}
		// Examples: "a.html" becomes "a.html?user_id=42", and "a.html?x=1" becomes
		// "a.html?x=1&user_id=42". With no user the value after "user_id=" is empty.
		return url + (url.contains("?") ? "&" : "?") + "user_id=" + user_id;
	}

	// ---------------- 屏幕 ----------------

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** 宽*高 */
	public String getResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 按 "宽:高" 比例（默认 640:300）求专场图高度 */
	public int getSpecialHeight(int width, String wh) {
		// Height = width × h / w. Width 720 with "16:9" gives 405; with no ratio it uses 640:300,
		// giving 337. A non-numeric part falls back to 640:300, and w ≤ 0 returns the width
		// itself.
		float w = 640, h = 300;
		if (!Util.isEmpty(wh) && wh.contains(":")) {
			try {
				String[] s = wh.split(":");
				w = Float.parseFloat(s[0]);
				h = Float.parseFloat(s[1]);
			} catch (NumberFormatException e) {
				w = 640;
				h = 300;
			}
		}
		return w > 0 ? (int) (width * h / w) : width;
	}

	/** 商品图为正方形 */
	public int getGoodsHeight(int width) {
		return width;
	}

	public void closeInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void setWebViewSetting(WebView webView, boolean zoom) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(zoom);
		settings.setBuiltInZoomControls(zoom);
		settings.setDisplayZoomControls(false);
		settings.setUserAgentString(settings.getUserAgentString() + " sdjj/" + getVersion());
	}

	// ---------------- 页面栈 ----------------

	public void clearAllActivity() {
		clearAllActivity(null);
	}

	/** 关闭除 keep 以外的页面 */
	public void clearAllActivity(Activity keep) {
		// Iterates a copy so removing from allActivitys inside the loop is allowed. With keep null
		// every tracked activity is finished.
		for (Activity activity : new ArrayList<Activity>(allActivitys)) {
			if (activity != keep) {
				activity.finish();
				allActivitys.remove(activity);
			}
		}
	}

	public void clearOrderNewActivity() {
		for (Activity activity : new ArrayList<Activity>(allActivitys)) {
			if (activity instanceof OrderNewActivity) {
				activity.finish();
			}
		}
	}

	public void goHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		// NEW_TASK is required because the Intent is started from the application context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/** 回到首页：force 为 true 时关闭当前页并清掉首页之上的页面，否则只在首页不在栈中时打开首页 */
	public void returnToHome(Activity activity, boolean force) {
		boolean hasHome = false;
		for (Activity a : allActivitys) {
			// Only a home screen that is not finishing counts. When force is false and such a home
			// exists, nothing happens.
			hasHome |= a instanceof HomeActivity && !a.isFinishing();
		}
		if (force || !hasHome) {
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
		if (force) {
			activity.finish();
		}
	}

	// ---------------- 购物车 ----------------

	public ArrayList<OrderItem> getOrderList() {
		return orderList;
	}

	/** 砍价/组合购用 bargain 列表，否则用购物车 */
	public List<OrderItem> getOrderGoodsList(boolean bargain) {
		return bargain ? bargainGoodsList : orderList;
	}

	public List<OrderItem> getBargainGoodsList() {
		return bargainGoodsList;
	}

	public void addBargainGoodsCartList(OrderItem item) {
		bargainGoodsList.add(item);
	}

	public void addCollocationGoodsCartList(List<OrderItem> items) {
		bargainGoodsList.clear();
		bargainGoodsList.addAll(items);
	}

	/** 读出该用户保存的购物车 */
	public void resetOrderList(String uid) {
		String json = mShard.getString(cartKey(uid), null);
		// Assigns a new list object, so a list obtained earlier from getOrderList no longer
		// reflects the cart. Listeners are told the new size.
		orderList = new ArrayList<OrderItem>();
		if (json != null) {
			orderList.addAll(JSON.parseArray(json, OrderItem.class));
		}
		triggerOnOrderListSizeChangeListener();
	}

	/** 加入购物车；已有同款同规格时 merge 为 true 累加数量，否则改为该数量 */
	public void addOrderList(OrderItem item, boolean merge) {
		// A match needs the same gsId and spec. With an existing quantity of 2 and an added 3,
		// merge gives 5 and no merge gives 3. A new item goes to the front; the cart is saved and
		// then listeners are notified.
		OrderItem old = findItem(orderList, item.gsId, String.valueOf(item.specId));
		if (old == null) {
			orderList.add(0, item);
		} else {
			old.num = merge ? old.num + item.num : item.num;
		}
		saveOrderList();
		triggerOnOrderListSizeChangeListener();
	}

	public void removeOrderItem(OrderItem item) {
		orderList.remove(item);
		saveOrderList();
		triggerOnOrderListSizeChangeListener();
	}

	/** 数量改变后保存 */
	public void updateCartGsItem(OrderItem item) {
		// The argument is not read; the whole cart is written, so only changes already made to
		// items inside orderList are saved.
		saveOrderList();
	}

	public void resetOrderListSelect() {
		for (OrderItem item : orderList) {
			// Selects every cart item in memory; the selection is not saved.
			item.isSele = true;
		}
	}

	/** 购物车中该商品各规格的总件数 */
	public int countnumById(String gsId) {
		int count = 0;
		for (OrderItem item : orderList) {
			if (item.gsId != null && item.gsId.equals(gsId)) {
				// Adds up quantities over all specs of one goods id, e.g. specs with 1 and 2
				// pieces give 3.
				count += item.num;
			}
		}
		return count;
	}

	public static OrderItem getDbCartGoodsBean(String goodsId, String specId, boolean bargain) {
		return findItem(instance.getOrderGoodsList(bargain), goodsId, specId);
	}

	public static DataGoodsNorms getDataGoodsNormsById(String gsId, DataGoodsNorms[] norms) {
		if (norms != null) {
			for (DataGoodsNorms norm : norms) {
				if (norm != null && norm.goods_id != null && norm.goods_id.equals(gsId)) {
					return norm;
				}
			}
		}
		return null;
	}

	private static OrderItem findItem(List<OrderItem> list, String gsId, String specId) {
		for (OrderItem item : list) {
			// specId is compared through String.valueOf, so a numeric spec matches its decimal
			// string.
			if (item.gsId != null && item.gsId.equals(gsId) && String.valueOf(item.specId).equals(specId)) {
				return item;
			}
		}
		return null;
	}

	private String cartKey(String uid) {
		// null and "" map to the same key "order_list_", the cart used while logged out.
		return "order_list_" + (uid == null ? "" : uid);
	}

	private void saveOrderList() {
		// Saved under the current user_id, so the user must be set before the cart changes. commit
		// writes synchronously.
		mShard.edit().putString(cartKey(user_id), JSON.toJSONString(orderList)).commit();
	}

	/** 加购记录：add 为 false 时去掉 */
	public void addCartList(OrderItem item, boolean add) {
		// Removing first keeps at most one equal entry and moves a re-added item to the end.
		cartList.remove(item);
		if (add) {
			cartList.add(item);
		}
	}

	/** 加购商品 id，逗号分隔，随购物车请求提交 */
	public String getAddCart() {
		StringBuilder sb = new StringBuilder();
		for (OrderItem item : cartList) {
			// Ids 11 and 12 give "11,12"; an empty list gives "".
			sb.append(sb.length() > 0 ? "," : "").append(item.gsId);
		}
		return sb.toString();
	}

	public void clearCartList() {
		cartList.clear();
	}

	public void triggerOnOrderListSizeChangeListener() {
		// A copy is iterated so a listener may unregister itself during the call; each listener
		// gets the current cart size.
		for (OnOrderListSizeChangeListener l : new ArrayList<OnOrderListSizeChangeListener>(onChangeLis)) {
			l.onOrderListSizeChange(orderList.size());
		}
	}

	public Map<String, List<CartEventBean>> getEvents() {
		return events;
	}

	public void setEvents(String specialId, List<CartEventBean> list) {
		events.put(specialId, list);
	}

	public void setAllprice(float allprice) {
		this.allprice = allprice;
	}

	/** 共 num 件 合计 ¥price */
	public void setAllPrice(TextView textView, float price, int num) {
		if (textView != null) {
			textView.setText("共" + num + "件 合计：¥" + Util.floatTrans(price));
		}
	}

	// ---------------- 启动数据、个人中心配置 ----------------

	public StartResponce getStartData() {
		return startData;
	}

	/** loadStartData 完成时通知一次 */
	public void setStartDataObservable(MeFragment.StartDataObservable observable) {
		this.startDataObservable = observable;
	}

	public void loadStartData() {
		JsonRequest.get(this, JsonRequest.HOST + "m=Other&a=start",
				new FastJsonHttpResponseHandler<StartResponce>(this, StartResponce.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, StartResponce response) {
						// A failed or null response keeps the previous startData, and the observer
						// still gets that older value. A network failure notifies with null.
						if (response != null && response.success()) {
							startData = response;
						}
						notifyStartData(startData);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						notifyStartData(null);
					}
				});
	}

	private void notifyStartData(StartResponce data) {
		// One-shot: the field is cleared before the call, so an observer registered inside the
		// callback is kept for the next load.
		MeFragment.StartDataObservable observable = startDataObservable;
		startDataObservable = null;
		if (observable != null) {
			observable.updateStartData(data);
		}
	}

	public CenterConfBean getConfLinks() {
		return confLinks;
	}

	public void setConfLinks(CenterConfBean confLinks) {
		this.confLinks = confLinks;
	}

	// ---------------- 支付 ----------------

	public PayTypeResponce getPayment() {
		return payment;
	}

	/** getPayType 完成时通知一次 */
	public void setPaymentDataObservable(PaymentDataObservable observable) {
		this.paymentDataObservable = observable;
	}

	/** 取可用的支付方式 */
	public void getPayType() {
		JsonRequest.get(this, JsonRequest.HOST + "m=Other&a=payment",
				new FastJsonHttpResponseHandler<PayTypeResponce>(this, PayTypeResponce.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, PayTypeResponce response) {
						// The observer is taken and cleared first, as in notifyStartData. A
						// response with null data leaves payList empty rather than null.
						PaymentDataObservable observable = paymentDataObservable;
						paymentDataObservable = null;
						if (response != null && response.success()) {
							payment = response;
							payList = response.getData() == null ? new ArrayList<PayTypeResponce.PayData>() : response.getData();
							if (observable != null) {
								observable.notifyData(response);
							}
						} else if (observable != null) {
							observable.error();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						PaymentDataObservable observable = paymentDataObservable;
						paymentDataObservable = null;
						if (observable != null) {
							observable.error();
						}
					}
				});
	}

	/** 显示支付方式名称；showDesc 为 true 时带上说明 */
	public void setLayoutPayText(TextView textView, int payId, boolean showDesc) {
		for (PayTypeResponce.PayData data : payList) {
			if (data.getPayId() == payId) {
				String[] descs = getResources().getStringArray(R.array.pay_descs);
				// descs is indexed by payId - 1. For example, payId 2 with showDesc shows the name
				// followed by descs[1] in parentheses. If no pay type matches, the text is left
				// unchanged.
				boolean hasDesc = showDesc && payId > 0 && payId <= descs.length;
				textView.setText(data.getPayName() + (hasDesc ? "（" + descs[payId - 1] + "）" : ""));
				return;
			}
		}
	}

	/** 选择支付方式，结果写入 orderDetailPayType 并显示在 textView */
	public void showPayDialog(final Activity activity, final TextView textView) {
		// If the list is empty, this registers a one-shot observer, which replaces any pending
		// one, then fetches. The dialog reopens only if data arrived and the activity is not
		// finishing; an error shows nothing.
		if (payList.isEmpty()) {
			setPaymentDataObservable(new PaymentDataObservable() {
				@Override
				public void notifyData(PayTypeResponce responce) {
					if (!payList.isEmpty() && !activity.isFinishing()) {
						showPayDialog(activity, textView);
					}
				}

				@Override
				public void error() {
				}
			});
			getPayType();
			return;
		}
		String[] names = new String[payList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = payList.get(i).getPayName();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes payList as it is at click time.
				orderDetailPayType = payList.get(which).getPayId();
				setLayoutPayText(textView, orderDetailPayType, true);
			}
		}).show();
	}

	public void setOtherPayShareState(CartItemResponce responce) {
		if (responce != null && responce.getShareData() != null) {
			setOtherPayShareState2(Arrays.asList(responce.getShareData()));
		}
	}

	/** 代付可用的分享渠道 */
	public void setOtherPayShareState2(List<String> data) {
		// Null or empty input leaves shareState as it was. Entries are trimmed and parsed as ints,
		// so [" 1", "3"] gives {1, 3}; a non-numeric entry throws NumberFormatException.
		if (data == null || data.isEmpty()) {
			return;
		}
		int[] state = new int[data.size()];
		for (int i = 0; i < state.length; i++) {
			state[i] = Integer.parseInt(data.get(i).trim());
		}
		shareState = state;
	}

	public Order getTalkingDataOrder() {
		return talkingDataOrder;
	}

	public void setTalkingDataOrder(Order talkingDataOrder) {
		this.talkingDataOrder = talkingDataOrder;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	// ---------------- 晒单 ----------------

	/** 可晒单数：请求第 index 页的可晒单商品，更新底栏 */
	public void getSingleList(int index, final View layoutBottom, final TextView textNum) {
		// Does nothing without a logged-in user.
		if (Util.isEmpty(user_id)) {
			return;
		}
		JsonRequest.get(this, JsonRequest.HOST + "m=bask_order&a=goods&goods_id=0&index=" + index,
				new JsonObjectHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
						JSONObject data = json.optJSONObject("data");
						// A response is used only when result is 1 and a data object is present.
						if (json.optInt("result") != 1 || data == null) {
							return;
						}
						availableCount = data.optInt("availableCount");
						// A non-zero total caches the whole response and sets the flag that logout
						// removes.
						if (data.optInt("totals") > 0) {
							showJSONObjectTmp = json;
							mShard.edit().putBoolean("loginHasShowOrder", true).commit();
						}
						if (layoutBottom != null) {
							layoutBottom.setVisibility(availableCount > 0 ? View.VISIBLE : View.GONE);
						}
						if (textNum != null) {
							textNum.setText(getString(R.string.p_single) + "(" + availableCount + ")");
						}
					}
				});
	}

	public int getAvailableCount() {
		return availableCount;
	}

	public void setAvailableCount(int availableCount) {
		this.availableCount = availableCount;
	}

	public void setShowJSONObjectTmp(JSONObject showJSONObjectTmp) {
		this.showJSONObjectTmp = showJSONObjectTmp;
	}

	public DataGoods getTmpDataGoods() {
		return tmpDataGoods;
	}

	public void setTmpDataGoods(DataGoods tmpDataGoods) {
		this.tmpDataGoods = tmpDataGoods;
	}

	/** 已选图片数 */
	public int getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public boolean isMax() {
		return max;
	}

	public void setMax(boolean max) {
		this.max = max;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	// ---------------- 客服 ----------------

	/** 打开七鱼客服，带上订单、来源页与商品信息 */
	public static void consultService(Context context, String orderNo, String fromPage, ProductDetail detail, ConsultSourceBean bean) {
		// Opens the customer-service SDK's screen. Group, staff and shop ids are copied only when
		// bean is given.
		ConsultSource source = new ConsultSource(null, fromPage, orderNo);
		source.productDetail = detail;
		if (bean != null) {
			source.groupId = bean.getGroupId();
			source.staffId = bean.getStaffId();
			source.shopId = bean.getShopId();
		}
		Unicorn.openServiceActivity(context, "在线客服", source);
	}

	// ---------------- 计时 ----------------

	/** 每秒回调一次；同一处注册的回调只保留最新的 */
	public void refreshBargainTime(RefreshViewTimeCallBack callBack) {
		// A second callback of the same class, such as a new instance of the same anonymous class,
		// replaces the first.
		bargainTimeCallBacks.put(callBack.getClass(), callBack);
		startTimer();
	}

	/** 服务器时间（秒） */
	public void setSTime(long sTime) {
		this.sTime = sTime;
	}

	public void runServiceTime() {
		// Zero means the server time is unknown, and it is not advanced.
		if (sTime > 0) {
			sTime++;
		}
	}

	public void setUpdateTimeInterface(UpdateTimeInterface updater) {
		// A list, so adding the same updater twice makes it run twice per tick; each remove drops
		// one occurrence.
		updateTimeInterfaces.add(updater);
		startTimer();
	}

	public void removeUpdateTimeInterface(UpdateTimeInterface updater) {
		updateTimeInterfaces.remove(updater);
	}

	/** seconds 秒后回调 */
	public void refreshPayTime(int seconds, RefreshViewTimeCallBack callBack) {
		// Keyed by the callback's class and shows no text, so it only delays the callback by the
		// given number of seconds.
		countDown(callBack.getClass(), seconds, null, callBack);
	}

	/** 支付剩余时间倒计时，显示在 textView，结束时回调 */
	public void refreshLimitedPayTime(int seconds, TextView textView, RefreshViewTimeCallBack callBack) {
		// Keyed by the TextView, so restarting on the same view replaces its countdown.
		countDown(textView, seconds, textView, callBack);
	}

	/** 退货寄回（填物流）剩余时间倒计时 */
	public void refreshLimitedWlTime(int seconds, TextView textView, RefreshViewTimeCallBack callBack) {
		countDown(textView, seconds, textView, callBack);
	}

	private void countDown(Object key, int seconds, TextView textView, RefreshViewTimeCallBack callBack) {
		CountDown countDown = new CountDown();
		countDown.left = seconds;
		countDown.textView = textView;
		countDown.callBack = callBack;
		countDowns.put(key, countDown);
		// The starting value is shown at once; the first decrement comes on the next tick.
		showLeftTime(countDown);
		startTimer();
	}

	private static void showLeftTime(CountDown countDown) {
		if (countDown.textView != null) {
			// Negative values show as zero. For example, 90061 s gives 1 day with 1 h, 1 min and 1
			// s left, shown as "1天01:01:01"; under a day only hh:mm:ss is shown.
			int s = Math.max(countDown.left, 0);
			String time = String.format("%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
			countDown.textView.setText(s >= 86400 ? s / 86400 + "天" + time : time);
		}
	}

	/** 开始每秒计时（已在计时则不变） */
	public synchronized void startTimer() {
		if (timer != null) {
			return;
		}
		// A daemon timer with its first tick after 1 s and then every 1 s. Because of the null
		// check, repeated calls do not start a second timer.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(tick);
			}
		}, 1000, 1000);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Each loop iterates a copy, so a callback may register or remove entries during the
			// tick.
			for (RefreshViewTimeCallBack callBack : new ArrayList<RefreshViewTimeCallBack>(bargainTimeCallBacks.values())) {
				callBack.callback();
			}
			for (UpdateTimeInterface updater : new ArrayList<UpdateTimeInterface>(updateTimeInterfaces)) {
				updater.updateLimitTime();
			}
			for (Map.Entry<Object, CountDown> entry : new ArrayList<Map.Entry<Object, CountDown>>(countDowns.entrySet())) {
				CountDown countDown = entry.getValue();
				// With 3 seconds the view shows 03, then 02, 01 and 00, and the callback runs on
				// the third tick. With 0 seconds the callback runs on the first tick.
				countDown.left--;
				showLeftTime(countDown);
				if (countDown.left <= 0) {
					// The entry is removed only if the map still holds this object, so a countdown
					// that an earlier callback started under the same key in this tick is kept.
					if (countDowns.get(entry.getKey()) == countDown) {
						countDowns.remove(entry.getKey());
					}
					countDown.callBack.callback();
				}
			}
		}
	};

	// ---------------- 使用时长 ----------------

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/** 本次计时开始的时间 */
	public void setScopeCode(long scopeCode) {
		this.scopeCode = scopeCode;
	}

	/** 记下结束时间并提交本次使用时长 */
	public void submitUseTime() {
		// The end time is saved before the submit call, which then sends the usage time.
		SharedSetting.setEndTime(this, System.currentTimeMillis());
		UseTimeUtils.newInstance(this).submitUserTime();
	}

	// ---------------- 其它页面间传递的数据 ----------------

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public DataSpeciallist getDsShare() {
		return dsShare;
	}

	public void setDsShare(DataSpeciallist dsShare) {
		this.dsShare = dsShare;
	}

	public DataHomeType[] getDataClassify() {
		return dataClassify;
	}

	public List<HashMap<String, Object>> getWebViewIdList() {
		return webViewIdList;
	}

	public JSONObject getJSONObjectTmp() {
		return jsonObjectTmp;
	}

	public void setJSONObjectTmp(JSONObject jsonObjectTmp) {
		this.jsonObjectTmp = jsonObjectTmp;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}

	public Uri getCameraUri() {
		return cameraUri;
	}

	public void setCameraUri(Uri cameraUri) {
		this.cameraUri = cameraUri;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public void setFilter_value(String filter_value) {
		this.filter_value = filter_value;
	}

	public int getShareFromWap() {
		return shareFromWap;
	}

	public void setShareFromWap(int shareFromWap) {
		this.shareFromWap = shareFromWap;
	}

	public boolean isIsfresh() {
		return isfresh;
	}

	public void setIsfresh(boolean isfresh) {
		this.isfresh = isfresh;
	}

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public void setPreferenceSetting(boolean preferenceSetting) {
		this.preferenceSetting = preferenceSetting;
	}
}
