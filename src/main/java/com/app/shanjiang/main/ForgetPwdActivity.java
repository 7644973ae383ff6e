/*
 * Lets the user set a new password for the phone number passed in the "phone" extra, using an SMS
 * code. onCreate wires the views and starts a 60-second ResendTimer that keeps the resend text
 * disabled until it runs out. Focus-loss listeners only warn with toasts and never block anything.
 * Tapping the resend text calls sendSMS, which restarts the countdown when the server reports
 * success. Either submit view runs isValidPsw, stores the trimmed code in the code field, then
 * calls submitMobile, which posts phone, code and password and closes the screen on success.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate and used as the toast context inside listeners and response
	 * handlers.
	 */
	Context context;
	
	private EditText edit_code;//验证码
	private TextView txt_reset;//重新获取
	private EditText edit_password;//初次输入密码
	private EditText edit_password_twice;//二次输入密码
	private Button btn_sumbit;
	private TextView txt_sumbit;
	
	/**
	 * Filled from the code field in onClick just before submitMobile, which reads this field
	 * rather than the EditText.
	 */
	private String code;
	/**
	 * Read from the launching intent's "phone" extra, null if the extra is absent, and sent
	 * unchanged by both requests.
	 */
	private String strphone;
	
	/**
	 * Replaced by a fresh instance after each successful resend.
	 */
	private ResendTimer time;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.forgetpwd_view);
		context = this;
		
		Intent intent = getIntent();
		strphone = intent.getStringExtra("phone");
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edit_code = (EditText) findViewById(R.id.editText2);
		txt_reset = (TextView) findViewById(R.id.textView2);
		edit_password = (EditText) findViewById(R.id.editText3);
		edit_password_twice = (EditText) findViewById(R.id.editText4);
		btn_sumbit = (Button) findViewById(R.id.button1);
		btn_sumbit.setOnClickListener(this);
		txt_sumbit = (TextView) findViewById(R.id.textView1);
		txt_sumbit.setOnClickListener(this);
		
		// Starts counting right away from 60 000 ms in 1000 ms steps, because GetbackPwdActivity
		// sends the first code before opening this screen.
		time = new ResendTimer( 60*1000L,1000L);
		time.start();
		
		edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// arg1 is the has-focus flag, so the check runs only when the field loses focus.
				if(!arg1){
					// Trimmed codes shorter than six characters get a warning; for example "12345"
					// triggers it.
					if (edit_code.getText().toString().trim().length() < 6) {
						Toast.makeText(context, getString(R.string.error_code), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(!arg1){
					if (edit_password.getText().toString().trim().length() < 6) {
						Toast.makeText(context, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		edit_password_twice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(!arg1){
					// Both texts are trimmed before comparing, so "abc123 " matches "abc123".
					if (!edit_password_twice.getText().toString().trim().equals(edit_password.getText().toString().trim())) {
						Toast.makeText(context, getString(R.string.not_same_password), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		txt_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reachable only after the timer's onFinish makes the text clickable again, since
				// every onTick disables it.
				sendSMS();
			}
		});
		
	}
	
	/**
	 * 发送短信验证码
	 */
	private void sendSMS(){
		String uuid = Util.getDeviceId(this);
		StringBuffer buffer = new StringBuffer();
		// The device ID goes into the query string as mobile_id, while the phone number is sent as
		// the form field mobile.
		buffer.append(APIManager.HTTPS).append("m=Safe").append("&a=msg")
				.append("&mobile_id=").append(uuid)
				.append("&operate=2");
		RequestParams params = new RequestParams();
		params.add("mobile",strphone);
		JsonRequest.post(this, buffer.toString(), params, new FastJsonHttpResponseHandler<BaseResponce>(this,BaseResponce.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseResponce baseResponce) {
				handleSmsResponse(statusCode, headers,baseResponce);
			}
			
			public void handleSmsResponse(int statusCode, Header[] headers,BaseResponce responce){
				if (responce != null) {
					// Only a successful reply restarts the countdown; the server message is shown
					// either way, and a null response shows nothing.
					if(responce.success()){
						time = new ResendTimer( 60*1000L,1000L);
						time.start();
					}
					Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//验证码和密码
	private boolean checkEdit(){
		boolean ischeck = false;
		if(edit_code.getText().toString().trim().equals("")){
			ischeck = false;
			Toast.makeText(context, getString(R.string.not_empty_code), Toast.LENGTH_SHORT).show();
		}else if(edit_password.getText().toString().trim().equals("")){
			ischeck = false;
			Toast.makeText(context, getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
		}else{
			ischeck = true;
		}
		return ischeck;
	}
	
	/**
	 * 提交验证码和新密码
	 */
	private void submitMobile(){
		StringBuffer buffer = new StringBuffer();
		// Posts to JsonRequest.HOST, unlike sendSMS, which uses APIManager.HTTPS.
		buffer.append(JsonRequest.HOST).append("m=Users").append("&a=findpass");
		RequestParams params = new RequestParams();
		params.add("user_name", strphone);
		// Relies on onClick having set code first.
		params.add("code", code);
		params.add("password", edit_password.getText().toString().trim());
		JsonRequest.post(this, buffer.toString(), params, new FastJsonHttpResponseHandler<BaseResponce>(this,BaseResponce.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseResponce baseResponce) {
				handleSubmitResponse(statusCode, headers,baseResponce);
			}
			
			public void handleSubmitResponse(int statusCode,Header[] headers, BaseResponce response) {
				if (response != null) {
					// On success the screen closes after the toast; on failure it stays open so
					// the user can retry.
					if(response.success()){
						Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Only the password fields gate submission; the code text is sent as entered after
		// trimming.
		if(isValidPsw()){
			code = edit_code.getText().toString().trim();
			submitMobile();
		}
	}

	/**
	 * Returns true only when both trimmed passwords are non-empty, each at least six characters,
	 * and equal. Otherwise it shows one toast for the first rule that fails and returns false; for
	 * example, "abcdef" and "abcdeg" pass the length rule but fail equality, showing
	 * not_same_password.
	 */
	private boolean isValidPsw() {
		if (Util.isEmpty(edit_password.getText().toString().trim())
				|| Util.isEmpty(edit_password_twice.getText().toString().trim())) {
			Toast.makeText(context, getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
		} else {
			if (edit_password.getText().toString().trim().length() < 6
					|| edit_password_twice.getText().toString().trim().length() < 6) {
				Toast.makeText(context, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
			} else if (!edit_password.getText().toString().trim().equals(edit_password_twice.getText().toString().trim())) {
				Toast.makeText(context, getString(R.string.not_same_password), Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Drives the resend text: while running it is disabled and shows the seconds left, and when
	 * finished it is clickable again with its normal label and background.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			txt_reset.setText(getString(R.string.reg_resetobtain));
			txt_reset.setBackgroundResource(R.drawable.radius_yellow01);
			txt_reset.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			txt_reset.setBackgroundResource(R.drawable.radius_yellow02);
			txt_reset.setClickable(false);
			// Integer division rounds down, so 59 500 ms left shows 59.
			txt_reset.setText(((millisUntilFinished / 1000)) + "秒");
		}

	}
}
