/*
 * Lets the current user change their password. The old and new passwords are typed into two
 * fields, and both must be non-empty and at least six characters after trimming. They are then
 * posted with the stored user name to the server's Users/editpass action. A single non-cancelable
 * progress dialog is passed to the response handler and dismissed when the screen pauses. A
 * successful reply logs the user out and opens the login screen, and an eye icon switches both
 * fields between masked and plain text.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.SpUtil;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ModiPwdActivity extends BaseActivity implements android.view.View.OnClickListener{

	private EditText edt_pass,edt_pass_new;
	private Button btn_sumbit;
	Context context;
	private CustomDialog progressDialog;
    private String userName;
    private ImageView image_hide;
    /**
     * Tracks the eye toggle's state: false means the next tap masks both fields, true means the
     * next tap reveals them.
     */
    private boolean ishide=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modi_pwd_view);
		context=this;
	    TextView textView=(TextView) findViewById(R.id.title_tv);
	    textView.setText(getResources().getString(R.string.reg_getbackpwd));
	    // Read once at creation and later sent as user_name, so the change applies to whoever was
	    // logged in when the screen opened.
	    userName=((MainApp) this.context.getApplicationContext()).getUser_name();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
		       		// getCurrentFocus() can be null when no view has focus; the exception is
		       		// swallowed so finish() still runs.
		       		try {
		       			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		       			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		       		} catch (Exception e) {
		       			}
		       		finish();					
	     	    }
	       });
       edt_pass=(EditText) findViewById(R.id.editText1);
       edt_pass_new=(EditText) findViewById(R.id.editText2);
	   findViewById(R.id.line1).getBackground().setAlpha(120);
	   findViewById(R.id.line2).getBackground().setAlpha(120);
       btn_sumbit=(Button) findViewById(R.id.button_reg);
       btn_sumbit.setOnClickListener(this);
       
     //是否显示密码
       image_hide=(ImageView) findViewById(R.id.img_hide);
       // Created once and reused for every submit; it cannot be cancelled by the user, so it stays
       // up until the handler or onPause dismisses it.
       progressDialog = CustomDialog.createDialog(context);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setCancelable(false);
	    image_hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ishide) {
					image_hide.setImageResource(R.drawable.login_password_close);
					edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
					edt_pass_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ishide=true;
				}else {
					image_hide.setImageResource(R.drawable.login_password_open);
					edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					edt_pass_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ishide=false;
				}
				// Swapping the transformation method moves the cursor, so both selections are put
				// back at the end of the text.
				edt_pass.setSelection(edt_pass.length());
				edt_pass_new.setSelection(edt_pass_new.length());
				
			}
		});
	    
	    

	}
	
	/**
	 * Clears the login through Util, opens LoginActivity with type 1, resets isLoginUpdate in the
	 * user prefs file, and finishes so Back does not return here.
	 */
	private void loginout(){
		Util.loginout(context);
	   	 Intent intent=new Intent(ModiPwdActivity.this,LoginActivity.class);
	   	 intent.putExtra("type",1);
		 startActivity(intent);
		 SpUtil.setParam(this, "isLoginUpdate", false, "com.app.shanjiang.main.user");
		 finish();
	 }
	
	@Override
	public void onClick(View v) {
		// The empty check runs before the length check, so an empty field never shows the length
		// error; "  abcdef  " trims to 6 characters and passes, while "abc12" fails.
		if (Util.isEmpty(edt_pass.getText().toString().trim())|| Util.isEmpty(edt_pass_new.getText().toString().trim())) {
			Toast.makeText(context, getString(R.string.not_empty_password), Toast.LENGTH_SHORT).show();
		}else {
			
			if (edt_pass.getText().toString().trim().length()<6||edt_pass_new.getText().toString().trim().length()<6) {
				Toast.makeText(context, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
			}else {
				changePwd();
			}
			
		}
	}
	
	private void changePwd(){
		progressDialog.setMessage("提交中...");
		StringBuffer StringBuffer=new StringBuffer();
		// The URL is HOST followed directly by "m=Users&a=editpass".
		StringBuffer.append(JsonRequest.HOST).append("m=Users").append("&a=editpass");
		final String urlString=StringBuffer.toString();
		RequestParams params=new RequestParams();
		params.add("user_name", userName);
		// Values are trimmed the same way as in validation, so what was checked is what is sent.
		params.add("password", edt_pass_new.getText().toString().trim());
		params.add("oldpassword", edt_pass.getText().toString().trim());
		JsonRequest.post(ModiPwdActivity.this,urlString, params, new FastJsonHttpResponseHandler<BaseResponce>(ModiPwdActivity.this, BaseResponce.class, progressDialog) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseResponce data) {
				  handleResponse(statusCode, headers, data);
			}
			public void handleResponse(int statusCode, Header[] headers, BaseResponce responce) {
				// A null response shows nothing, and both outcomes toast the server's message, but
				// only success logs out.
				if (responce != null) {
					if (responce.success()) {
						Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
						loginout();
					}else {
						Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
			}  
		});
	}
	
	
	@Override
	protected void onPause() {
		// Dismissed here so the dialog does not stay attached after the activity leaves the
		// foreground.
		progressDialog.dismiss();
		super.onPause();
	}

	
	
}
