/*
 * Static helpers shared across the app: money and number formatting, dp/sp to pixel conversion,
 * device identifiers read from telephony, Wi‑Fi and system settings, login state copied between
 * SharedSetting and the MainApp singleton, third‑party logout, version and query‑string handling,
 * and several ready‑made dialogs. Login is a two‑way flow: getLoginStatus copies the stored user
 * into MainApp, and loginout clears MainApp, every stored profile field, ShareSDK authorisations
 * and the JPush alias. The identifier helpers fall back on one another: getDeviceId falls back to
 * getImei, and getUUID falls back to getApiMDeviceId. putLastPayType and showDialogMethod write to
 * the same SharedPreferences file.
 */
package com.app.shanjiang.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.app.shanjiang.R;
import com.app.shanjiang.main.AboutusActivity;
import com.app.shanjiang.main.LoginFragment;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.RejectDetailActivity;
import com.app.shanjiang.model.PayTypeResponce;
import com.app.shanjiang.model.ReturnGoodsDetailResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.util.DeviceUuidFactory;
import com.app.shanjiang.util.SharedSetting;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.Header;

public class Util {
	//货币符号
	public static String getPirce(String price){
		// String concatenation never throws here; a null price comes out as ¥null.
		return "¥"+price;
	}
	//读取渠道号，读取失败时返回默认值
	public static String getChannel(Context context){
		// This default survives only a NameNotFoundException; if the manifest lacks the key,
		// Bundle.getString returns null and that null is returned.
		String channel="sdjj";
		try{
			channel=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		}catch(PackageManager.NameNotFoundException e){
		}
		return channel;
	}
	//获取设备IMEI，双卡时用逗号拼接
	public static String getDeviceId(Context c){
		TelephonyManager tm=(TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceId = null;
		Class<?> classTfManager = tm.getClass();
		try {
			// getImei(int) is found by reflection on the runtime TelephonyManager class; if that
			// class does not declare it, the NoSuchMethodException branch falls back to
			// getImei(c), which yields a single ID with no comma.
			Method methodGetImei = classTfManager.getDeclaredMethod("getImei",
					new Class[] { int.class });
			StringBuilder strDeviceIdTemp = new StringBuilder();
			// Slot 0 is appended unconditionally, and StringBuilder appends a null slot‑0 value as
			// the text null.
			strDeviceIdTemp.append((String) methodGetImei.invoke(tm, new Object[] { 0 }));
            String strDeviceId1=(String) methodGetImei.invoke(tm, new Object[] { 1 });
            // The second slot is added only when non‑empty, so a dual‑SIM phone gives "A,B" and a
            // single‑SIM phone gives just "A".
            if(!TextUtils.isEmpty(strDeviceId1)){
            	strDeviceIdTemp.append(",").append(strDeviceId1);
            }
			strDeviceId = strDeviceIdTemp.toString();
		} catch (NoSuchMethodException e) {
			Logger.e("NoSuchMethodException error ",e);
			strDeviceId = getImei(c);
		} catch (IllegalAccessException e) {
			Logger.e("IllegalAccessException error ",e);
			strDeviceId = getImei(c);
		} catch (InvocationTargetException e) {
			Logger.e("InvocationTargetException error ",e);
			strDeviceId = getImei(c);
		}
		
		return strDeviceId;
		
	}
	 /**
	  * Any exception from DeviceUuidFactory leaves the marker uuid_error as the result instead of
	  * propagating.
	  */
	 public static String getApiMDeviceId(Context c){
	    	String uuid="uuid_error";
	    	try{
	    		DeviceUuidFactory factory=new DeviceUuidFactory(c);
	    		uuid=factory.getDeviceUuid().toString();
	    	}catch(Exception e){
	    		
	    	}
	    	return uuid;
	    }
	 public static String getUUID(Context context){
		 String uuid_eq="uuid_eq";
		 try{
			// A null context is replaced by the application context, so callers without an
			// Activity can still use this.
			if(context==null){
				context=MainApp.getAppInstance().getApplicationContext();
			}
			TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Appending "" turns a null ID into the text null, so the hashCode calls below cannot
			// throw on null values.
			String iMEI1=tm.getDeviceId()+"";
			String iMSI=tm.getSimSerialNumber()+"";
			String androidId=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+"";
			// The Android ID hash fills the high 64 bits; the IMEI hash is shifted into the top 32
			// bits of the low half and ORed with the SIM serial hash, so the result is stable
			// while those three values stay unchanged.
			UUID deviceUuid=new UUID(androidId.hashCode(),((long)iMEI1.hashCode()<<32)|iMSI.hashCode());
			uuid_eq=deviceUuid.toString();
		    }catch(Exception e){
			   // Any failure, such as a missing phone‑state permission, falls back to the
			   // DeviceUuidFactory value or uuid_error.
			   uuid_eq=getApiMDeviceId(context);
		    }
		 return uuid_eq;
	 }
	/**
	 * 获取手机IMEI串号
	 * @param c
	 * @return
	 */
	public static String getImei(Context c){
		TelephonyManager tm=(TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	   	// May be null; getDeviceId passes that null straight back to its caller in its fallback
	   	// branches.
	   	String imei = tm.getDeviceId();
	   	return imei;
	}
	
	public static int getStatusBarHeight(Context context) { 
		 int result = 0; 
		 try { 
		  // Reads the resource ID of the framework's status_bar_height dimension by reflection and
		  // then resolves it to pixels; any failure is printed and 0 is returned.
		  Class<?> c = Class.forName("com.android.internal.R$dimen"); 
		  Object obj = c.newInstance(); 
		  Field field = c.getField("status_bar_height"); 
		  int x = Integer.parseInt(field.get(obj).toString()); 
		  result = context.getResources().getDimensionPixelSize(x); 
		 } catch (Exception e) { 
		  e.printStackTrace(); 
		 } 
		 return result; 
		} 
	public static int dip2px(Context context, float dp) {
		// The context argument is ignored and the application's density is used. For example, 10dp
		// at density 2.75 gives 27.5 + 0.5 = 28px; the + 0.5 rounds instead of truncating.
		float scale = MainApp.getAppInstance().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = MainApp.getAppInstance().getResources().getDisplayMetrics().density;
		// The inverse of dip2px: 28px at density 2.75 gives 10.18 + 0.5, which truncates to 10dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font‑size setting, so the sp results differ from the
		// dp ones when that setting is changed.
		float fontScale = MainApp.getAppInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);

	}

	public static int sp2px(Context context, float spValue) {
		float fontScale = MainApp.getAppInstance().getResources().getDisplayMetrics().scaledDensity;
		// For example, 14sp with scaledDensity 3.0 gives 42 + 0.5, which truncates to 42px.
		return (int) (spValue * fontScale + 0.5f);
	}
	public static void replaceFragment(FragmentActivity fa, int id, Fragment f){
		// commit() runs the replacement asynchronously and throws IllegalStateException if called
		// after the activity has saved its state, so call this only while the activity is active.
		FragmentTransaction ft=fa.getSupportFragmentManager().beginTransaction();
		ft.replace(id, f);
		ft.commit();
	}
	public static void sentBackKey(){
		// Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the back key
		// is injected from a new background thread; failures are only printed.
		new Thread() {
	        @Override
			public void run() {
		        try {
		            Instrumentation inst = new Instrumentation();
		            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		     }
		}.start();
	}
	/**
	 * Null, "", "null" and "NULL" become "". Those checks run before trim, so " null " becomes
	 * "null", not "".
	 */
	public static String getValue(String value) {
		if (value == null)
			return "";
		if ("".equals(value) || "null".equals(value) || "NULL".equals(value))
			return "";
		return value.trim();
	}
	public static boolean isEmpty(String string){
		// True for null, the literal null strings and whitespace‑only input, because getValue
		// trims before the comparison.
		return "".equals(getValue(string));
	}
	
	//取本地登录状态
	@SuppressLint("NewApi") public static boolean getLoginStatus(Context context){
			String user_name= SharedSetting.getUser_name(context, "");
			String user_id= SharedSetting.getUser_id(context, "");
			SharedSetting.getNick_name(context, "");
			// The MainApp status flag is 1 whenever any non‑empty user id string is stored, and 0
			// otherwise.
			if(!"".equals(user_id)){
				MainApp.getAppInstance().setLoginStatus(1);
			}else{
				MainApp.getAppInstance().setLoginStatus(0);
			}
			SharedSetting.isLogin(context, true);
			// The user name and id are copied into MainApp only for a non‑blank id; otherwise the
			// method reports logged out.
			if(!isEmpty(user_id)){
				MainApp.getAppInstance().setUser_name(user_name);
				MainApp.getAppInstance().setUser_id(user_id);
			}else{
				return false;
			}
			return true;
	}

	/**
	 * 退出登录
	 * @param context
	 */
	public static void loginout(Context context) {
		// Defaults to submitting usage time before clearing the session.
		loginout(context, true);
	}

	/**
	 * 退出登录
	 * @param context
	 */
	public static void loginout(Context context,boolean isSubmit) {
		// Passing false skips the submitUseTime report but still performs every clearing step
		// below.
		if(isSubmit)
			MainApp.getAppInstance().submitUseTime();
		// The customer‑service SDK's user is cleared before the app's own session, so later chats
		// are not tied to this account.
		Unicorn.setUserInfo(null);
		MainApp.getAppInstance().logout();

		// Every stored profile field is reset to the empty string, which getLoginStatus then reads
		// as logged out.
		SharedSetting.setUser_id(context, "");
		SharedSetting.setUser_name(context, "");
		SharedSetting.setNick_name(context, "");
		SharedSetting.setUserChatIcon(context, "");
		SharedSetting.setMyStock(context, "");
		SharedSetting.setMyWealth(context, "");
		SharedSetting.setSharePrice(context, "");
		SharedSetting.setLogin(context, true);
		removeShareSDKAccount(context);
		LoginFragment.SetAuthCode("");
		// An empty alias stops JPush from routing alias‑targeted pushes for the old user to this
		// device.
		JPushInterface.setAlias(context, "", null);
	}
	/**
     * 删除ShareSDK平台上或本地保存的用户信息 
     */
    public static void removeShareSDKAccount(Context context) {
    	// The try block covers both platforms, so an exception on QZone also skips the Sina Weibo
    	// step; either way logout continues.
    	try{
    	     //取消授权QQ信息
            Platform qzone = ShareSDK.getPlatform (QZone.NAME); 
            // removeAccount is called only when the platform currently holds a valid
            // authorisation.
            if (qzone.isAuthValid()) {
            	 qzone.removeAccount(true) ;
            }
            
            //取消授权新浪信息
            Platform qcassf = ShareSDK.getPlatform (SinaWeibo.NAME); 
            if (qcassf.isAuthValid()) {
            	qcassf.removeAccount(true) ;
            }
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
       
    }

	/**
	 * Whole numbers print without decimals, for example 12.0f gives "12"; anything else is
	 * formatted to two places, so 3.14159f gives "3.14" and 12.5f gives "12.50".
	 */
	public static String floatTrans(float p){
		float T=Math.round(p)-p;
		if(T==0)
			return String.valueOf((long)p);
		DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        String p1=decimalFormat.format(p);//format 返回的是字符串
		return p1;
	}
	/**
	 * Non‑integral values go through DecimalFormat, whose default rounding is HALF_EVEN: 7.6f
	 * gives 8, but 2.5f gives 2, even though Math.round(2.5f) would give 3.
	 */
	public static int floatTransInt(float p){
		float T=Math.round(p)-p;
		if(T==0)
			return Integer.valueOf(String.valueOf((long)p));
		DecimalFormat decimalFormat=new DecimalFormat("##0");
        String p1=decimalFormat.format(p);//format 返回的是字符串
		return Integer.valueOf(p1);
	}
	
	/**
	   * 隐藏软键盘
	   */
	  public static void hidekeyboard(Context context,View v ){
		  // Needs a view attached to a window, because its window token identifies which input
		  // session to close.
		  InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	  }
	  
	    /**
	    	 * 比例缩放图片
	    	 * 
	    	 * @param orgBitmap
	    	 *            原图
	    	 * @param widthScale
	    	 *            宽度缩放比例
	    	 * @param heightScale
	    	 *            高度缩放比例
	    	 * @return 缩放后的图片
	    	 */
	    	public static Bitmap scaleBitmap(Bitmap orgBitmap, float widthScale,
	    			float heightScale) {
	    		// Stays null when scaling fails, for example with a null source bitmap, so callers
	    		// must check the result.
	    		Bitmap resultBitmap = null;
	    		Matrix matrix;
	    		try {
	    			matrix = new Matrix();
	    			matrix.postScale(widthScale, heightScale);
	    			
	    			// The final true asks for filtering while scaling, which gives smoother
	    			// results than nearest‑pixel sampling.
	    			resultBitmap = Bitmap.createBitmap(orgBitmap, 0, 0,
	    					orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
	    		} catch (Exception ex) {
	    			ex.printStackTrace();
	    		}
	    		
	    		return resultBitmap;
	    	}
	    	
	    	/**
	    	 * This is an instance method, unlike the rest of the class. PNG is lossless, so the
	    	 * quality value 100 has no effect on the output.
	    	 */
	    	public byte[] Bitmap2Bytes(Bitmap bm) {
	    		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		  bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    		   return baos.toByteArray();
	    	}
	    	/**
	    	 * The input is Unix seconds as a string and is multiplied by 1000 for milliseconds;
	    	 * the date is rendered in the device's default time zone. Non‑numeric input returns
	    	 * null.
	    	 */
	    	public static String getDataTime(String time){
	    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
	    		String result = null;
	    		try {
	    			long lcc_time = Long.valueOf(time);  
	    			String sd = format.format(new Timestamp(lcc_time*1000));
					// The indices 0–4, 5–7 and 8–10 pick the year, month and day at their fixed
					// positions in the yyyy-MM-dd pattern.
					result = sd.substring(0, 4) +"-"+sd.substring(5, 7)+"-"+sd.substring(8, 10);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		return result;
	    	}
	    	public static String getFullDataTime(String time){
	    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		String result = null;
	    		try {
	    			long lcc_time = Long.valueOf(time);
	    			String sd = format.format(new Timestamp(lcc_time*1000));
	    			// Same slicing as getDataTime, but two spaces separate the date from the time,
	    			// for example "2000-01-01  08:00:00".
	    			result = sd.substring(0, 4) +"-"+sd.substring(5, 7)+"-"+sd.substring(8, 10)+
	    			  "  "+	sd.substring(11, 13)+":"+sd.substring(14, 16)+":"+sd.substring(17, 19);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		return result;
	    	}


	//非单字节字符按两个计，返回总长度的一半
	public static int getWordCount(String s)
	{
		// Each char outside 0x00–0xff is replaced by two asterisks before halving, so "ab中"
		// becomes "ab**", length 4, giving 2. An odd byte count rounds down, so "a" gives 0.
		return s.replaceAll("[^\\x00-\\xff]", "**").length() / 2;

	}
	
	/**
	 * Returns true when an active network is available. Otherwise it shows a toast and returns
	 * false, so it must run on a thread that can show toasts.
	 */
	public static boolean isUnableNetwork(Context context) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
                netSataus = true;
        } else {
                Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return netSataus;
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat") public static String getTimeStr(long time,String pattern) {
		// Unlike getDataTime, the zone is fixed to GMT+8 regardless of device settings, so time 0
		// with pattern HH:mm gives "08:00".
		SimpleDateFormat format = new SimpleDateFormat(pattern);;
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String timeStr = format.format(new Timestamp(time * 1000l));
		return timeStr;
	}
	// 毫秒转化为分:秒
	public static String getTimeFromInt(int msec)
	{
		// Zero or negative input gives "0:00". For example, 125000 ms gives 2 minutes and 5
		// seconds, "2:05"; minutes are not capped, so 3600000 ms gives "60:00".
		if(msec<=0)
			return "0:00";
		int minnute = msec / 1000 /60;
		  int second = msec / 1000 % 60;
		  String str_minnute = ""+minnute;
		  String str_second = "";
		  if(second < 10){
			  str_second = "0"+second;
		  }else{
			  str_second = ""+second;
		  }
		  return str_minnute+":"+str_second;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		if (mac == null || "".equals(mac))
			return "";
		// Colons are stripped and the case is kept, so six colon‑separated hex pairs become one
		// 12‑character string.
		String split[] = mac.split(":");
		StringBuilder sb = new StringBuilder(0);
		for (int i = 0; i < split.length; i++)
			sb.append(split[i]);
		return sb.toString();
	}
	public static String getOriginalMacAddress(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		if (mac == null || "".equals(mac)) return "";
		// Unlike getMacAddress, the colons are kept and the letters are upper‑cased.
		return mac.trim().toUpperCase();
	}
	/**
	 * 保存上次的支付方式
	 * @param context
	 * @param Payment_id
	 */
	public static void putLastPayType(Context context,int Payment_id,List<PayTypeResponce.PayData> payList){
		// MODE_MULTI_PROCESS exists only from API 11, so it is chosen above SDK 10 and
		// MODE_PRIVATE is used on older devices.
		SharedPreferences sp=context.getSharedPreferences("com.app.shanjiang.main.user", Build.VERSION.SDK_INT>10?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE  );
		SharedPreferences.Editor editor=sp.edit();
		// pay_type is saved only by the commit inside the loop. If no list entry matches
		// Payment_id, the editor is never committed and neither key is written.
		editor.putInt("pay_type", Payment_id);
		for(int i=0;i<payList.size();i++){
			if(Payment_id==payList.get(i).getPayId()){
				editor.putString("pay_name", payList.get(i).getPayName());
				// Each matching entry commits again, so with duplicate IDs the name of the last
				// match is the one stored.
				editor.commit();
			}
		}
	}

	public static void putRegistrationId(Context mContext,String Registration_id) {
		// The ID is appended to the query as given. Both callbacks are empty, so success and
		// failure are both ignored.
		JsonRequest.get(mContext,JsonRequest.HOST+"m=Other&a=saveRegistrationId&registration_id="+Registration_id,new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
			}
			@Override
			public void onFailure(int arg0, Header[] arg1,
								  String arg2, Throwable arg3) {


			}
		});
	}

	/**
	 * 活动提示Dialog，poololUrl不为空时加载该图片作为弹窗背景
	 * @param context
	 * @param couponLoadedUrl
	 */
	@SuppressLint("NewApi")
	public static void showDialogMethod(final Context context,final String couponLoadedUrl,final String poololUrl) {

		final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View couponLoadedView = inflater.inflate(R.layout.coin_dialog_view, null);
		RelativeLayout couponLoaded_layout = (RelativeLayout) couponLoadedView.findViewById(R.id.layout_main);
		ImageView pop= (ImageView) couponLoadedView.findViewById(R.id.coin_dialog_coinpop);
		ImageView close= (ImageView) couponLoadedView.findViewById(R.id.img_close);
		TextView txt_link= (TextView) couponLoadedView.findViewById(R.id.txt_link);
		String hint="每天启动闪电降价，即增至少1元  连续4天，立享五倍特权";
		SpannableString styledText = new SpannableString(hint);
		int end = hint.length();
		int start = end -4;
		// The colour span runs from length‑4 to length‑2, which covers exactly the two characters
		// "五倍" near the end of the hint.
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#fffe84")), start, end-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView txt_link_activity = (TextView) couponLoadedView.findViewById(R.id.txt_link_activity);
		// Opens the same AboutusActivity target with the same extra as tapping the background
		// image, then closes the dialog.
		txt_link_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutusActivity.class);
				intent.putExtra("from_coin", 9);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		txt_link.setText(styledText);
		txt_link.setMovementMethod(LinkMovementMethod.getInstance());
		dialog.setContentView(couponLoadedView);

		// With an image URL, the text layout is hidden and the dialog is shown only after the
		// image loads, so a failed or cancelled load means it never appears. Without a URL, it is
		// shown at once.
		if(poololUrl!=null && poololUrl.length()>0){
			couponLoaded_layout.setVisibility(View.GONE);
			pop.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(poololUrl, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				@SuppressLint("NewApi")
				@Override
				public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						// setBackground exists from Jelly Bean onwards; older releases use the
						// deprecated setBackgroundDrawable.
						pop.setBackground(new BitmapDrawable(bitmap));
					}else{
						pop.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}


					// 获取Dialog布局对象，设置新的宽和高
					Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
					dialogParams.gravity = Gravity.CENTER;
					// The dialog is the screen width minus 20dp, and the height keeps a fixed
					// ratio. For example, 1080px at density 2.75 gives 1080 − 55 = 1025 wide and
					// 1025 / 1.1808118 ≈ 868 high.
					dialogParams.width = display.getWidth()-Util.dip2px(context,20);
					dialogParams.height = (int) (dialogParams.width / 1.1808118f);
					dialog.getWindow().setAttributes(dialogParams);
					//调用show
					dialog.show();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else{
			dialog.show();
		}

		pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutusActivity.class);
				intent.putExtra("from_coin", 9);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		//对话框消失监听
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog1) {
			}
		});
		// Only the first back‑key event, with repeat count 0, dismisses the dialog and is
		// consumed; repeats fall through.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

		// 关闭
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// IsLoad is written as soon as the method runs, before the image loads and even if the
		// dialog never shows.
		final SharedPreferences splash = context.getSharedPreferences("com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = splash.edit();
		ed.putBoolean("IsLoad", true);
		ed.commit();
	}

	@SuppressLint("SimpleDateFormat") public static String getFormatDay() {
		// Today's date in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(new Date());
		return formattedDate;
	}



	/**
	 * 拨打电话
	 * @param context
	 * @param tele
     */
	public static void callPhone(Context context,String tele){
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed. From a non‑Activity context, use callPhoneNewTask, which adds
		// FLAG_ACTIVITY_NEW_TASK.
		Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tele));
		context.startActivity(telIntent);
	}
	public static void callPhoneNewTask(Context context,String tele){
		Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tele));
		telIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(telIntent);
	}

	/**
	 * Both checks run independently, so one call can show two dialogs. The result is false if
	 * either check fails.
	 */
	public static boolean isWXAppInstalledAndSupported(final Context context,IWXAPI api) {
		boolean install = true;
		if(!api.isWXAppInstalled()){
			Dialog reloadDialog = new CustomDialog(context, R.style.Theme_dialog);
			reloadDialog.setContentView(R.layout.custom_dialog);
			TextView contentTxt = (TextView) reloadDialog.findViewById(R.id.txt_content);
			contentTxt.setText(context.getString(R.string.unwx));
			TextView hi = (TextView) reloadDialog.findViewById(R.id.btn_sure);
			reloadDialog.findViewById(R.id.layout_cancel).setVisibility(View.GONE);
			reloadDialog.findViewById(R.id.line_middle).setVisibility(View.GONE);
			hi.setText("确认");
			reloadDialog.show();
			hi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reloadDialog.dismiss();
				}
			});
			install = false;
		}
		if(api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
			Dialog reloadDialog = new CustomDialog(context, R.style.Theme_dialog);
			reloadDialog.setContentView(R.layout.custom_dialog);
			TextView contentTxt = (TextView) reloadDialog.findViewById(R.id.txt_content);
			contentTxt.setText(context.getString(R.string.wxSupport));
			TextView hi = (TextView) reloadDialog.findViewById(R.id.btn_sure);
			reloadDialog.findViewById(R.id.layout_cancel).setVisibility(View.GONE);
			reloadDialog.findViewById(R.id.line_middle).setVisibility(View.GONE);
			hi.setText("确认");
			reloadDialog.show();
			hi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reloadDialog.dismiss();
				}
			});
			install = false;
		}
		return install;
	}
	/**
	 * share_type 1 shows the WeChat text and 2 the QQ text; any other value leaves the layout's
	 * default text in place.
	 */
	public static void isExistWxOrQQ(final Context context,int share_type){
			Dialog reloadDialog = new CustomDialog(context, R.style.Theme_dialog);
			reloadDialog.setContentView(R.layout.custom_dialog);
			TextView contentTxt = (TextView) reloadDialog.findViewById(R.id.txt_content);
			if(share_type==1)//微信
				contentTxt.setText(context.getString(R.string.unwx));
			else if(share_type==2)//QQ
				contentTxt.setText(context.getString(R.string.unqq));
			TextView hi = (TextView) reloadDialog.findViewById(R.id.btn_sure);
			reloadDialog.findViewById(R.id.layout_cancel).setVisibility(View.GONE);
			reloadDialog.findViewById(R.id.line_middle).setVisibility(View.GONE);
			hi.setText("确认");
			reloadDialog.show();
			hi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reloadDialog.dismiss();
				}
			});
	}


	/**
	 * Returns true whatever the context.
	 */
	public static boolean checkApkExist(Context context) {
		return true;
	}
	//按点号分段逐段比较数字，前者是否大于后者。
	public static boolean compare_version(String Acurrent_version,String Blast_version){
		try {
			if (compareVersionParts(Acurrent_version, Blast_version) > 0) {

				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Parts are compared as numbers and a missing part counts as 0, so "1.10" beats "1.9" and
	 * "1.0" equals "1". A non‑numeric part switches to a plain string compare with the dots
	 * removed: "1.2a" against "1.10" compares "12a" with "110" and comes out greater.
	 */
	private static int compareVersionParts(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		try {
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
				int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
				if (x != y) return x < y ? -1 : 1;
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.replaceAll("\\.", "").compareTo(b.replaceAll("\\.", ""));
		}
	}
	//获取apk的versionName
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Looks up a fixed package name rather than context.getPackageName(); if that package
			// is not found, null is returned.
			packageInfo = packageManager.getPackageInfo("com.app.shanjiang", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = packageInfo == null ? null : packageInfo.versionName;
		return versionName;
	}
	/**
	 * 获取拼接参数
	 */
	public static String getSignData(String url) {
		StringBuilder sb = null;
		String[] split = url.split("\\?");
		try{
			split = split[1].split("&");
			Arrays.sort(split);
			ArrayList<String> string=new ArrayList<String>();
			StringBuilder apend = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				apend.append(split[i]);
				// A pair without a value, such as "a=", splits to a single element, so s[1] throws
				// and the pair adds nothing. For "a=x=y", only "x" is kept.
				String[] s = split[i].split("=");
				try {
					string.add(s[1]);
				} catch (Exception e) {
				}
				if (i != split.length - 1)
					apend.append("&");
			}
			sb=new StringBuilder();
			for(String s:string){
				sb.append(s);
			}
		}catch (Exception e){

		}

		// A URL without '?' makes split[1] throw inside the try, leaving sb null and returning "".
		return sb!=null?sb.toString():"";
	}

	/**
	 * 没有返回码，需要传context
	 * @param context
	 * @param returnNo
     */
	public static void loadReturnDetailData(Context context, final String returnNo) {
		// The context must be an Activity. Passing -1 as the request code makes the detail page
		// open with plain startActivity.
		loadReturnDetailData((Activity)context,returnNo,-1);
	}

	/**
	 * 有返回码，需要传activity
	 * @param activity
	 * @param returnNo
	 * @param requestCode
     */
	public static void loadReturnDetailData(Activity activity, final String returnNo, final int requestCode) {
		final Activity context=activity;
		CustomDialog dialog = CustomDialog.createDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setMessage(context.getString(R.string.loading));
		StringBuffer url = new StringBuffer();
		url.append(APIManager.HTTPS).append("m=Safe&a=returnGoodsDetail")
				.append("&return_no=").append(returnNo);
		JsonRequest.get(context, url.toString(), new FastJsonHttpResponseHandler<ReturnGoodsDetailResponce>(context, ReturnGoodsDetailResponce.class, dialog) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, ReturnGoodsDetailResponce rg) {
				handleReturnDetail(statusCode, headers, rg);
			}

			@Override
			public void onFailureClick() {
				// A retry goes through the overload without a request code, so a retried load
				// never opens the page for a result.
				Util.loadReturnDetailData(context,returnNo);
			}

			public void handleReturnDetail(int statusCode, Header[] headers, ReturnGoodsDetailResponce rgData) {
				if (rgData != null) {
					if (rgData.success()) {
						Intent intent = new Intent(context, RejectDetailActivity.class);
						intent.putExtra("RejectDetailActivity_returnNo",returnNo);
						// The response is handed over through a static field on
						// RejectDetailActivity, set before the activity is started.
						RejectDetailActivity.rgData = rgData;
						intent.putExtra("fromPage","退货详情页");
						// Only a positive request code uses startActivityForResult; 0 or negative
						// values use startActivity.
						if(requestCode>0){
							context.startActivityForResult(intent,requestCode);
						}else{
							context.startActivity(intent);
						}
					}else {
						// When the server reports failure, its message is shown in the error
						// dialog. A null response does nothing at all.
						Util.showUploadDialog(context,rgData.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 展示错误信息dialog
	 */
	public static void showUploadDialog(Context context,String msg) {
		// The dialog closes by its close button, by touching outside it, or by the back key.
		View view = View.inflate(context, R.layout.order_detail_return_error_dialog, null);
		TextView text = (TextView) view.findViewById(R.id.textView_msg);
		text.setText(msg);
		final Dialog dialog = new Dialog(context, R.style.ReturnDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * A ClickableSpan that forwards clicks to the given listener. The TextView needs
	 * LinkMovementMethod for clicks to reach it, and a null listener throws when the span is
	 * clicked.
	 */
	public static class IntentSpan extends ClickableSpan {

		private final View.OnClickListener listener;

		public IntentSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View view) {
			listener.onClick(view);
		}
	}

	/**
	 * UTF－8转码
	 * @param str
	 * @return
	 */
	public static String getUTF8String(String str) {
		String urlEncodeString=str;
		try {
			// URLEncoder uses form encoding, so spaces become '+'. If the charset is unsupported,
			// the input is returned unchanged.
			urlEncodeString = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlEncodeString;
	}

	/**
	 * TextView设置部分文字大小或颜色
	 * @param context
	 * @param textView
	 * @param string
     * @param start
     */
	public static void setTextSpan(Context context,TextView textView,String string,int start,int end,int textAppearanceSpan){
		SpannableString styledText = new SpannableString(string);
		// start and end must lie within the string, or setSpan throws. The style resource supplies
		// the size or colour applied to that range.
		styledText.setSpan(new TextAppearanceSpan(context, textAppearanceSpan), start, end, 0);
		textView.setText(styledText);
	}

}
