/*
 * Shows a phone-and-password login form inside a LoginActivity, with three extra buttons for QQ
 * Zone, WeChat and Sina Weibo sign-in. The view is inflated once and cached in view, so later
 * onCreateView calls detach and return the same tree with its listeners and field values intact. A
 * password login checks both fields, then posts them with the device id and screen resolution to
 * the login API. A successful LoginResponce is stamped with the auto-login choice and passed to
 * LoginActivity.LoginSuccData, while the social buttons hand a platform object to
 * LoginActivity.authorize. The host must be a LoginActivity, because both paths cast getActivity()
 * to it.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.pay.AuthCallbackActivity;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

public class LoginFragment extends ContentFragment implements View.OnClickListener{

	private EditText edit_phone,edit_password;
	private TextView text_box,text_forget;
	private Button btn_login; 
    /**
     * Auto-login choice, starting true; text_box toggles it and getAutoLogin reads it when a login
     * succeeds.
     */
    private  boolean ischeck=true;
    private View view;
    
    /**
     * Device id from TelephonyManager; if reading it throws it stays null, and StringBuffer.append
     * then writes the text null into the login URL.
     */
    private String mobile_id;
    private CustomDialog progressDialog;
    
  //是否显示密码
    private ImageView image_hide;
    /**
     * True once image_hide has switched the password field to masked input.
     */
    private boolean ishide=false;
    
    AuthCallbackActivity authcall;
    
    /**
     * Static, so every instance shares it; only SetAuthCode writes it.
     */
    static String authCode;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// Reuses the cached view, first calling removeAllViews on its old parent so it can be
		// attached again, since a view that still has a parent cannot be added elsewhere.
		if (view != null) {
			ViewGroup parent=(ViewGroup) view.getParent();
			if (parent!=null) {
				parent.removeAllViews();
			}
			return view;
		}else {
			view = inflater.inflate(R.layout.login_view, container,false);
			// initview has to run before the listeners below, because it fills in the widget
			// fields they use.
			initview();
			btn_login.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override				
				public void onClick(View v) {					
					// A blank phone skips login with no message; otherwise checkEdit still has to
					// pass, and it shows a toast and stops on a blank password.
					if(!edit_phone.getText().toString().trim().isEmpty()&&checkEdit())
					    login();
				}
			});
			
			text_box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	                 // Flips ischeck and swaps the left drawable; setBounds is needed because
	                 // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with
	                 // whatever bounds are already set.
	                 if(!ischeck){
	                	 Drawable drawable= getResources().getDrawable(R.drawable.login_auto_open);
	                	 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	                	 text_box.setCompoundDrawables(drawable, null, null, null);  
	                	 ischeck=true;
	                 }else {
	                	 Drawable drawable= getResources().getDrawable(R.drawable.login_auto_close);
	                	 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	                	 text_box.setCompoundDrawables(drawable, null, null, null); 
	                	 ischeck=false;
	                 }
				}
			});
			
			text_forget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), GetbackPwdActivity.class);
					getActivity().startActivity(intent);
					
				}
			});
			
			image_hide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Masked and visible input types alternate with ishide; for example, the first
					// tap masks the password and sets ishide to true.
					if (!ishide) {
						image_hide.setImageResource(R.drawable.login_password_close);
						edit_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
						ishide=true;
					}else {
						image_hide.setImageResource(R.drawable.login_password_open);
						edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						ishide=false;
					}
					// Puts the cursor back at the end of the text after the input type changes.
					edit_password.setSelection(edit_password.length());
					
				}
			});
			return view;
		}
	}
	
	/**
	 * Finds every widget in the cached view, reads the device id, builds the progress dialog and
	 * points the three social-login buttons at this fragment's onClick.
	 */
	@SuppressLint("MissingPermission")
	private void  initview() {
		edit_phone=(EditText) view.findViewById(R.id.editText1);
		edit_password=(EditText) view.findViewById(R.id.editText2);
	    text_box=(TextView) view.findViewById(R.id.textView1);
	    text_forget=(TextView) view.findViewById(R.id.textView2);
	    image_hide=(ImageView) view.findViewById(R.id.img_hide);
	    btn_login=(Button) view.findViewById(R.id.button1);
	    edit_phone=(EditText) view.findViewById(R.id.editText1);
	    text_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置下划线
	    text_forget.getPaint().setAntiAlias(true);
	    //手机唯一标识码
	    TelephonyManager telephonyManager=(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
	    // getDeviceId throws SecurityException when the phone-state permission is missing; the
	    // error is only logged.
	    try {
	        mobile_id=telephonyManager.getDeviceId();
	    } catch (SecurityException e) {
	        Logger.i(e.getMessage(), e);
	    }
	    progressDialog = CustomDialog.createDialog(getActivity());
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setCancelable(true);
	    // An alpha of 120 on the 0 to 255 scale makes both divider backgrounds partly transparent.
	    view.findViewById(R.id.line1).getBackground().setAlpha(120);
		view.findViewById(R.id.line2).getBackground().setAlpha(120);
        view.findViewById(R.id.qq_login).setOnClickListener(this);
        view.findViewById(R.id.weibo_login).setOnClickListener(this);
        view.findViewById(R.id.weixin_login).setOnClickListener(this);
	}

	/**判断输入**/
	private boolean checkEdit() {
		// Returns false with a toast for the first blank field, checking phone before password;
		// both are trimmed, so whitespace-only input counts as blank.
		if (edit_phone.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), getString(R.string.not_empty_phone), Toast.LENGTH_SHORT).show();
			return false;
		}else {
			if (edit_password.getText().toString().trim().equals("")) {
				Toast.makeText(getActivity(), getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
				return false;
			}
		}	
		return true;
	}
	
	public String getInputPhone(){
		return edit_phone.getText().toString().trim();
	}
	
	public boolean getAutoLogin(){
		return ischeck;
	}
	

	@Override
	public void onClick(View v) {
		// Each social button hides the keyboard and then calls LoginActivity.authorize with a new
		// platform instance; any other id does nothing.
		final LoginActivity activity = (LoginActivity) getActivity();
		switch (v.getId()) {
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
	
	/**
	 * Builds the URL from APIManager.HTTPS with m=Safe, a=login, mobile_id and res as query
	 * parameters, and sends user_name and password as form parameters.
	 */
	private void login(){
		final LoginActivity activity = (LoginActivity) getActivity();
		Util.hidekeyboard(getActivity(),edit_password);
		progressDialog.setMessage("登录中...");
		String url = new StringBuffer().append(APIManager.HTTPS)
				.append("m=Safe")
				.append("&a=login")
				.append("&mobile_id=").append(mobile_id)
				.append("&res=").append(MainApp.getAppInstance().getResolution(getActivity())).toString();
		// The phone is held in a final local so the callback passes on the same trimmed value that
		// was sent.
		final String phone=getInputPhone();
		RequestParams params = new RequestParams();
		params.put("user_name",phone);
		params.put("password", edit_password.getText().toString().trim());
		JsonRequest.post(getActivity(), url, params,
				new FastJsonHttpResponseHandler<LoginResponce>(getActivity(), LoginResponce.class, progressDialog) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, LoginResponce responce) {
				handleResponse(statusCode, headers, responce);
			}

			public void handleResponse(int statusCode, Header[] headers, LoginResponce responce) {
				// A null response does nothing, and an unsuccessful one shows the server's message
				// as a toast.
				if (responce != null) {
					if (responce.success()) {
						responce.setAutoLogin(getAutoLogin());
						// Hands the response data, the submitted phone and the whole response to
						// the hosting LoginActivity.
						activity.LoginSuccData(responce.getData(),phone,false,responce);										
					}else {
						Toast.makeText(getActivity(), responce.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On a network failure this dismisses the dialog, shows the no-network toast with
				// duration 1 (Toast.LENGTH_LONG) and logs the throwable.
				progressDialog.dismiss();
				Toast.makeText(getActivity(), getString(R.string.no_network), 1).show();
				Logger.e(throwable.getMessage(), throwable);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restores the focusability that hidekeyboard turns off when a social login starts or the
		// fragment is destroyed.
		edit_password.setFocusableInTouchMode(true);
		edit_phone.setFocusableInTouchMode(true);
	}

	@Override
	public void onPause() {
		// Dismisses the progress dialog whenever the fragment pauses, for example when the
		// forgot-password activity opens.
		progressDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hidekeyboard();
	}
	/**
	 * Hides the keyboard for both fields and makes them unfocusable; any exception is only logged,
	 * so callers such as onDestroy carry on.
	 */
	private void hidekeyboard(){
       try {
    	     Util.hidekeyboard(getActivity(),edit_password);
    	     Util.hidekeyboard(getActivity(),edit_phone);
    	     edit_password.setFocusable(false);
    	     edit_phone.setFocusable(false); 
		} catch (Exception e) {
			 Logger.i(e.getMessage(), e);
		}
	}
	
	 public static void SetAuthCode(String AuthCode) { 
		  authCode = AuthCode;
	 }

}
