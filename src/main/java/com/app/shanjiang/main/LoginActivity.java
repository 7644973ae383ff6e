/*
 * Runs the login and register screen, switching between two fragments under a pair of tabs with a
 * sliding underline, and completes third-party login through ShareSDK. authorize() fills the
 * shared loginType field, then posts the platform user id and name to mHandler, which calls
 * login3rd() on the main thread. A successful server reply reaches LoginSuccData(), which caches
 * the user, stores settings, registers the JPush alias and tags and the Qiyu customer-service
 * profile, and reports the login to TalkingData. loginCallback() then either finishes at once or
 * first runs requestShowOrder(), whose callback finishes the activity. The static fragment manager
 * is set in onCreate, so changeFragment() works only after that.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.model.OtherLoginResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.user.common.UserInfoCache;
import com.app.shanjiang.util.SharedSetting;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity {
	private static final int MSG_SET_TAGS = 1001;
    private Button btn_login,btn_reg;// 注册、登录
    /**
     * Tracks which tab the underline sits under, so a click on the tab already shown does not
     * replay the slide animation.
     */
    private int index; 						// 当前标签 默认0-login	1-reg
 	private View tabItemLine;

	private int type;

	private boolean isYUE;
	/**
	 * Underline x offsets, in pixels, for the register (rigthTo) and login (leftTo) tabs; computed
	 * once in initview().
	 */
	private int rigthTo,leftTo;

	Context context;
	private CustomDialog progressDialog;
    
    private static FragmentManager mFragmentManager;
    
    private static final int OTHER_LOGIN = 3;
    /**
     * Set in the ShareSDK completion callback before OTHER_LOGIN is posted, then read by the
     * handler when it calls login3rd().
     */
    private int loginType;

    // Other fragments.
    private LoginFragment loginFragment;
    private RegisterFragment rsFragment;

    /**
     * Moves work onto the main thread: third-party login results arrive on ShareSDK's callback,
     * and tag updates carry their tag set in msg.obj.
     */
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case OTHER_LOGIN:
					login3rd(msg.getData().getString("id"), loginType,msg.getData().getString("name"),"");
					break;
				case MSG_SET_TAGS:
					// Runs after loginCallback() has saved the user id, so the alias read here is
					// the newly logged-in user.
					JPushInterface.setAliasAndTags(getApplicationContext(), SharedSetting.getUser_id(LoginActivity.this, ""), (Set<String>) msg.obj,null);
					break;
			}
		}

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_register);
    	context = this;
    	  
    	
        // Initialize fragmentManager
        mFragmentManager = getSupportFragmentManager();
        // The "type" extra picks the first screen: 1 shows login and any other value shows
        // register, since both of the first two branches call loginView(false).
        type = getIntent().getIntExtra("type", 0);
        initview(type);
    	//默认fragment显示
        if(MainApp.getAppInstance().getLoginStatus()==0 && type == 1){
        	loginView(false);
        }else if(type == 1){
        	loginView(false);
        }else{
        	regView(false);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// getCurrentFocus() can be null when no view has focus; the catch lets the
					// activity still close in that case.
					imInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					;
				}
				LoginActivity.this.finish();
			}
		});
       btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// flag true lets the underline slide only when the tab actually changes.
					loginView(true);
			}
		});
       btn_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.hidekeyboard(LoginActivity.this, btn_reg);
					regView(true);
			}
		});
    }
    
	/**
	 * Also places the underline without visible motion and prepares the shared progress dialog
	 * used by login3rd().
	 */
	private void initview(int type) {
		btn_login = (Button) findViewById(R.id.button1);
        btn_reg=(Button) findViewById(R.id.button2);
		tabItemLine = findViewById(R.id.press_line);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int width = Util.dip2px(this,80);
		int image_width = Util.dip2px(this, 55);
		// Centres the 55dp underline under an 80dp tab on either side of the screen middle; e.g.
		// screenWidth 1080, width 240, image_width 165 gives offset 120-82 = 38, so rigthTo = 578
		// and leftTo = 540-240+38 = 338.
		rigthTo = screenWidth/2+(width/2-image_width/2);
		leftTo = screenWidth/2-width+(width/2-image_width/2);
		TranslateAnimation animation = new TranslateAnimation(0, leftTo, 0,0);
		// type 0 starts the underline under register (index 1); any other type puts it under login
		// (index 0).
		if(type==0){
			animation = new TranslateAnimation(leftTo, rigthTo, 0,0);
			index=1;
		}else{
			index=0;
		}
		// A 2 ms animation with fillAfter effectively jumps the line to its final position.
		animation.setDuration(2);
		animation.setFillAfter(true);
		tabItemLine.startAnimation(animation);
				
		progressDialog = CustomDialog.createDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
	}
	
    
	// FunctionNote: Change the shown fragment when tab is clicked.
	public static void changeFragment(Fragment fragment) {
		// Uses the static manager set in onCreate; calling this before any LoginActivity is
		// created would hit a null manager.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.content, fragment, "loginFragTag");
		transaction.addToBackStack(null);
		// Each switch adds a back-stack entry, and allowing state loss avoids an exception if a
		// commit happens after the state is saved.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Lazily creates one LoginFragment and reuses it on every tab switch; rsFrag() does the same
	 * for the register fragment.
	 */
	private LoginFragment loginFrag(){
		if(loginFragment==null){
			loginFragment = new LoginFragment();
		}
		return loginFragment;
	}
	
	private RegisterFragment rsFrag(){
		if(rsFragment == null){
			rsFragment = new RegisterFragment();
		}
		return rsFragment;
	}
	
    @SuppressLint("ResourceAsColor")
	void loginView(boolean flag){
    	
        // Animates from rigthTo to leftTo only when the call comes from a tab click and the
        // underline is currently under register.
        if(flag&&index==1){
        	index=0;
        	moveTabBg(btn_login, tabItemLine, rigthTo, leftTo, 0,0);
        }
        
        btn_login.setTextColor(getResources().getColor(R.color.text_brown));
        btn_reg.setTextColor(getResources().getColor(R.color.time_detail_grey));
        changeFragment(loginFrag());
        
    }
    
    void regView(boolean flag){
    	
        if(flag&&index==0){
        	index=1;
        	moveTabBg(btn_reg, tabItemLine, leftTo, rigthTo, 0,0);
        	
        }
        btn_login.setTextColor(getResources().getColor(R.color.time_detail_grey));
        btn_reg.setTextColor(getResources().getColor(R.color.text_brown));
        changeFragment(rsFrag());
        
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			InputMethodManager imInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			;
		}
	}
	
	
	      
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because onCreate always commits a fragment to the back stack, Back normally finishes the
		// activity here instead of popping fragments; the method returns true for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& mFragmentManager.getBackStackEntryCount() > 0) {
				finish();
		}
		return true;
	}
   
      // 标签下划线平移动画
  	public void moveTabBg(final View ve, final View line, int from_x,
  			int to_x, int from_y, int to_y) {
  		
  		TranslateAnimation animation = new TranslateAnimation(from_x, to_x,
  				from_y, to_y);
  		animation.setDuration(200);
  		// fillAfter keeps the line at to_x after the 200 ms slide, since the view's layout
  		// position itself never changes.
  		animation.setFillAfter(true);
  		line.startAnimation(animation);
  	}
  	
  	
	/**
	 * 第三方授权登录，loginType: QZone 1，SinaWeibo 2，Wechat 4
	 */
	public void authorize(Platform plat) {
		// Clears any stored account and cookies so the user authorizes afresh; SSO is turned off,
		// so authorization goes through the platform's web flow.
		plat.getDb().removeAccount();
		ShareSDK.removeCookieOnAuthorize(true);
		plat.SSOSetting(false);
		plat.showUser(null);
		plat.setPlatformActionListener(new PlatformActionListener() {

			public void onError(Platform platform, int action, Throwable t) {
			}

			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				String id = platform.getDb().getUserId(); // id
				String name = platform.getDb().getUserName(); // 昵称
				// Maps the platform name to the server's other_login code: QZone 1, SinaWeibo 2,
				// Wechat 4; any other platform leaves loginType at its previous value.
				if ("QZone".equals(platform.getDb().getPlatformNname())) {
					loginType = 1;
				} else if ("SinaWeibo".equals(platform.getDb().getPlatformNname())) {
					loginType = 2;
				} else if (Wechat.NAME.equals(platform.getDb().getPlatformNname())) {
					loginType = 4;
				}
				Message msg = new Message();
				msg.what = OTHER_LOGIN;
				Bundle data = new Bundle();
				data.putString("id", id);
				data.putString("name", name);

				msg.setData(data);
				mHandler.sendMessage(msg);

			}

			public void onCancel(Platform platform, int action) {
			}
		});
	}
	
	
	/**
	 * Calls the otherlogin endpoint with the platform account id and nickname URL-encoded; the
	 * FastJson handler parses the reply into OtherLoginResponce and is given progressDialog.
	 */
	private void login3rd(String oauth_id, final int login_type, String source_user_name, String avatar_img) {

        String source = Util.getChannel(this);
        progressDialog.setMessage("登录中...");

        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Users").append("&a=otherlogin");
        url.append("&account=").append(Uri.encode(oauth_id));
        url.append("&other_login=").append(login_type);
        url.append("&user_name=").append(Uri.encode(source_user_name));
        url.append("&source=").append(source);
        url.append("&auth_code=").append(avatar_img);
        url.append("&res=").append(MainApp.getAppInstance().getResolution(this));

        JsonRequest.get(this,url.toString(), new FastJsonHttpResponseHandler(this,OtherLoginResponce.class,progressDialog){
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object response) {
                handleLoginResult(statusCode, headers, (OtherLoginResponce) response);
            }

            public void handleLoginResult(int statusCode, Header[] headers,OtherLoginResponce response) {
                if (response != null) {
                    if(response.success()) {
                        // Marks the session as auto-login so loginCallback() persists the
                        // logged-in flag; passing hasSetPass false sends loginCallback() down the
                        // requestShowOrder() path.
                        response.getData().setAutoLogin(true);
                        LoginSuccData(response.getData().getUserId(), null, false, response.getData());
                    }
                    else {
                        Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Toast.makeText(LoginActivity.this,throwable.getMessage(), Toast.LENGTH_LONG).show();
                Logger.e(throwable.getMessage(),throwable);
            }
        });
    }
	
	/**
	 * Shared with the retry Runnable below, which reads this field when it finally runs.
	 */
	protected YSFUserInfo userInfo;
	
	public void loginQiyuIMOld(String memberId, String real_name, String realOrMobile){
		userInfo = new YSFUserInfo();
		userInfo.userId = memberId;

		if(!TextUtils.isEmpty(real_name)){
			userInfo.data = qiYuUserInfoData(real_name,realOrMobile,"").toJSONString();
		}else{
			userInfo.data = qiYuUserInfoData(memberId,realOrMobile,"").toJSONString();
		}

		// 客服服务可用后再设置用户信息，否则每秒重试
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(Unicorn.isServiceAvailable()) {
					Unicorn.setUserInfo(userInfo);
				} else {
					mHandler.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}
	
	
	/**
	 * Sets the Qiyu profile immediately, using memberId as the display name when real_name is
	 * empty.
	 */
	public void loginQiyuIM(String memberId,final String real_name, final String realOrMobile){
		final YSFUserInfo ysfUserInfo = new YSFUserInfo();
		ysfUserInfo.userId = memberId;
		String _name = real_name;
		if(TextUtils.isEmpty(_name)){
			_name = memberId;
		}
		
		ysfUserInfo.data = qiYuUserInfoData(_name,realOrMobile,"").toJSONString();
		Logger.i("qiYuUserInfoData to userInfo.data   "); 
		Unicorn.setUserInfo(ysfUserInfo);
	}

	
	/**
	 * Builds the three-item custom profile array (real_name, mobile_phone, email) that Qiyu
	 * expects in YSFUserInfo.data.
	 */
	private JSONArray qiYuUserInfoData(String _name, String _phone, String _email) {
		JSONArray array = new JSONArray();
		array.add(userInfoDataItem("real_name", _name, false, -1, null, null));
		array.add(userInfoDataItem("mobile_phone", _phone, false, -1, null, null));
		array.add(userInfoDataItem("email", _email, false, -1, null, null));
		return array;
	}
	
	/**
     * 构造一项自定义信息
     */
    private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
        // Optional keys are written only when meaningful; e.g. ("real_name", v, true, 2, "Name",
        // null) gives key, value, hidden true, index 2 and label, but no href.
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);

        if (hidden) {
            item.put("hidden", true);
        }

        if (index >= 0) {
            item.put("index", index);
        }

        if (!TextUtils.isEmpty(label)) {
            item.put("label", label);
        }

        if (!TextUtils.isEmpty(href)) {
            item.put("href", href);
        }
        return item;
    }
    
    /**
     * Order matters: loginCallback() fills UserInfoCache and saves the user id before setTag()
     * reads the user type and JPush uses that id.
     */
    public void LoginSuccData(String user_id, String realOrMobile, boolean hasSetPass, final LoginResponce loginResponce) {
        loginCallback(realOrMobile, user_id, hasSetPass, loginResponce);
        loginQiyuIM(user_id, loginResponce.getUserName(), realOrMobile);
        setTag();
        TalkingDataAppCpa.onLogin(user_id); // 用户登录回调
    }



    /*
        设置登录状态
         */
    private void loginCallback(String mobile, String user_id, boolean isFinish, LoginResponce item) {
        UserInfoCache userInfoCache = UserInfoCache.getInstance();
        userInfoCache.setUserInfo(this, userInfoCache.createUserInfo(item));
        String newStock = item.getNewStock();
        // Keeps the previously stored value when the response has no newStock.
        if(newStock!=null&&!"".equals(newStock)){
			SharedSetting.setNewStock(this, newStock);
		}

        SharedSetting.setUser_id(this, user_id);                                                //保存user_id
        SharedSetting.setSexCode(this, item.getSex());
        MainApp app = ((MainApp) getApplicationContext());
        MainApp.getAppInstance().isLogin = true;
        app.setUser_id(user_id);
        JPushInterface.setAlias(this, user_id, null);
        MainApp.getAppInstance().resetOrderList(user_id);

        if (mobile != null) {
            SharedSetting.setUserPhone(this, mobile); //保存手机号
        }

        // With no server user name, the mobile number becomes the user name; on the third-party
        // path mobile is null.
        if (Util.isEmpty(item.getUserName())) {
            app.setUser_name(mobile);
            SharedSetting.setUser_name(this, mobile);
        } else {
            SharedSetting.setNick_name(this, item.getUserName());
        }
        if (item.isAutoLogin()) {                                //记住登录状态
            SharedSetting.setLogin(this, true);
        } else {
            SharedSetting.setLogin(this, false);
        }
        if (!isFinish) {
            if (type != 3) {
                requestShowOrder();
            } else if (type == 3){
            	requestShowOrder();
            } else if (type != 0){
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("fromPage","loginFragment");
                startActivity(intent);
                Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            } else {
                if (app.getFollowHandler() != null) {
                    app.getFollowHandler().run();
                    app.setFollowHandler(null);
                }
            }
        } else{
            if (isYUE) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
    }
    
    
    private void requestShowOrder() {
    	// Depends on loginCallback() having set the app user id first, because that id is put into
    	// the query string.
    	JsonRequest.get(this, JsonRequest.HOST + "m=bask_order&a=goods&user_id=" + MainApp.getAppInstance().getUser_id() + "&goods_id=0&index=0",new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, org.json.JSONObject jsonObject) {
				// A network failure closes the screen without setting a result.
				LoginActivity.this.finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  org.json.JSONObject jsonObject) {
				try {
					// Only when data.totals is positive are the response and availableCount cached
					// and the loginHasShowOrder flag saved; a JSONException skips this and still
					// finishes with RESULT_OK.
					if (jsonObject.getJSONObject("data").getInt("totals") > 0) {
						MainApp.getAppInstance().setShowJSONObjectTmp(jsonObject);
						MainApp.getAppInstance().setAvailableCount(jsonObject.getJSONObject("data").getInt("availableCount"));
						MainApp.mShard.edit().putBoolean("loginHasShowOrder", true).commit();
					}
				} catch (JSONException e) {
					Logger.e("requestShowOrder=========JSONException==============");
				}

				LoginActivity.this.setResult(RESULT_OK, new Intent());
				LoginActivity.this.finish();
				Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
			}
		});
    }
    
    private void setTag() {
    	int uvalue = UserInfoCache.getInstance().getUserType(this).getValue();
    	// Negative user-type values produce no tag; otherwise a one-element set is posted so JPush
    	// tags are set on the main thread.
    	if(uvalue >= 0){
    		Set<String> newtag = new LinkedHashSet<String>();
			newtag.add(String.valueOf(uvalue));
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, newtag));
    	}
	}
}
