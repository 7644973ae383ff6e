/*
 * Sizes image and video cells so a fixed number fit across the screen width, and provides two view
 * helpers. Each sizing method takes the screen width from MainApp, subtracts a padding passed
 * through UITool.dip2px, and divides by the count per row, truncating to int. The result comes
 * back either as a raw int or wrapped in square LinearLayout params. The other helpers stretch an
 * adapter view to the height of its items and open the order screen.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.shanjiang.util.UITool;
import com.app.shanjiang.view.HorizontalListView;

public class UIHelper {
	
	public static LinearLayout.LayoutParams getReturnPicHeight() {

		// The 73 padding and 3 per row are fixed here; with a 1080 px screen and padding giving
		// 219 px, each side is (1080 - 219) / 3 = 287 after truncation.
		int px = UITool.dip2px(
				MainApp.getAppInstance(), 73);

		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / 3.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWH, picWH);
		
		return lp;
	}
	
	/**
	 * 获取退货原因填写界面中图片的宽度
	 * @param paddings 当前屏幕中组件总的左右padding dpi
	 * @param nums 一行要显示图片的个数
	 * @return
	 */
	public static LinearLayout.LayoutParams getReportPicParams(int paddings, double nums) {

		int px = UITool.dip2px(
				MainApp.getAppInstance(), paddings);

		// The nums parameter is a double, so the division is in floating point before the cast;
		// nums of zero yields infinity, which casts to Integer.MAX_VALUE.
		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / nums);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWH, picWH);
		
		return lp;
	}
	
	/**
	 * 获取退货原因填写界面中图片的宽度
	 * @param paddings 当前屏幕中组件总的左右padding dpi
	 * @param nums 一行要显示图片的个数
	 * @return
	 */
	public static int getReportWidth(int paddings, double nums) {

		int px = UITool.dip2px(
				MainApp.getAppInstance(), paddings);

		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / nums);
		return picWH;
	}
	
	/**
	 * 获取图片宽度
	 * @param paddings 当前屏幕中组件总的左右padding dpi
	 * @param nums 一行要显示图片的个数
	 * @return
	 */
	public static int getPicWidthForPx(int paddings, double nums) {
		int px = UITool.dip2px(
				MainApp.getAppInstance(), paddings);

		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / nums);
		return picWH;
	}
	
	/**
	 * 获取视频的布局参数
	 * @param paddings 当前屏幕中组件总的左右padding dpi
	 * @param nums 一行要显示图片的个数
	 * @return
	 */
	public static RelativeLayout.LayoutParams getVideoPicParams(int paddings, double nums) {
		
		// 高宽比 150 : 260
		int px = UITool.dip2px(MainApp.getAppInstance(), paddings);
		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / nums);
		// Integer arithmetic keeps the 150:260 height to width ratio; a width of 520 gives 520 *
		// 150 / 260 = 300, and the multiplication runs before the division so the ratio is not
		// truncated to zero.
		int picHeight = picWH * 150 / 260;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(picWH, picHeight);
		
		return lp;
	}
	
	public static LinearLayout.LayoutParams getReleasePicHeight() {

		int px = UITool.dip2px(
				MainApp.getAppInstance(), 58);

		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / 3.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWH, picWH);
		
		return lp;
	}
	
	public static LinearLayout.LayoutParams getLikeBrandPicHeight() {

		int px = UITool.dip2px(
				MainApp.getAppInstance(), 32);

		int picWH = (int) ((MainApp.getAppInstance().getScreenWidth() - px) / 4.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWH, picWH);
		
		return lp;
	}
	
	/**
	 * 使listview适应所有条目的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(AdapterView listView) {
		if (listView == null) {
			return;
		}

		ListAdapter listAdapter = null;
		
		// 获取ListView对应的Adapter
		if (listView instanceof ListView) {
			listAdapter = ((ListView) listView).getAdapter();
		} else {
			// Any AdapterView that is not a ListView is cast to HorizontalListView.
			listAdapter = ((HorizontalListView) listView).getAdapter();
		}
		
		if (listAdapter == null || listAdapter.getCount()==0) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// A horizontal list only needs one row tall, so just the first item is measured.
		int len = listView instanceof ListView ? listAdapter.getCount() : 1;
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Zero is an unspecified MeasureSpec, so each item reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		int divHeight = 0;
		if(listView instanceof ListView) {
			// Dividers sit only between items; 4 items with a 2 px divider add 6 px.
			divHeight =  (((ListView) listView).getDividerHeight() * (listAdapter.getCount() - 1));
		}
		params.height = totalHeight + divHeight;

		listView.setLayoutParams(params);
	}
	
	/**
     * 跳到我的订单界面
     * @param context
     * @param type 子界面类型
     * @param from 来源页面
     */
    public static void toOrderActivity(Context context, int type, String from) {
    	Intent intent = new Intent(context, UserOrderActivity.class);
    	// Both values travel as intent extras under the keys orderType and fromPage.
    	intent.putExtra("orderType", type);
    	intent.putExtra("fromPage", from);
        context.startActivity(intent);
    }
}
