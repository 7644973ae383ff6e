/*
 * The home screen activity. On creation it activates the device, sends a one-time spread report
 * once a device_id appears in the "_dna" preferences, and starts an HTTP version check. It also
 * preloads order and list data and routes launch extras, scheme data and push payloads, to other
 * screens. The spread report can come from onCreate or later from onSharedPreferenceChanged, and
 * the spread field lets it fire at most once per instance. The preference dialog is reached
 * through loadStartData or loadUserPreference, and both end in showUserDialog.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.app.shanjiang.data.VersionInfo;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.JpushDataBean;
import com.app.shanjiang.model.SchemeBean;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.model.UserPreferenceBean;
import com.app.shanjiang.model.VersionInfoResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.ui.UserDialogFragment;
import com.app.shanjiang.user.activity.TradeMessageActivity;
import com.app.shanjiang.user.common.SynchronizeUserInfo;
import com.app.shanjiang.user.viewmodel.TradeMessageViewModel;
import com.app.shanjiang.util.BannerSpreadUtils;
import com.app.shanjiang.util.DANUtils;
import com.app.shanjiang.util.PersonalLinkUtils;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.VersionManage;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

public class HomeActivity extends MainActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	Context context;
	private SharedPreferences settings;
	/**
	 * Shared by onCreate and onSharedPreferenceChanged. It is set to true just before
	 * BannerSpreadUtils.spered runs, so later checks in this instance skip the report.
	 */
	private boolean spread=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A failure in device activation is only logged, so startup goes on without it.
		try {
			DANUtils.activatedDeviceId(context);
		} catch (Exception e) {
			Logger.e("SM DNA ERROR ");
		}
		SharedPreferences sp = getSharedPreferences(getPackageName()+"_dna",MODE_PRIVATE);
		// Registering the listener lets onSharedPreferenceChanged send the spread report if
		// device_id is written to this file after the check below.
		sp.registerOnSharedPreferenceChangeListener(this);
		// This runs only while SharedSetting says the spread was not done. A missing or empty
		// device_id skips the report here and leaves it to the listener.
		if(!SharedSetting.spered(this)){
			try {
				if(!Util.isEmpty(sp.getString("device_id","")) && !spread) {
					spread=true;
					BannerSpreadUtils.spered(HomeActivity.this);
				}
			}catch (Exception e){
				Logger.e("get device_id error ",e);
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MainApp.getAppInstance().density = dm.density;
		// MODE_MULTI_PROCESS is used only above API 10. Otherwise mode 0, the same as
		// MODE_PRIVATE, is passed.
		settings = context.getSharedPreferences("com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? MODE_MULTI_PROCESS : 0);
		// The version callback reads settings, so settings is assigned on the line above before
		// the request is sent.
		getVersionInfo();
		String mkfId = settings.getString("mkf_user_id", null);
		// mkfId is null when no "mkf_user_id" has been stored.
		MainApp.getAppInstance().resetOrderList(mkfId);
		MainApp.getAppInstance().getSingleList(0, null, null);
		MainApp.getAppInstance().clearAllActivity(this);

		final Intent intent = getIntent();
		SchemeBean schemeBean = (SchemeBean) intent.getSerializableExtra("schemeData");
		if (schemeBean != null) {
			CommJumpPage.startFromWebActivity(this, schemeBean);
		}

		// The center config is loaded only when the app instance has none cached.
		if(MainApp.getAppInstance().getConfLinks()==null){
			PersonalLinkUtils.newInstance(this).loadCenterConf();
		}

		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		SynchronizeUserInfo.loadUserType(this);
		JpushDataBean jpushDataBean = (JpushDataBean) intent
				.getSerializableExtra("jpush_data");
		// returnToIntent can return null, for example for type 2 with an empty URL, type 6, or an
		// unknown type. In that case nothing is started.
		if (jpushDataBean != null) {
			Intent intent2 = returnToIntent(this, jpushDataBean);
			if (intent2 != null) {
				startActivity(intent2);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes parseIntent and any later getIntent call see the new
		// intent instead of the launch intent.
		setIntent(intent);
		this.parseIntent();
	}

	/**
	 * 处理push通知栏跳转
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		// Only an intent carrying the unicorn notify extra opens the consult service.
		if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {// unicorn客户端消息
			MainApp.consultService(this,null,null,null,null);
			// Swapping in an empty intent keeps the same notification extra from being handled
			// again on a later getIntent read.
			setIntent(new Intent());
		}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// This runs on every key change in the registered "_dna" file, so it re-reads
			// device_id each time. The spread flag stops a second report.
			if (!Util.isEmpty(sharedPreferences.getString("device_id", "")) && !spread) {
				spread=true;
				BannerSpreadUtils.spered(HomeActivity.this);
			}
		}catch (Exception e){
			Logger.e("get device_id error ",e);
		}
	}

	/**
	 * 加载开始页面传回的数据
	 */
	public void loadStartData() {
		// The observer is set before the load starts, so it is in place when the data arrives. A
		// null response is ignored.
		MainApp.getAppInstance().setStartDataObservable(new MeFragment.StartDataObservable() {
			@Override
			public void updateStartData(StartResponce startResponce) {
				if (startResponce != null) {
					showUserSettingDialog(startResponce);
				}
			}
		});

		MainApp.getAppInstance().loadStartData();
	}

	/**
	 * 显示用户设置对话框
	 */
	public void showUserSettingDialog(StartResponce startResponse) {
		// The dialog is shown only when isCollect is false. The dialog's starting values are built
		// from the response's cats and sex.
		if (startResponse.isCollect() == false) {
			UserPreferenceBean userPreference = new UserPreferenceBean();
			userPreference.setCats(startResponse.getCats());
			userPreference.setSex(startResponse.getSex());
			showUserDialog(userPreference);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private UserDialogFragment userfragment;

	public void showUserDialog(UserPreferenceBean userPreference) {
		try {
			userfragment = UserDialogFragment.newInstance(2.0f, userPreference);
			userfragment.setOnChangedClickListener(new UserDialogFragment.OnChangedClickListener() {
				@Override
				public void onChanged() {
					// After a change, a visible GoodsFragment is refreshed, and a visible
					// MeFragment sets the preference-setting flag. Any other fragment gets no
					// action.
					Fragment fg = getCurrentFragment();
					if (fg instanceof GoodsFragment) {
						GoodsFragment goodsFragment = (GoodsFragment) fg;
						goodsFragment.onHeaderRefresh(null);
					} else if (fg instanceof MeFragment) {
						MainApp.getAppInstance().setPreferenceSetting(true);
					}
				}
			});
			// show throws IllegalStateException if the activity state was already saved. The
			// exception is caught and logged so the activity does not crash.
			userfragment.show(getSupportFragmentManager(), "userInfoDialog");
		} catch (IllegalStateException e) {
			Log.e("dialogFragment", "Can not perform this action after onSaveInstanceState", e);
		}
	}

	/**
	 * 检查版本更新
	 */
	private void getVersionInfo() {
		JPushInterface.getRegistrationID(context);
		StringBuilder url = new StringBuilder();
		// Builds HOST + "m=Other&a=version&app=android&version=<app version>&user_id=<user id>".
		url.append(JsonRequest.HOST).append("m=Other").append("&a=version").append("&app="
		).append("android").append("&version=").append(MainApp.getVersion()).append("&user_id=").append(MainApp.getAppInstance().getUser_id());

		JsonRequest.get(this, url.toString(), new FastJsonHttpResponseHandler(this, VersionInfoResponce.class) {
			@Override
			public void onSuccess(int i, Header[] headers, Object o) {
				handleVersionResponse(i, headers, (VersionInfoResponce) o);
			}

			public void handleVersionResponse(int i, Header[] headers, VersionInfoResponce versionInfoResponce) {
				if (versionInfoResponce == null || versionInfoResponce.success() == false) return;
				// Stored version info is cleared first, so it stays null when the server version
				// matches the installed one or the type is 0.
				MainApp.getAppInstance().setVersionInfo(null);
				String version = versionInfoResponce.getData().getNow();
				// An empty "now" value, or one equal to the installed version name ignoring case,
				// ends here.
				if (Util.isEmpty(version) || version.equalsIgnoreCase(Util
						.getVersionName(HomeActivity.this.context))) return;//当前已经是最新版本了
				String remark = "";
				int type = 0;
				String[] remarks = versionInfoResponce.getData().getRemark();
				// Joins the remarks with "<p>" between them and none after the last. For example,
				// ["a","b","c"] gives "a<p>b<p>c".
				for (int j = 0; j < remarks.length; j++) {
					if (j == remarks.length - 1) remark += remarks[j];
					else remark += remarks[j] + "<p>";
				}
				String title = versionInfoResponce.getData().getTitle();
				String address = versionInfoResponce.getData().getAddress();
				if (versionInfoResponce.getData().getType() != 0) type = versionInfoResponce.getData().getType();

				VersionInfo info = new VersionInfo();
				info.setNow(version);
				info.setType(type);
				info.setTitle(title);
				info.setRemark(remark);
				info.setAddress(address);

				// Type 0 stores no version info and shows no dialog.
				if (type != 0) {
					MainApp.getAppInstance().setVersionInfo(info);
					int isAttetion = settings.getInt("isAttetion", 0);
					String attetionVersion = settings.getString("version", "");
					// Goes on if the user has not set isAttetion to 1, or if
					// Util.compare_version(version, attetionVersion) returns true.
					if (isAttetion != 1 || Util.compare_version(version, attetionVersion)) {
						if (Util.compare_version(version, MainApp.getVersion())) {
							// Type 1 only stores the info on the app instance. Any other nonzero
							// type shows the update dialog.
							if (type != 1) {
								new VersionManage(HomeActivity.this).showDialogMethod(HomeActivity.this, info);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 加载用户偏好设置
	 */
	public void loadUserPreference() {
		// The loading dialog is handed to the response handler together with the request.
		final CustomDialog dialog = CustomDialog.createDialog(this);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST).append("m=Users&a=getUserInfo");
		// The device id is sent as the imei parameter.
		sb.append("&imei=").append(Util.getDeviceId(this));

		JsonRequest.get(this, sb.toString(), new FastJsonHttpResponseHandler(this, UserPreferenceBean.class, dialog) {
			@Override
			public void onSuccess(int i, Header[] headers, Object o) {
				handleUserPreferenceResponse(i, headers, (UserPreferenceBean) o);
			}

			public void handleUserPreferenceResponse(int i, Header[] headers, UserPreferenceBean Info) {
				// A null or unsuccessful response shows no dialog.
				if (Info == null || Info.success() == false) return;
				showUserDialog(Info);
			}

		});
	}
	/**
	 * Maps the push type to a target intent. 0 opens order detail, 1 the promotion URL, 2 an
	 * ACTION_VIEW on the URL, 3 special goods, 4 goods detail and 5 the compensate trade tab. Type
	 * 6 loads the return detail directly and returns null. A null bean or any exception falls back
	 * to a HomeActivity intent, and an unknown type returns null.
	 */
	private Intent returnToIntent(Context context, JpushDataBean dataBean) {
		Intent mainIntent = null;
		try {
			if (dataBean != null) {
				int messageType = dataBean.getType();
				if (messageType == 0) {// 订单状态
					mainIntent = new Intent(context, UserOrderDetailActivity.class);
					mainIntent.putExtra("order_no", dataBean.getOrder_no());
				}else if (messageType == 1) {    // 推送的活动 type=1
					mainIntent = new Intent(context, PromotionDetailActivity.class);
					mainIntent.putExtra("PromotionDetailActivity_activeUrl", dataBean.getActivity_url());
				} else if (messageType == 2) {

					if (!TextUtils.isEmpty(dataBean.getActivity_url())) {
						try {
							Uri uri = Uri.parse(dataBean.getActivity_url());
							mainIntent = new Intent(Intent.ACTION_VIEW, uri);
							Log.i("activity_url ",dataBean.getActivity_url());
						}catch (Exception e){
							// If parsing the URL or building the view intent throws, the push
							// opens HomeActivity instead.
							mainIntent = new Intent(this, HomeActivity.class);
						}
					}
				} else if (messageType == 3) {
					mainIntent = new Intent(context, SpecialGoodsActivity.class);
					mainIntent.putExtra("SpecialGoodsActivity_gsId", dataBean.getSpecial_id());
					mainIntent.putExtra("fromType", "推送");
					// FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already on top instead
					// of stacking a new one.
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if (messageType == 4) {
					mainIntent = new Intent(context, GoodsDetailActivity.class);
					mainIntent.putExtra("GoodsDetailActivity_gsId", dataBean.getGoods_id());
					mainIntent.putExtra("fromPage", "推送");
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if (messageType == 5) {
					mainIntent = new Intent(context, TradeMessageActivity.class);
					mainIntent.putExtra("trade_type", TradeMessageViewModel.TradeTypeTab.COMPENSATE);
				}else if (messageType == 6){//退款通知
					Util.loadReturnDetailData(this,dataBean.getReturn_no());
				}
			} else {
				mainIntent = new Intent(this, HomeActivity.class);
			}
		} catch (Exception e) {
			mainIntent = new Intent(this, HomeActivity.class);
		}

		return mainIntent;
	}

}
