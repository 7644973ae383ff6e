/*
 * Loads the personal-center configuration from the server and passes its link list to a listener.
 * A caller creates an instance with a context, sets an OnLoadDataListener and then calls
 * loadCenterConf. The reply is parsed as CenterConfBean, stored app-wide through setConfLinks, and
 * only then given to the listener.
 */
package com.app.shanjiang.util;

import android.content.Context;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.CenterConfBean;
import com.app.shanjiang.model.PersonalLinkBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import java.util.List;

import org.apache.http.Header;

public class PersonalLinkUtils {
	public PersonalLinkUtils(Context context){
		mContext = context;
	}
	
	public static PersonalLinkUtils newInstance(Context context){
		PersonalLinkUtils instance = new PersonalLinkUtils(context);
		return  instance;
	}
	
	public Context mContext;
	
	/**
	 * May be null; a successful reply still updates the app-wide configuration.
	 */
	public OnLoadDataListener mOnLoadDataListener ;
	
	public OnLoadDataListener getOnLoadDataListener() {
		return mOnLoadDataListener;
	}
	public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
		mOnLoadDataListener = onLoadDataListener;
	}
	
	/**
	 * 获取个人中心配置信息 m=Users&a=centerConf
	 */
	public void loadCenterConf(){
		// The request carries only the module and action, with no user id.
		StringBuffer sb = new StringBuffer();
		sb.append(JsonRequest.HOST);
		sb.append("m=Users&a=centerConf");
		String url = sb.toString();
		
						 JsonRequest.get(mContext, url,new FastJsonHttpResponseHandler(mContext,CenterConfBean.class){
							 
						 @Override
						public void onSuccess(int statusCode, Header[] headers,
								Object response) {
							 
							 handleCenterConfResult(statusCode, headers, (CenterConfBean) response);
						}
						 
					public void handleCenterConfResult(int statusCode, Header[] headers, CenterConfBean response) {
								// A null or unsuccessful reply stores nothing and leaves the
								// listener uncalled.
								if (response != null && response.success()) {
									MainApp.getAppInstance().setConfLinks(response);
									 if(mOnLoadDataListener!=null){
										 mOnLoadDataListener.execute(response.getLinks());
									 }
								 }
								
								
							}
							
						
				});
				
		
	}
	
	/**
	 * Called at most once per loadCenterConf, with getLinks() of a successful reply, after the
	 * app-wide configuration is updated.
	 */
	public interface OnLoadDataListener{
		void execute(List<PersonalLinkBean> datas);
	}
}
