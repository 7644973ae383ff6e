/*
 * Wraps one static AMap location client shared by the whole app. initLocation creates it once with
 * the application context and the options from getOption. A static bridge listener forwards each
 * fix to whichever LocationChangedListener setListener registered last. startLocation and
 * stopLocation need initLocation to have run first because they call the client directly, and
 * getLastKnownLocation returns null until it has.
 */
package com.app.shanjiang.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.shanjiang.main.MainApp;

/**
 * 高德地图定位帮助类
 * 
 */
public class LocationHelper {

	// 定位组件对象
	private static AMapLocationClient locationClient = null;
	// 定位监听器
	private static LocationChangedListener listener = null;

	/**
	 * 位置改变监听
	 *
	 */
	public interface LocationChangedListener {
		public void onLocationChanged(AMapLocation aMapLocation);
	}

	// 创建位置监听器
	static AMapLocationListener locationListener = new AMapLocationListener() {

		// 位置改变
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// If no listener is registered, the fix is dropped, not queued.
			if (null != listener) {
				listener.onLocationChanged(aMapLocation);
			}
		}
	};

	/**
	 * 初始化定位
	 * 
	 */
	public static void initLocation() {
		// Later calls are harmless and keep the first client, its options and its bridge listener.
		if (null == locationClient) {
			// 创建定位客户端并设置定位参数
			locationClient = new AMapLocationClient(MainApp.getAppInstance().getApplicationContext());
			locationClient.setLocationOption(getOption());
			
			// 设置定位监听
			locationClient.setLocationListener(locationListener);
		}
	}
	
	/**
	 * 设置监听
	 */
	public static void setListener(LocationChangedListener listener) {
		// Replaces any earlier listener, so only one receives fixes at a time.
		LocationHelper.listener = listener;
	}

	/**
	 * 开始定位
	 */
	public static void startLocation() {
		// Needs initLocation to have run, since locationClient is used without a null check.
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	public static void stopLocation() {
		locationClient.stopLocation();
	}

	/**
	 * 销毁定位
	 */
	private void destroyLocation(){
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
		}
	}
	
	/**
	 * 最后一次位置
	 */
	public static AMapLocation getLastKnownLocation(){
		return (null == locationClient) ? null : locationClient.getLastKnownLocation();
	}

	/**
	 * 创建定位参数
	 * 
	 */
	private static AMapLocationClientOption getOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();

		AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
		option.setLocationMode(mode);

		// 设置是否GPS优先
		boolean gpsfirst = true;
		option.setGpsFirst(gpsfirst);

		// 设置是否返回地址描述
		option.setNeedAddress(true);

		// 设置是否只定位一次,默认为false
		option.setOnceLocation(true);

		// 设置是否强制刷新WIFI，默认为false
		option.setWifiScan(true);

		// The network timeout is given in milliseconds, so 30000 is 30 seconds.
		option.setHttpTimeOut(30000);

		// 设置是否等待设备wifi刷新，默认为false
		option.setOnceLocationLatest(false);

		option.setInterval(2000L);

		// 设置协议
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

		// 设置是否开启传感模块
		boolean sensorEnable = false;
		option.setSensorEnable(sensorEnable);
		
		//设置是否开启缓存；默认打开
		option.setLocationCacheEnable(true);

		return option;

	}

}
