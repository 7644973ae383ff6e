/*
 * Settings screen that shows customer-service contacts, login-dependent rows, a version indicator,
 * cache clearing and a contact panel that slides in and out. Contact data comes from the launching
 * intent or, if absent, from an asynchronous MainApp load that fills the same views through a
 * callback. A single dialog builder, showDialogMethod, serves update prompts, the current-version
 * notice and cache clearing, and branches on a type constant. Cache size can arrive through a
 * reflective package-stats query whose callback is posted to mHandler, which formats the size and
 * opens the cache dialog. getVersionInfo queries the server and stores the result in MainApp,
 * where initView and the version row read it.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.shanjiang.R;
import com.app.shanjiang.data.VersionInfo;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.model.VersionInfoResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.DataCleanManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.VersionManage;

import java.lang.reflect.Method;

import org.apache.http.Header;

public class SettingActivity extends SwipeBackBaseActivity implements
		OnClickListener {

	/**
	 * Dialog kinds passed to showDialogMethod; any value other than the first three falls into the
	 * cache-clear branch.
	 */
	private final static int VERSION_UPDATE = 0;
	private final static int VERSION_UPDATE_FORCED = 1;
	private final static int VERSION_UPDATE_NOW = 2;
	private final static int CACH_CLEAR = 3;

	private String remark = "";
	private String title;
	private String addressUrl;
	/**
	 * SDK level; values above 10 enable the formatted cache size in the handler and the cache
	 * dialog.
	 */
	private int sysVersion;
	private Context context;
	private SharedPreferences settingsUser;
	/**
	 * Mirrors the checkbox and the "isAttetion" preference, and is flipped on each tap.
	 */
	private boolean ischeck;
	private TextView checkBox;
	private StartResponce startData;

	/**
	 * Created on the activity's thread, so messages from the binder-side stats observer are
	 * handled there, where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by PackageStatsObserver with the stats stored under ATTR_PACKAGE_STATS.
			case 1:
				Bundle data = msg.getData();
				PackageStats stats = (PackageStats) data
						.getParcelable(ATTR_PACKAGE_STATS);
				if (stats != null) {
					if (sysVersion > 10) {
						infoString = formatFileSize(stats.externalCacheSize);
					}

				}
				// The cache dialog opens even when stats are null; infoString then keeps its
				// previous value.
				showDialogMethod(3);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		context = this;
		findViewById(R.id.btn_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SettingActivity.this.finish();
					}
				});
		// initView must run first: it assigns layoutBg, which initListener dereferences.
		initView();
		initListener();
	}

	/**
	 * Fills contacts, picks a SharedPreferences mode by SDK level, and shows rows by login state.
	 */
	private void initView() {
		startData = (StartResponce) getIntent().getSerializableExtra("startData");
		// Without an intent extra, a callback is registered before loadStartData is triggered, so
		// the loaded data both replaces startData and fills the three contact views.
		if (startData == null) {
			MainApp.getAppInstance().setStartDataObservable(new MeFragment.StartDataObservable() {
				
				@Override
				public void updateStartData(StartResponce startData) {
					SettingActivity.this.startData = startData;
					((TextView)findViewById(R.id.tv_phone)).setText(startData.getCustomerPhone());
					((TextView)findViewById(R.id.tv_mail)).setText(startData.getCustomerEmail());
					((TextView)findViewById(R.id.settled_mail)).setText(String.format(SettingActivity.this.getResources().getString(R.string.us_settled_mail), startData.getSettledEmail()));
				}
			});
			MainApp.getAppInstance().loadStartData();
		} else {
			((TextView)findViewById(R.id.tv_phone)).setText(startData.getCustomerPhone());
			((TextView)findViewById(R.id.tv_mail)).setText(startData.getCustomerEmail());
			((TextView)findViewById(R.id.settled_mail)).setText(String.format(getResources().getString(R.string.us_settled_mail), startData.getSettledEmail()));
		}
		sysVersion = Build.VERSION.SDK_INT;
		settingsUser = context.getSharedPreferences(
				"com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? 4 : 0);
		
		// Marks the version row with the icon when MainApp holds version info, otherwise with the
		// text.
		if (MainApp.getAppInstance().getVersionInfo() != null) { 
			findViewById(R.id.iv_version).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txt_version).setVisibility(View.VISIBLE);
		}
		// Logout needs a non-empty user id; change password also needs a non-empty user name.
		if (!Util.isEmpty(SharedSetting.getUser_id(context, ""))) {
			if (!Util.isEmpty(SharedSetting.getUser_name(context, ""))) {
				findViewById(R.id.cell_changepwd).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_logout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.cell_changepwd).setVisibility(View.GONE);
				findViewById(R.id.layout_logout).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.cell_changepwd).setVisibility(View.GONE);
			findViewById(R.id.layout_logout).setVisibility(View.GONE);
		}
		layoutBg = findViewById(R.id.layout_bg);
		layoutContact = findViewById(R.id.layout_contact);
	}

	/**
	 * Builds one dialog for every type; the confirm and cancel actions read the final type
	 * captured by the listeners.
	 */
	private void showDialogMethod(final int type) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_dialog_view, null);

		final LinearLayout delLayout = (LinearLayout) view
				.findViewById(R.id.layout_del);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		TextView txtversion = (TextView) view.findViewById(R.id.txtversion);
		TextView confirmTextView = (TextView) view
				.findViewById(R.id.btn_update);
		TextView cancelTextView = (TextView) view.findViewById(R.id.btn_cancel);
		final View nav_line2 = view.findViewById(R.id.line_middle);
		checkBox = (TextView) view.findViewById(R.id.textview_check);
		// Initial checkbox look comes from the stored preference, where 1 means checked.
		if (settingsUser.getInt("isAttetion", 0) == 1) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.login_checkbox_press);
			// setCompoundDrawables uses the drawable's current bounds, so without them the icon
			// would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			checkBox.setCompoundDrawables(drawable, null, null, null);
			ischeck = true;
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.login_checkbox);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			checkBox.setCompoundDrawables(drawable, null, null, null);
			ischeck = false;
		}
				 
		final LinearLayout updateLayout = (LinearLayout) view
				.findViewById(R.id.layout_update);
		// VERSION_UPDATE shows the title field and remark rendered as HTML.
		if (type == VERSION_UPDATE) {
			txtversion.setText(title);
			txt_content.setText(Html.fromHtml(remark));
		} else if (type == VERSION_UPDATE_FORCED) {
			// Forced update cannot be dismissed by cancel; the cancel button becomes exit, which
			// finishes this activity.
			dialog.setCancelable(false);
			checkBox.setVisibility(View.GONE);
			cancelTextView.setText(getString(R.string.exit_app));
			txt_content.setText(Html.fromHtml(remark));
		} else if (type == VERSION_UPDATE_NOW) {
			txtversion.setText(getString(R.string.message_hint));
			delLayout.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.GONE);
			nav_line2.setVisibility(View.GONE);
			txt_content.setText(getString(R.string.now_version));
		} else  {
			txtversion.setText(getString(R.string.cache_clear));
			delLayout.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.VISIBLE);
			if (sysVersion > 10) {
				txt_content.setText(getString(R.string.location_cache_data)
						+ infoString);
			} else {
				txt_content.setText(getString(R.string.clear_location_pic_cache));
			}

			confirmTextView.setText(getString(R.string.imme_clear));
		} 
		// Toggles the checkbox image and writes the new state to "isAttetion" at once, so the next
		// dialog starts from it.
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 0);
				v.playSoundEffect(SoundEffectConstants.CLICK);
				Editor editor2 = settingsUser.edit();
				if (!ischeck) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.login_checkbox_press);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					checkBox.setCompoundDrawables(drawable, null, null, null);
					ischeck = true;
					editor2.putInt("isAttetion", 1);
					// commit writes synchronously before the listener returns.
					editor2.commit();
				} else {
					Drawable drawable = getResources().getDrawable(
							R.drawable.login_checkbox);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					checkBox.setCompoundDrawables(drawable, null, null, null);
					ischeck = false;
					editor2.putInt("isAttetion", 0);
					editor2.commit();
				}

				if (type == VERSION_UPDATE_FORCED) {
				}
			}
		});

		dialog.setContentView(view);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// the back key is swallowed while a forced update is shown
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0
						&& type == VERSION_UPDATE_FORCED) {
					// Only the first back press (repeat count 0) is consumed; any other key
					// returns false and gets normal handling.
					return true;
				} else {
					return false;
				}
			}
		});

		confirmTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Confirm either clears external cache or opens addressUrl in a viewer through
				// ACTION_VIEW.
				if (type == CACH_CLEAR) {
					DataCleanManager.cleanExternalCache(context);
					Toast.makeText(context, getString(R.string.clear_finish),
							Toast.LENGTH_SHORT).show();
				} else {
					Uri uri = Uri.parse(addressUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
		cancelTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both paths dismiss; only the forced update also closes the activity.
				if (type == VERSION_UPDATE_FORCED) {
					dialog.dismiss();
					finish();
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Contact panel and its dimmed backdrop, animated together by the cell_conn case and
	 * closeConnBg.
	 */
	private View layoutBg;
	private View layoutContact;
	/**
	 * Formatted cache size from the stats handler, appended to the cache dialog text.
	 */
	private String infoString = "";
	/**
	 * Bundle key shared by PackageStatsObserver and mHandler.
	 */
	private static final String ATTR_PACKAGE_STATS = "PackageStats";

	/**
	 * This activity handles all clicks in one switch keyed by view id.
	 */
	private void initListener() {
		layoutBg.setOnClickListener(this);
		findViewById(R.id.tv_mail).setOnClickListener(this);
		findViewById(R.id.settled_mail).setOnClickListener(this);
		findViewById(R.id.tv_phone).setOnClickListener(this);
		findViewById(R.id.cell_conn).setOnClickListener(this);
		findViewById(R.id.cell_cache).setOnClickListener(this);
		findViewById(R.id.cell_version).setOnClickListener(this);
		findViewById(R.id.cell_aboutus).setOnClickListener(this);
		findViewById(R.id.layout_logout).setOnClickListener(this);
		findViewById(R.id.cell_changepwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cell_changepwd:
			Intent intent = new Intent(this,
					ModiPwdActivity.class);
			startActivity(intent);

			break;
		case R.id.cell_appsuggest:
			Intent intent2 = new Intent(this, FeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.cell_aboutus:
			// Rows that read startData do nothing until it has arrived.
			if (startData == null) break;
			Intent intent3 = new Intent(this, AboutusActivity.class);
			intent3.putExtra("url", startData.getAbout());
			intent3.putExtra("title", getResources().getString(R.string.us_about));
			startActivity(intent3);
			break;
		// Clearing a running animation before starting the open animation replaces any close
		// animation still in flight.
		case R.id.cell_conn:
			layoutContact.setVisibility(View.VISIBLE);
			layoutContact.clearAnimation();
			layoutContact.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bot_conn_start));
			layoutBg.setVisibility(View.VISIBLE);
			layoutBg.clearAnimation();
			layoutBg.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.bot_cnbg_start));
			break;
		// Clears without confirmation and reports through a toast.
		case R.id.cell_cache:
			DataCleanManager.cleanExternalCache(context);
			Toast.makeText(context, getString(R.string.cache_clean),
					Toast.LENGTH_SHORT).show();
			break;
		// With stored version info, VersionManage shows the update dialog; without it the
		// current-version notice is shown.
		case R.id.cell_version:
			if (MainApp.getAppInstance().getVersionInfo() != null) {
				if (MainApp.getAppInstance().getVersionInfo() == null) {
					getVersionInfo();
				} else {
					new VersionManage(context).showDialogMethod(context,
							MainApp.getAppInstance().getVersionInfo());
				}
			} else {
				showDialogMethod(VERSION_UPDATE_NOW);
			}
			break;
		case R.id.layout_logout:
			loginout();
			break;
		case R.id.layout_bg:
		case R.id.tv_cancel:
			closeConnBg();
			break;
		case R.id.tv_phone:
			if (startData == null) break;
			Util.callPhone(context, startData.getCustomerPhone());
			break;
		case R.id.tv_mail:
			if (startData == null) break;
			// startActivity throws when no app handles mailto, and the catch turns that into a
			// toast.
			try {
				Intent i = new Intent(android.content.Intent.ACTION_SENDTO);
				i.setData(Uri.parse("mailto:" + startData.getCustomerEmail()));
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");// 邮件标题
				i.putExtra(android.content.Intent.EXTRA_TEXT, "");// 邮件内容
				startActivity(i);
			} catch (Exception e) {
				showToast(getString(R.string.not_email));
			}
			break;
		case R.id.settled_mail:
			if (startData == null) break;
			try {
				Intent i = new Intent(android.content.Intent.ACTION_SENDTO);
				i.setData(Uri.parse("mailto:" + startData.getSettledEmail()));
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");// 邮件标题
				i.putExtra(android.content.Intent.EXTRA_TEXT, "");// 邮件内容
				startActivity(i);
			} catch (Exception e) {
				showToast(getString(R.string.not_email));
			}
			break;
		}
	}

	/**
	 * Visibility is set right after the close animation starts; a ViewGroup still draws a child
	 * with an animation attached, so the slide-out remains visible until it ends.
	 */
	private void closeConnBg() {
		layoutContact.clearAnimation();
		layoutContact.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.bot_conn_close));
		layoutContact.setVisibility(View.INVISIBLE);
		layoutBg.clearAnimation();
		layoutBg.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.bot_cnbg_close));
		layoutBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Util.loginout runs before finish, so the account is logged out before the screen closes.
	 */
	private void loginout() {
		Util.loginout(context);
		this.finish();

	}

	/**
	 * Looks up PackageManager.getPackageSizeInfo(String, IPackageStatsObserver) by reflection and
	 * invokes it; results arrive later in PackageStatsObserver, and if lookup or invoke throws,
	 * nothing is posted and no dialog appears.
	 */
	public void getpkginfo(String packname) {
		PackageManager pManager = this.getPackageManager();
		try {
			Method getPackageSizeInfo = pManager.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			getPackageSizeInfo.invoke(pManager, new Object[] { packname,
					new PackageStatsObserver() });

		} catch (Exception e) {

		}
	}

	/**
	 * Binder callback that forwards the stats to mHandler instead of touching views on its own
	 * thread.
	 */
	class PackageStatsObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// The succeeded flag is not passed on; the handler only checks the stats for null.
			Message msg = mHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long fileS) {
		// Divides by the largest unit that fits and keeps two digits after the point by appending
		// "000" and cutting at the dot position plus 3, e.g. 1536 gives 1.5, then "1.5000", then
		// "1.50KB"; below 1024 bytes it prints the raw count, e.g. 500 gives "500B".
		String fileSizeString = "";
		if (fileS >= 1024 * 1024 * 1024) {
			int m = String.valueOf((fileS / (float) (1024 * 1024 * 1024)))
					.indexOf(".");
			String s = (fileS / (float) (1024 * 1024 * 1024)) + "000";
			fileSizeString = s.substring(0, m + 3) + "GB";
		} else if (fileS >= 1024 * 1024) {
			int m = String.valueOf(fileS / (float) (1024 * 1024)).indexOf(".");
			String s = fileS / (float) (1024 * 1024) + "000";
			fileSizeString = s.substring(0, m + 3) + "MB";
		} else if (fileS >= 1024) {
			int m = String.valueOf(fileS / (float) (1024)).indexOf(".");
			String s = fileS / (float) (1024) + "000";
			fileSizeString = s.substring(0, m + 3) + "KB";
		} else if (fileS < 1024) {
			fileSizeString = Long.toString(fileS) + "B";
		}
		return fileSizeString;
	}

	/**
	 * Requests version data and stores it in MainApp, showing VersionManage's dialog when a newer
	 * version qualifies.
	 */
	private void getVersionInfo() {
		JPushInterface.getRegistrationID(this);
		StringBuilder url = new StringBuilder();
		// Query has module Other, action version, platform android, the app version and the
		// current user id.
		url.append(JsonRequest.HOST).append("m=Other")
			.append("&a=version").append("&app=")
			.append("android").append("&version=")
			.append(MainApp.getVersion()).append("&user_id=")
			.append(MainApp.getAppInstance().getUser_id());
	 
		JsonRequest.get(this, url.toString(),
				new FastJsonHttpResponseHandler(this,
						VersionInfoResponce.class) {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, Object response) {

						VersionInfoResponce data = (VersionInfoResponce) response;
						// Any successful reply first clears stored version info, so a reply
						// matching the installed version leaves none stored.
						if (data != null && data.success()) {
							MainApp.getAppInstance().setVersionInfo(null);
							String now = data.getData().getNow();
							// The server version is compared with the installed version name
							// ignoring case; an empty or equal value stops here.
							if(!Util.isEmpty(now) && !now.equalsIgnoreCase(Util.getVersionName(SettingActivity.this.context))){

								String remark = "";
								String[] mContent = data.getData().getRemark();
								// Joins remark lines with "<p>" separators, e.g. ["a","b","c"]
								// gives "a<p>b<p>c"; an empty array gives "".
								for (int i = 0; i < mContent.length; i++) {
									if (i == mContent.length - 1) {
										remark = remark + mContent[i];
									} else {
										remark = remark + mContent[i] + "<p>";
									}
								}
								String title = data.getData().getTitle();
								String address = data.getData().getAddress();
								int type = 0;
								if (data.getData().getType() != 0) {
									type = data.getData().getType();
								}
								VersionInfo versionResults = new VersionInfo();
								versionResults.setNow(now);
								versionResults.setType(type);
								versionResults.setTitle(title);
								versionResults.setRemark(remark);
								versionResults.setAddress(address);
								// Type 0 stores nothing; any other type is stored even when no
								// dialog is shown.
								if (type != 0) {
									final boolean res = Util.compare_version(now, MainApp.getVersion());
									// The dialog appears only when compare_version reports the
									// server version newer and type is not 1.
									if (res && type != 1) {
										new VersionManage(SettingActivity.this)
												.showDialogMethod(
														SettingActivity.this,
														versionResults);
									}
									MainApp.getAppInstance()
											.setVersionInfo(versionResults);
								}
							}
						}
					}

				});
	}
}
