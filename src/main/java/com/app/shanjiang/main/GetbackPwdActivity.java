/*
 * First step of password recovery: the user enters a phone number, which is checked locally and
 * then posted to the server's checkFindpass action with a non-cancelable progress dialog. On a
 * successful reply a background thread waits one second. It then returns to the UI thread to
 * request an SMS code for that number, open ForgetPwdActivity with the number in the "phone"
 * extra, and finish this screen. A failed check or a failed SMS send shows the server message,
 * while null responses show nothing.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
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
import com.app.shanjiang.ui.CustomDialog;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class GetbackPwdActivity extends BaseActivity implements View.OnClickListener {
	
	Context context;
	private EditText edt_phone;
	private Button btn_sumbit;
	private TextView txt_sumbit;
	
	/**
	 * Created once in onCreate and handed to the check request's response handler;
	 * setCancelable(false) stops the back key from dismissing it.
	 */
	private CustomDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.getbackpwd_view);
		context = this;

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		edt_phone = (EditText) findViewById(R.id.editText1);
		btn_sumbit = (Button) findViewById(R.id.button1);
		btn_sumbit.setOnClickListener(this);
		txt_sumbit = (TextView) findViewById(R.id.textView1);
		txt_sumbit.setOnClickListener(this);
		
		progressDialog = CustomDialog.createDialog(context);
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View arg0) {
		// Three gates apply in order: non-empty text, at least 11 trimmed characters, then
		// Util.isUnableNetwork returning true. For example, "12345" stops at the second gate with
		// error_phone.
		if(checkEdit()){
			if(edt_phone.getText().toString().trim().length() < 11){
				Toast.makeText(context, getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
			}else{
				if(Util.isUnableNetwork(context)){
					isExsitUser();
				}
			}
		}
	}
	
	//是否有效的手机号
	private boolean checkEdit(){
		// Returns true for any non-empty trimmed text; the length rule is applied in onClick.
		boolean ischeck = false;
		if(edt_phone.getText().toString().trim().equals("")){
			ischeck = false;
			Toast.makeText(context, getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
			if(edt_phone.getText().toString().trim().length() < 11){
				Toast.makeText(context, getString(R.string.error_phone), Toast.LENGTH_SHORT).show();
			}
		}else{
			ischeck = true;
		}
		return ischeck;
	}
	
	/**
	 * 判断用户名是否存在
	 */
	private void isExsitUser(){
		// Only sets the message text; the dialog itself is passed to the response handler below.
		progressDialog.setMessage("加载中...");
		StringBuffer buffer = new StringBuffer();
		buffer.append(JsonRequest.HOST).append("m=Users").append("&a=checkFindpass");
		String url = buffer.toString();
		RequestParams params = new RequestParams();
		params.add("mobile", edt_phone.getText().toString().trim());
		JsonRequest.post(this, url, params, new FastJsonHttpResponseHandler<BaseResponce>(this,BaseResponce.class,progressDialog) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseResponce baseResponce) {
				handleCheckResponse(statusCode, headers,baseResponce);
			}
			
			public void handleCheckResponse(int statusCode,Header[] headers,BaseResponce responce){
				if (responce != null) {
					if(responce.success()){
						// The one-second sleep runs on a separate thread so the UI thread is not
						// blocked. runOnUiThread then brings sendSuccess back to the UI thread,
						// where the view reads and startActivity are made.
						new Thread(new Runnable() { 
							@Override 
							public void run() { 
								SystemClock.sleep(1000); 
							    runOnUiThread(new Runnable() { 
							       @Override 
							       public void run() {
							    	   sendSuccess();
							       } 
							   }); 
							} 
							}).start(); 
					}else{
						Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * 发送短信验证码并进入重置密码页
	 */
	private void sendSuccess(){
		// The phone text is read here, before finish, both for the SMS request and for the extra;
		// ForgetPwdActivity starts its resend countdown on arrival to match this first send.
		sendSMS();
		Intent intent = new Intent(context,ForgetPwdActivity.class);
		intent.putExtra("phone", edt_phone.getText().toString().trim());
		startActivity(intent);
		// Removes this screen, so going back from the reset page skips it.
		finish();
	}
	   
	/**
	 * 发送短信验证码
	 */
	private void sendSMS(){
		String uuid = Util.getDeviceId(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append(APIManager.HTTPS).append("m=Safe").append("&a=msg")
				.append("&mobile_id=").append(uuid)
				.append("&operate=2");
		String url = buffer.toString();
		
		RequestParams params = new RequestParams();
		params.add("mobile",edt_phone.getText().toString().trim());
		JsonRequest.post(this, url, params, new FastJsonHttpResponseHandler<BaseResponce>(this,BaseResponce.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseResponce baseResponce) {
				handleSmsResponse(statusCode, headers,baseResponce);
			}
			
			public void handleSmsResponse(int statusCode, Header[] headers,BaseResponce responce){
				if (responce != null) {
					// Same request as ForgetPwdActivity.sendSMS, but success is silent here and
					// only failures show the server message.
					if(!responce.success()){
						Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

}
