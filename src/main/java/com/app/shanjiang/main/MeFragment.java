/*
 * Drives a user personal-center screen: a header sized from the screen width, order-status badges,
 * counts of liked goods, brands and history, and a three-column grid of server-configured link
 * cells. Once the host activity exists it binds views from the activity, wires click handlers,
 * makes sure start data is loaded, and builds the link grid from cached configuration or a fresh
 * load. Each resume re-reads the login state, resets the header, and when logged in fetches the
 * center counts and unread-message status. Clicks that need a login open the login screen with a
 * request code, and on RESULT_OK onActivityResult opens the destination that click leads to.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.CenterConfBean;
import com.app.shanjiang.model.CenterResponce;
import com.app.shanjiang.model.PersonalLinkBean;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.user.activity.MessageCenterActivity;
import com.app.shanjiang.user.model.MessageResponce;
import com.app.shanjiang.user.model.MessageTypeResponce;
import com.app.shanjiang.util.PersonalLinkUtils;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.StatusBarUtils;
import com.app.shanjiang.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the single click listener for both the fixed layout views and the link cells that
 * setItemClickListener gives a matching id, and as the pull-to-refresh header listener.
 */
public class MeFragment extends ContentFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Request codes passed to startActivityForResult when a guarded click happens while logged
	 * out; onActivityResult switches on the same values, so each code must stay unique among them.
	 */
	public final static int REL_NOPAY = 101;
	public final static int REL_WAITGOODS = 102;
	public final static int REL_LIKE = 104;
	public final static int CELL_MYORDER = 105;
	public final static int CELL_USERADDRS = 106;
	public final static int CELL_MYSHOWORDER = 107;
	public final static int REL_HISTORY = 108;
	public final static int REL_WAITSEND = 109;
	public final static int REL_REGOODS = 110;
	public final static int REL_BARGAIN = 111;
	public final static int REL_BRAND = 112;
	public final static int MESSAGE = 113;

	/**
	 * Holds the PersonalLinkBean taken from the tag of the most recently clicked view that carried
	 * one; it is set only in onClick.
	 */
	private PersonalLinkBean bean;

	/**
	 * Maps the tag strings sent with each personal link to a behaviour in setItemClickListener;
	 * comparison is exact and case-sensitive through String.equals.
	 */
	public enum LinkTag {
		WAP("wap"),
		ADDRESS("address"),
		LIKE("like"),
		BARGAIN("bargain"),
		BASK("bask"),
		PREFERENCES("preferences"),
		HISTORY("history"),
		BRAND("brand"),
		FEEDBACK("feedback");

		private String tag;

		private LinkTag(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}
	}

	/**
	 * Comes from the app cache or, if that is empty, from the observer callback once loading
	 * finishes; it is passed to SettingActivity and can still be null if that click comes first.
	 */
	private StartResponce startData;
	/**
	 * Read by every login-guarded click; initView sets it first, and resetInfo refreshes it on
	 * each resume.
	 */
	private boolean islogin;
	private ImageView userHead;
	private TextView userLikeGoodsTv;
	private TextView userlikeBrand;
	private TextView userHistoryTv;
	private ImageView noReadIv;
	private TextView waitPayTv, waitSendTv, waitGoodsTv, reGoodsTv;
	private Context context;
	private View logoutLayout;
	private Button btnLogin, btnReg;

	/**
	 * Callback the app invokes with start data once its load completes; loadStartData registers it
	 * only when no cached data exists.
	 */
	public interface StartDataObservable {
		public void updateStartData(StartResponce startData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.userinfo_view, container, false);
		setStatusTitleBarHeight(view);
		initViewPage(view);
		return view;
	}

	/**
	 * On KitKat and later the title-bar spacer is shown at exactly the status-bar height and the
	 * status bar switches to light mode; below KitKat the spacer keeps its layout visibility.
	 */
	private void setStatusTitleBarHeight(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View titleBar = view.findViewById(R.id.title_bar_layout);
			titleBar.setVisibility(View.VISIBLE);
			int statusBarHeight = super.getStatusBarHeight();
			titleBar.getLayoutParams().height = statusBarHeight;
			StatusBarUtils.statusBarLightMode(getActivity());
		}
	}

	private void initViewPage(View rootView) {
		try {
			RelativeLayout loginBoxLy = (RelativeLayout) rootView.findViewById(R.id.user_status_layout);
			ViewGroup.LayoutParams loginBoxLyLps = loginBoxLy.getLayoutParams();
			// The header keeps a 400:750 ratio to the screen width; for example a 1080 px wide
			// screen gives 400 / 750 * 1080 = 576 px.
			loginBoxLyLps.height = (int) (400f / 750f * (MainApp.getAppInstance().getScreenWidth()));

			// Scales a 102 px reference margin to the real header height; with the 576 px header,
			// 102 / 400 * (576 - 400) + 102 = 146.88, cast to 146 px.
			float lyMarginBottom = getNewButtom(loginBoxLyLps.height, 400f, 102f);

			View userIconHeadLy = rootView.findViewById(R.id.user_icon_head);
			View userIconHead = userIconHeadLy.findViewById(R.id.user_icon_head);
			RelativeLayout.LayoutParams userIconHeadLps = (RelativeLayout.LayoutParams) userIconHead.getLayoutParams();
			userIconHeadLps.setMargins(0, 0, 0, (int) lyMarginBottom);

			// Same scaling for a 41 px reference margin: 41 / 400 * 176 + 41 = 59.04, so the
			// logged-in block sits 59 px above the bottom on a 576 px header.
			float hasLoggedInMarginBottom = getNewButtom(loginBoxLyLps.height, 400f, 41f);
			View linearLayout = rootView.findViewById(R.id.has_loggedin);
			RelativeLayout.LayoutParams linearLayoutLps = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
			linearLayoutLps.setMargins(0, 0, 0, (int) hasLoggedInMarginBottom);
		} catch (Exception e) {
			// A missing view or a layout-params cast failure is only logged; any margins already
			// set stay, and the rest keep their layout values.
			Logger.e("set view margin buttom error ",e);
		}
	}

	/**
	 * Because buttom + (del - buttom) equals del, this reduces to buttom / del * (height - del) +
	 * buttom: the margin equals buttom at the reference height del and grows by buttom / del per
	 * extra pixel; a 400 px header returns buttom unchanged.
	 */
	private float getNewButtom(float loginBoxLyHeight, float del, float buttom) {
		return buttom / del * (loginBoxLyHeight - buttom - (del - buttom)) + buttom;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every later step looks views up through the activity, so this must run after the
		// fragment view is attached, and initView must come before initListener because
		// initListener uses btnLogin and btnReg.
		context = getActivity();
		initView();
		initListener();
		loadStartData();
		addPersoneLinkView();

	}

	/**
	 * Uses the link configuration the app has cached; otherwise it starts a load and builds the
	 * grid in the callback, skipping it when the callback delivers null.
	 */
	private void addPersoneLinkView() {
		CenterConfBean confBean = MainApp.getAppInstance().getConfLinks();
		if (confBean == null) {
			PersonalLinkUtils personalLinkUtils = PersonalLinkUtils.newInstance(getActivity());
			personalLinkUtils.setOnLoadDataListener(new PersonalLinkUtils.OnLoadDataListener() {
				@Override
				public void execute(List<PersonalLinkBean> datas) {
					if (datas != null) {
						setPersoneLinkView(datas);
					}
				}
			});
			personalLinkUtils.loadCenterConf();
		} else {
			setPersoneLinkView(confBean.getLinks());
		}
	}

	/**
	 * An empty or null list adds nothing. Cells are screen width / 3 wide and about 0.8667 of that
	 * high, so on 1080 px each is 360 x 312, and a new horizontal row starts at every index
	 * divisible by three.
	 */
	private void setPersoneLinkView(List<PersonalLinkBean> links) {
		if (null != links && !links.isEmpty()) {
			LinearLayout root = (LinearLayout) getActivity().findViewById(R.id.links_layout);
			int size = links.size();
			int itemWidth = MainApp.getAppInstance().getScreenWidth() / 3;
			int itemHeight = (int) (itemWidth * 0.8666667f);
			LinearLayout childLinearLayout = null;
			for (int i = 0; i < size; i++) {
				// Index 0 always opens a row because the list is non-empty here, so
				// childLinearLayout is never null when cells are added below.
				if (i % 3 == 0) {
					childLinearLayout = new LinearLayout(getActivity());
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					childLinearLayout.setLayoutParams(lp);
					childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					root.addView(childLinearLayout);
				}
				View view = View.inflate(context, R.layout.item_userinfo_view, null);
				FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(itemWidth, itemHeight);
				view.setLayoutParams(lps);
				childLinearLayout.addView(view);

				final PersonalLinkBean pl = links.get(i);
				// A null entry still occupies its grid position as an empty cell with no tag,
				// listener, icon or name.
				if (null != pl) {
					view.setTag(pl);
					setItemClickListener(view, pl);
					ImageView iv = (ImageView) view.findViewById(R.id.icon_iv);
					APIManager.transparentImage(pl.getIcon(), iv);
					TextView tv = (TextView) view.findViewById(R.id.link_tv);
					tv.setText(pl.getName());
				}
			}
			// Pad the last row with empty cells so it has three items
			int remaining = (int) (Math.ceil(size / 3F) * 3) - size;
			// Worked example: 7 links give ceil(7 / 3) * 3 - 7 = 2 blank cells appended to the
			// third row, while 6 links give 0.
			for (int i = 0; i < remaining; i++) {
				View view = View.inflate(context, R.layout.item_userinfo_view, null);
				FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(itemWidth, itemHeight);
				view.setLayoutParams(lps);
				childLinearLayout.addView(view);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadCenterInfo();
	}

	private void loadStartData() {
		// If the app has no start data, the observer is registered before the load is triggered,
		// so the result reaches this fragment's field when the load completes; otherwise the
		// cached object is used directly.
		startData = MainApp.getAppInstance().getStartData();
		if (startData == null) {
			MainApp.getAppInstance().setStartDataObservable(new StartDataObservable() {
				@Override
				public void updateStartData(StartResponce startData) {
					MeFragment.this.startData = startData;
				}
			});
			MainApp.getAppInstance().loadStartData();
		}
	}

	private void initView() {

		// First read of the login state; resetInfo re-reads it on every resume, so login or logout
		// done elsewhere is picked up there.
		islogin = Util.getLoginStatus(context);
		userHead = (ImageView) getActivity().findViewById(R.id.user_head);
		userLikeGoodsTv = (TextView) getActivity().findViewById(R.id.user_like);
		userlikeBrand = (TextView) getActivity().findViewById(R.id.user_brand);
		userHistoryTv = (TextView) getActivity().findViewById(R.id.user_history);
		waitPayTv = (TextView) getActivity().findViewById(R.id.tv_waitpay_nums);
		waitSendTv = (TextView) getActivity().findViewById(R.id.tv_waitsend_nums);
		waitGoodsTv = (TextView) getActivity().findViewById(R.id.tv_waitgoods_nums);
		reGoodsTv = (TextView) getActivity().findViewById(R.id.tv_regoods_nums);

		logoutLayout = getActivity().findViewById(R.id.logout_layout);
		btnLogin = (Button) getActivity().findViewById(R.id.btn_login);
		btnReg = (Button) getActivity().findViewById(R.id.btn_reg);

		noReadIv = (ImageView) getActivity().findViewById(R.id.no_read_iv);
	}

	/**
	 * Binds only the fixed views of the layout; link cells get their listeners in
	 * setItemClickListener as the grid is built.
	 */
	void initListener() {
		btnLogin.setOnClickListener(this);
		btnReg.setOnClickListener(this);
		getActivity().findViewById(R.id.cell_myorder).setOnClickListener(this);
		getActivity().findViewById(R.id.rel_nopay).setOnClickListener(this);
		getActivity().findViewById(R.id.rel_waitsend).setOnClickListener(this);
		getActivity().findViewById(R.id.rel_waitgoods).setOnClickListener(this);
		getActivity().findViewById(R.id.rel_regoods).setOnClickListener(this);
		getActivity().findViewById(R.id.modiinfo).setOnClickListener(this);

		getActivity().findViewById(R.id.user_like_layout).setOnClickListener(this);
		getActivity().findViewById(R.id.user_brand_layout).setOnClickListener(this);
		getActivity().findViewById(R.id.user_history_layout).setOnClickListener(this);

		getActivity().findViewById(R.id.message).setOnClickListener(this);
	}

	/**
	 * Known tags give the cell the id of the matching fixed view so onClick's switch handles it
	 * the same way, and the like, brand and history tags therefore share their cases with the
	 * header count areas. The WAP tag gets its own listener, and any other tag leaves the cell
	 * unclickable.
	 */
	private void setItemClickListener(View view, final PersonalLinkBean pl) {
		String tag = pl.getTag();

		if (LinkTag.ADDRESS.getTag().equals(tag)) {
			view.setId(R.id.user_address);
			view.setOnClickListener(this);
		} else if (LinkTag.LIKE.getTag().equals(tag)) {
			view.setId(R.id.user_like);
			view.setOnClickListener(this);
		} else if (LinkTag.FEEDBACK.getTag().equals(tag)) {
			view.setId(R.id.user_feedback);
			view.setOnClickListener(this);
		} else if (LinkTag.BRAND.getTag().equals(tag)) {
			view.setId(R.id.user_brand);
			view.setOnClickListener(this);
		} else if (LinkTag.BARGAIN.getTag().equals(tag)) {
			view.setId(R.id.user_bargain);
			view.setOnClickListener(this);
		} else if (LinkTag.HISTORY.getTag().equals(tag)) {
			view.setId(R.id.user_history);
			view.setOnClickListener(this);
		} else if (LinkTag.PREFERENCES.getTag().equals(tag)) {
			view.setId(R.id.user_preferences);
			view.setOnClickListener(this);
		} else if (LinkTag.BASK.getTag().equals(tag)) {
			view.setId(R.id.user_bask);
			view.setOnClickListener(this);
		} else {
			if (LinkTag.WAP.getTag().equals(tag)) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the field when the cell is clicked, not when the listener was
						// created; the login is started without a request code, so no navigation
						// follows a successful login here.
						if (!islogin) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							intent.putExtra("type", 1);
							MeFragment.this.startActivity(intent);
							return;
						}
						Intent intent = new Intent(context, PromotionDetailActivity.class);
						// The link URL goes through the app helper that appends the current user
						// id as a request parameter before the web page is opened.
						intent.putExtra("PromotionDetailActivity_activeUrl", MainApp.getAppInstance().appendHTTPUrlParamsUserId(pl.getUrl()));
						intent.putExtra("PromotionDetailActivity_title", pl.getName());
						context.startActivity(intent);
					}
				});
			}
		}
	}

	private void loginout() {
		((MainActivity) this.getActivity()).hasNoPay = false;
		Util.loginout(context);
		((MainActivity) getActivity()).changeFragmentToHomePage(true);
	}

	/**
	 * Plain count formatting: anything above 99 shows as "99+", and zero or a negative value shows
	 * as its own digits.
	 */
	private String getValue(int count) {
		return getValue(count, false);
	}

	/**
	 * With the flag set, zero or any negative count shows "--"; otherwise 150 becomes "99+", 42
	 * stays "42", and -1 would show "-1".
	 */
	private String getValue(int count, boolean showUnlimitedIfZero) {
		if (count <= 0 && showUnlimitedIfZero) {
			return "--";
		}
		return count > 99 ? "99+" : String.valueOf(count);
	}

	/**
	 * Requests the system-message counts, sums the number of every news type, and shows the unread
	 * dot when that sum is positive or any customer-service session has unread messages.
	 */
	private void isNoReadMessage() {
		StringBuffer url = new StringBuffer();
		url.append(JsonRequest.HOST).append("m=Message&").append("a=SystemMsgCount");
		JsonRequest.get(MainApp.getAppInstance(), url.toString(), new FastJsonHttpResponseHandler<MessageResponce>(
				getContext(), MessageResponce.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, MessageResponce response) {
				updateNoReadIcon(statusCode, headers, response);
			}

			public void updateNoReadIcon(int statusCode, Header[] headers, MessageResponce bean) {
				int count = 0;
				List<MessageTypeResponce> newList = bean.getNews();
				if (newList != null && !newList.isEmpty()) {
					for (MessageTypeResponce news : newList) {
						count += news.getNumber();
					}
				}
				// A sum of 0 still shows the dot if isUnreadEmpty finds an unread session; the dot
				// is hidden only when both sources report nothing.
				noReadIv.setVisibility(count > 0 || !isUnreadEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Returns true when the session list is null, empty, or has no session with a positive unread
	 * count, and stops at the first session that has one.
	 */
	private boolean isUnreadEmpty() {
		List<Session> list = POPManager.getSessionList();
		if (null == list || list.isEmpty()) {
			return true;
		}
		for (Session s : list) {
			if (s.getUnreadCount() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Called on each logged-in resume and on pull-to-refresh; the response updates the badges and
	 * counts and may notify order-list listeners.
	 */
	void loadCenterInfo() {
		StringBuffer url = new StringBuffer();
		url.append(JsonRequest.HOST).append("m=Users&").append("a=center");
		String loadCenterInfo = url.toString();
		JsonRequest.get(getActivity(), loadCenterInfo, new FastJsonHttpResponseHandler<CenterResponce>(getActivity(),
				CenterResponce.class) {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onSuccess(int statusCode, Header[] headers, CenterResponce response) {
				updateCenterInfo(statusCode, headers, response);
			}

			@SuppressLint("ResourceAsColor")
			public void updateCenterInfo(int statusCode, Header[] headers, CenterResponce centerResponce) {
				// A null or unsuccessful response leaves every badge and count as it was.
				if (centerResponce != null && centerResponce.success()) {
					CenterResponce.CenterData data = centerResponce.getData();
					// The unpaid and wait-send counts arrive as strings and are parsed, so a
					// non-numeric value throws NumberFormatException; the other two counts are
					// already integers.
					boolean isHasNopay = Integer.parseInt(data.getNopayCount()) > 0;
					boolean isSend = Integer.parseInt(data.getWaitSendCount()) > 0;
					boolean isGoods = data.getWaitgoodsCount() > 0;
					boolean isReGoods = data.getReGoodsCount() > 0;

					// Listeners are triggered only when the app-wide unpaid flag actually changes,
					// so repeated refreshes with the same state do not notify again.
					if (isHasNopay != MainApp.getAppInstance().hasNoPay) {
						MainApp.getAppInstance().hasNoPay = isHasNopay;
						MainApp.getAppInstance().triggerOnOrderListSizeChangeListener();
					}

					userLikeGoodsTv.setText(getValue(centerResponce.getData().getLikeCount()));
					userlikeBrand.setText(getValue(centerResponce.getData().getBrandCount()));
					// History passes true so a zero count shows "--", while likes and brands show
					// "0".
					userHistoryTv.setText(getValue(centerResponce.getData().getHistoryCount(), true));
					waitPayTv.setVisibility(isHasNopay ? View.VISIBLE : View.GONE);
					// Badges show the raw count text without the 99+ cap that getValue applies to
					// the counters above.
					waitPayTv.setText(data.getNopayCount());
					waitSendTv.setVisibility(isSend ? View.VISIBLE : View.GONE);
					waitSendTv.setText(data.getWaitSendCount());
					waitGoodsTv.setVisibility(isGoods ? View.VISIBLE : View.GONE);
					waitGoodsTv.setText(String.valueOf(data.getWaitgoodsCount()));
					reGoodsTv.setVisibility(isReGoods ? View.VISIBLE : View.GONE);
					reGoodsTv.setText(String.valueOf(data.getReGoodsCount()));
				}

			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// resetInfo runs first because it refreshes islogin, which decides the message entry's
		// visibility and whether the two requests are sent.
		resetInfo();
		getActivity().findViewById(R.id.message).setVisibility(islogin ? View.VISIBLE : View.GONE);
		if (islogin) {
			loadCenterInfo();
			isNoReadMessage();
		}

	}

	/**
	 * When logged out, order badges are hidden and the three counters show "--" so values from a
	 * previous session do not stay on screen.
	 */
	private void resetInfo() {
		islogin = Util.getLoginStatus(getActivity());
		if (islogin) {
			userHead.setImageResource(R.drawable.profile_icon);
			userHead.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.GONE);
		} else {
			userHead.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).hasNoPay = false;
			waitPayTv.setVisibility(View.GONE);
			waitSendTv.setVisibility(View.GONE);
			waitGoodsTv.setVisibility(View.GONE);
			reGoodsTv.setVisibility(View.GONE);

			userLikeGoodsTv.setText("--");
			userlikeBrand.setText("--");
			userHistoryTv.setText("--");
		}
		// A stored user name wins over the nickname; the regex keeps the first three and last four
		// of any eleven consecutive digits, so "12345678901" becomes "123****8901".
		String nickname = SharedSetting.getUser_name(context, "");
		if (!Util.isEmpty(nickname)) {
			// Mask the middle digits of a phone-number user name
			nickname = nickname.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		} else {
			// Used only when the user name is empty, and it is shown unmasked.
			nickname = SharedSetting.getNick_name(context, "");
		}
		((TextView) getActivity().findViewById(R.id.username_tv)).setText(nickname);
	}

	@Override
	public void onClick(View v) {

		// Only link cells carry a bean tag, so fixed views leave the field unchanged.
		if (v.getTag() instanceof PersonalLinkBean) {
			bean = (PersonalLinkBean) v.getTag();
		}

		switch (v.getId()) {
		case R.id.btn_login:
			Intent loginIntent = new Intent(context, LoginActivity.class);
			loginIntent.putExtra("type", 1);
			startActivity(loginIntent);
			break;
		case R.id.btn_reg:// 注册
			Intent regIntent = new Intent(context, LoginActivity.class);
			regIntent.putExtra("type", 0);
			startActivity(regIntent);
			break;
		case R.id.modiinfo:
			Intent intent1 = new Intent(getActivity(), SettingActivity.class);
			intent1.putExtra("startData", startData);
			getActivity().startActivity(intent1);
			break;
		case R.id.cell_myorder:
			if (!islogin) {
				Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
				loginIntent2.putExtra("type", 1);
				startActivityForResult(loginIntent2, CELL_MYORDER);
				return;
			}
			UIHelper.toOrderActivity(getActivity(), 1, null);

			break;
		case R.id.rel_nopay:
			if (!islogin) {
				Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
				loginIntent2.putExtra("type", 1);
				startActivityForResult(loginIntent2, REL_NOPAY);
				return;
			}
			UIHelper.toOrderActivity(getActivity(), 2, null);
			break;
		case R.id.rel_waitsend:
			if (!islogin) {
				Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
				loginIntent2.putExtra("type", 1);
				startActivityForResult(loginIntent2, REL_WAITSEND);
				return;
			}
			UIHelper.toOrderActivity(getActivity(), 3, null);
			break;
		case R.id.rel_waitgoods:
			if (!islogin) {
				Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
				loginIntent2.putExtra("type", 1);
				startActivityForResult(loginIntent2, REL_WAITGOODS);
				return;
			}
			UIHelper.toOrderActivity(getActivity(), 4, null);
			break;
		case R.id.rel_regoods:
			if (!islogin) {
				Intent loginIntent2 = new Intent(getActivity(), LoginActivity.class);
				loginIntent2.putExtra("type", 1);
				startActivityForResult(loginIntent2, REL_REGOODS);
				return;
			}

			startActivity(new Intent(getActivity(), RejectActivity.class));
			break;
		case R.id.user_like_layout:
		// The header likes area and a link cell tagged "like" both arrive here because
		// setItemClickListener gives that cell the user_like id.
		case R.id.user_like:// 关注的商品
			if (!islogin) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, REL_LIKE);
				return;
			}

			Intent intent2 = new Intent(getActivity(), FavorActivity.class);
			intent2.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
			getActivity().startActivity(intent2);
			break;
		case R.id.user_bask:

			if (!islogin) {
				Intent intent3 = new Intent(getActivity(), LoginActivity.class);
				intent3.putExtra("type", 1);
				startActivityForResult(intent3, CELL_MYSHOWORDER);
				return;
			}
			startActivity(new Intent(getActivity(), MySingleActivity.class));

			break;
		case R.id.user_address:// 收货地址

			if (!islogin) {
				Intent intent3 = new Intent(getActivity(), LoginActivity.class);
				intent3.putExtra("type", 1);
				startActivityForResult(intent3, CELL_USERADDRS);
				// Uses break rather than return, which has the same effect because nothing runs
				// after the switch.
				break;
			}
			Intent intent = new Intent(getActivity(), UserAddrsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.user_bargain:// 我的砍价

			if (!islogin) {
				Intent justBuyIntent = new Intent(getActivity(), LoginActivity.class);
				justBuyIntent.putExtra("type", 1);
				this.startActivityForResult(justBuyIntent, REL_BARGAIN);
				return;

			}
			getActivity().startActivity(new Intent(getActivity(), MyBargainActivity.class));
			break;
		case R.id.user_history_layout:
		case R.id.user_history:// 浏览历史

			if (!islogin) {
				Intent justBuyIntent = new Intent(getActivity(), LoginActivity.class);
				justBuyIntent.putExtra("type", 1);
				this.startActivityForResult(justBuyIntent, REL_HISTORY);
				return;

			}
			Intent favorIntent = new Intent(getActivity(), FavorActivity.class);
			favorIntent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.LOOK_HISTORY);
			getActivity().startActivity(favorIntent);
			break;
		case R.id.user_feedback:// 意见反馈
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		case R.id.user_brand_layout:
		case R.id.user_brand:// 我的品牌

			if (!islogin) {
				Intent intent3 = new Intent(getActivity(), LoginActivity.class);
				intent3.putExtra("type", 1);
				startActivityForResult(intent3, REL_BRAND);
				break;
			}
			Intent brandIntent = new Intent(getActivity(), FavorActivity.class);
			brandIntent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_BRAND);
			getActivity().startActivity(brandIntent);

			break;

		case R.id.user_preferences:
			((HomeActivity) getActivity()).loadUserPreference();
			break;
		case R.id.message:
			if (!islogin) {
				Intent messageLoginIntent = new Intent(getActivity(), LoginActivity.class);
				messageLoginIntent.putExtra("type", 1);
				startActivityForResult(messageLoginIntent, MESSAGE);
				return;
			}
			startActivity(new Intent(getActivity(), MessageCenterActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REL_LIKE:
				Intent intent2 = new Intent(getActivity(), FavorActivity.class);
				intent2.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
				startActivity(intent2);
				break;
			case CELL_USERADDRS:
				startActivity(new Intent(getActivity(), UserAddrsActivity.class));
				break;
			case REL_HISTORY:
				Intent favorIntent = new Intent(getActivity(), FavorActivity.class);
				favorIntent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.LOOK_HISTORY);
				startActivity(favorIntent);
				break;
			case REL_BARGAIN:
				startActivity(new Intent(getActivity(), MyBargainActivity.class));
				break;
			case REL_BRAND:
				Intent brandIntent = new Intent(getActivity(), FavorActivity.class);
				brandIntent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_BRAND);
				startActivity(brandIntent);
				break;
			case REL_NOPAY:
				UIHelper.toOrderActivity(getActivity(), 2, null);
				break;
			case REL_WAITSEND:
				UIHelper.toOrderActivity(getActivity(), 3, null);
				break;
			case REL_WAITGOODS:
				UIHelper.toOrderActivity(getActivity(), 4, null);
				break;
			case REL_REGOODS:
				startActivity(new Intent(getActivity(), RejectActivity.class));
				break;
			case CELL_MYORDER:
				UIHelper.toOrderActivity(getActivity(), 1, null);
				break;
			case CELL_MYSHOWORDER:
				startActivity(new Intent(getActivity(), MySingleActivity.class));
				break;
			case MESSAGE:
				startActivity(new Intent(getActivity(), MessageCenterActivity.class));
				break;
			}

		}
		// The superclass call runs after any navigation and is reached for every result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops in-memory images when the fragment stops, so they are loaded again on the next
		// display; System.gc only suggests a collection to the runtime.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
