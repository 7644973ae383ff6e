/*
 * Runs the phone sign-up screen: the user asks for an SMS code, then submits phone, code, password
 * and an optional referrer, or picks a third-party login. The view is inflated once and kept in a
 * field, so later onCreateView calls detach and return the same view instead of building a new
 * one. sendSMS posts the phone number and, on success, starts a 60-second SmsCountDownTimer whose
 * ticks clear isClick, which blocks further code requests until it finishes. registUser validates
 * through checkEdit, posts the form and hands a successful response to the hosting LoginActivity,
 * which this fragment casts to and therefore requires.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.apache.http.Header;

public class RegisterFragment extends ContentFragment implements
		OnClickListener {

	private Button btnRegBt;
	private EditText editPhoneEt, editPasswordEt, recommentPeople;
	private EditText checkCodeEt;
	private ImageView imageHide;
	/**
	 * Starts false, so the first tap on the eye icon masks the password and later taps alternate.
	 */
	private boolean isHide;
	private TextView txtResetTv;
	
	private String userName;
	private View view;
	private SmsCountDownTimer time;
	/**
	 * False while the SMS countdown runs; the code label's listener checks it before calling
	 * sendSMS again.
	 */
	private boolean isClick = true;
	private TextView tvLink;
	/**
	 * Appended to the registration URL as other_login only when nonzero.
	 */
	private int otherLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view still attached to an old parent has to be detached before it can be
		// returned again. initView and initListener run only on first inflation, so listeners are
		// never registered twice.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
		} else {
			view = inflater.inflate(R.layout.register_view, container, false);
			initView();
			initListener();
		}
		return view;
	}

	private void initListener() {
		txtResetTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code is requested only when the trimmed phone has at least 11 characters and
				// no countdown is running; a 10-character entry does nothing.
				if (editPhoneEt.getText().toString().trim().length() >= 11 && isClick) {
					
					sendSMS();
				} 
			}
		});

		imageHide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isHide != true) {
					imageHide.setImageResource(R.drawable.login_password_close);
					editPasswordEt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isHide = true;
				} else {
					imageHide
							.setImageResource(R.drawable.login_password_open);
					editPasswordEt
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					isHide = false;
				}
				// Moves the cursor to the end so it stays after the text once the transformation
				// method changes.
				editPasswordEt.setSelection(editPasswordEt.length());
			}
		});

		btnRegBt.setOnClickListener(this);
		
		tvLink.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the agreement page, whose URL comes from a string resource and is passed
				// under the extra key PromotionDetailActivity reads.
				Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
				intent.putExtra("PromotionDetailActivity_activeUrl", getString(R.string.agree_url));
				getActivity().startActivity(intent);
			}
		});
		
		// All three third-party buttons go through onClick(View), which tells them apart by id.
		view.findViewById(R.id.qq_login).setOnClickListener(this);
		view.findViewById(R.id.weibo_login).setOnClickListener(this);
		view.findViewById(R.id.weixin_login).setOnClickListener(this);
	}

	private void sendSMS() {

		String deviceId = Util.getDeviceId(getActivity());
		StringBuffer buf = new StringBuffer();
		// The device id travels in the query string and the phone number in the POST body.
		buf.append(APIManager.HTTPS).append("m=Safe&a=msg").append("&mobile_id=").append(deviceId).append("&operate=1");

		String url = buf.toString();
		RequestParams params = new RequestParams();
		params.add("mobile", editPhoneEt.getText().toString().trim());
		JsonRequest.post(getActivity(),url, params, new FastJsonHttpResponseHandler<BaseResponce>(getActivity(),BaseResponce.class){
			
			@Override
			public void onSuccess(int responseCode, Header[] headers,
					BaseResponce responce) {
			
				if (responce != null) {
					if (responce.success()) {
						// Any earlier timer is cancelled first so two timers never write to
						// txtResetTv together. The server message is shown as a toast whether or
						// not the request succeeded.
						if (time != null) {
							time.cancel();
						}
						// A 60000 ms span with 1000 ms ticks; onTick uses integer division, so
						// 42,300 ms left shows 42 followed by the seconds string.
						time = new SmsCountDownTimer(60000, 1000);
						time.start();
					}
					Toast.makeText(getActivity(), responce.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Each tick makes the code label unclickable and clears isClick; onFinish restores the label
	 * text, clickability and isClick.
	 */
	class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			txtResetTv.setText(getResources().getString(
					R.string.reg_resetobtain));
			txtResetTv.setClickable(true);
			isClick = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			txtResetTv.setClickable(false);
			txtResetTv.setText((millisUntilFinished / 1000) + getString(R.string.second));
			isClick  = false;
		}
	}

	private void initView() {
		editPhoneEt = (EditText) view.findViewById(R.id.edit_hone);
		recommentPeople = (EditText)view.findViewById(R.id.input_recomment_people);
		checkCodeEt = (EditText) view.findViewById(R.id.check_code);
		txtResetTv = (TextView) view.findViewById(R.id.text_reset);
		editPasswordEt = (EditText) view
				.findViewById(R.id.edit_password);
		imageHide = (ImageView) view.findViewById(R.id.img_hide);
		btnRegBt = (Button) view.findViewById(R.id.button_reg);

		// Dims the three divider backgrounds to alpha 120 out of 255.
		view.findViewById(R.id.line1).getBackground().setAlpha(120);
		view.findViewById(R.id.line2).getBackground().setAlpha(120);
		view.findViewById(R.id.line3).getBackground().setAlpha(120);
		tvLink = (TextView) view.findViewById(R.id.txt_link);
		
		tvLink.setText("注册即视为同意  《示例商城平台服务协议》");
	}

	/**
	 * Checks phone, then code, then password, trimming each so whitespace counts as empty. It
	 * toasts only the first empty field and returns false, and returns true only when all three
	 * are filled.
	 */
	private boolean checkEdit() {
		if (editPhoneEt.getText().toString().trim().equals("")) {

			Toast.makeText(getActivity(),
					getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
		} else if (checkCodeEt.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(),
					getString(R.string.not_empty_code), Toast.LENGTH_SHORT).show();

		} else if (editPasswordEt.getText().toString().trim().equals("")) {

			Toast.makeText(getActivity(),
					getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}

		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// LoginActivity.
		LoginActivity activity = (LoginActivity) getActivity();
		switch (v.getId()) {
	
		case R.id.button_reg:// 注册
			registUser();
			break;
		case R.id.qq_login:
			hidekeyboard();
			activity.authorize(new QZone());
			break;
		case R.id.weixin_login:
			hidekeyboard();
			activity.authorize(new Wechat());
			break;
		case R.id.weibo_login:
			hidekeyboard();
			activity.authorize(new SinaWeibo());
			break;
		
		default:
			break;
		}
	}

	private void registUser() {
		final LoginActivity loginActivity = (LoginActivity) getActivity();
		// When the phone is blank the || short-circuits, so checkEdit is not called and no toast
		// appears. In every other case checkEdit reports the first empty field.
		if (editPhoneEt.getText().toString().trim().isEmpty()||!checkEdit()) {
			return;
		}
		Util.hidekeyboard(getActivity(), editPasswordEt);
		String channel = Util.getChannel(getActivity());
			
		// Stored before the request so the callback and the login helpers use the name that was
		// actually submitted.
		userName = editPhoneEt.getText().toString().trim();
		
		RequestParams params = new RequestParams();
		params.add("user_name", editPhoneEt.getText().toString().trim());
		params.add("password", editPasswordEt.getText().toString().trim());
		params.add("code", checkCodeEt.getText().toString().trim());
		params.add("uuid", Util.getUUID(getActivity()));
		
		// The referrer is sent untrimmed, and only when it is non-empty.
		if (!TextUtils.isEmpty(recommentPeople.getText().toString())) {
			params.add("recom_phone", recommentPeople.getText().toString());
		}
		
		StringBuffer buffer = new StringBuffer();
		// If getVersionName returns null, StringBuffer.append writes the text "null" into the
		// version parameter.
		buffer.append(JsonRequest.HOST).append("m=Users&a=reg")
				.append("&source=").append(channel)
				.append("&version=").append(getVersionName());
		if (otherLogin != 0) {
			buffer.append("&other_login=").append(otherLogin);
		}
		
		JsonRequest.post(getActivity(), buffer.toString(), params, new FastJsonHttpResponseHandler<LoginResponce>(getActivity(),LoginResponce.class){
			
			@Override
			public void onSuccess(int responseCode, Header[] headers,
					LoginResponce responce) {
				
				if (responce != null) {
					if (responce.success()) {
						// On success the response is marked for auto-login, the uid is reported to
						// the analytics SDK, and LoginActivity gets the uid, name and response
						// before the activity finishes. A failure shows the server message; a null
						// response is ignored.
						responce.setAutoLogin(true);
						TalkingDataAppCpa.onRegister(responce.getUid());
						loginActivity.LoginSuccData(responce.getUid(), userName, true, responce);
						
						Toast.makeText(getActivity(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
						getActivity().finish();
					} else {
						Toast.makeText(getActivity(), responce.getMessage(),Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
	}

	/**
	 * Registers the uid with the IM login and stores the phone when userName is set; any exception
	 * is logged and swallowed.
	 */
	private void setIMAndCallPhoneInfo(LoginResponce responce){
		try {
			((LoginActivity)getActivity()).loginQiyuIM(responce.getUid(), userName, userName);
			
			if(userName != null){
				SharedSetting.setUserPhone(getActivity(), userName);
			}
		} catch (Exception e) {
			Logger.e("setIMAndCallPhoneInfo error ", e);
		}
	}
	
	/**
	 * Saves the uid and name both on the application object and in SharedSetting, marks the
	 * session logged in and sets the push alias to the uid. The new-stock value is stored only
	 * when non-empty, then the order list is reset for this uid.
	 */
	private void storeLoginInfo(LoginResponce responce) {
		MainApp app = (MainApp) getActivity().getApplicationContext();
		app.setUser_id(responce.getUid());
		app.setUser_name(userName);

		SharedSetting.setUser_id(getActivity(), responce.getUid());
		SharedSetting.setUser_name(getActivity(),userName);

		MainApp.getAppInstance().isLogin = true;
		SharedSetting.setLogin(getActivity(), true);
		
		JPushInterface.setAlias(getActivity(), responce.getUid(),null);
		MainApp.getAppInstance().setLoginAgain(true);

		if (responce.getNewStock() != null && !"".equals(responce.getNewStock())) {
			SharedSetting.setNewStock(getActivity(),responce.getNewStock());
		}
		SharedSetting.setMyWealth(getActivity(), responce.getMyWealth());
		
		MainApp.getAppInstance().resetOrderList(responce.getUid());
	}

	/**
	 * Looks up the version by the literal package name and returns null when the lookup throws
	 * NameNotFoundException.
	 */
	private String getVersionName() {
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo pi;
		String versionname = null;
		try {
			pi = pm.getPackageInfo("com.app.shanjiang", 0);
			versionname = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionname;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops later ticks from touching txtResetTv after the fragment is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
		hidekeyboard();
	}
	
	/**
	 * Hides the keyboard for each input field; any exception is logged so teardown and login
	 * clicks do not crash.
	 */
	private void hidekeyboard() {
		try {
			Util.hidekeyboard(getActivity(), editPhoneEt);
			Util.hidekeyboard(getActivity(), editPasswordEt);
			Util.hidekeyboard(getActivity(), checkCodeEt);
			Util.hidekeyboard(getActivity(), recommentPeople);
		} catch (Exception e) {
			Logger.e(e.getMessage(),e);
		}
	}
}
