/*
 * Shows an array of image URLs as a list of full-width pictures, one ImageView per URL, each
 * loaded through APIManager.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;

/**
 * 图文详情adapter
 *
 */
public class GsDetailImgAdapter extends BaseAdapter {
	private String[] imgs;
	private Context mAc;
	
	public GsDetailImgAdapter(String[] imgs, Context mAc) {
		super();
		this.imgs = imgs;
		this.mAc = mAc;
	}
	
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Size and scale type are set only when a view is created; a recycled view keeps them. The
		// width is the screen width less 12dp, and the height comes from getSpecialHeight.
		if (convertView == null) {
			convertView = new ImageView(mAc);
			ImageView iv = (ImageView) convertView;
			int w = MainApp.getAppInstance().getScreenWidth() - Util.dip2px(null, 12);
			int h = MainApp.getAppInstance().getSpecialHeight(w, null);
			iv.setLayoutParams(new AbsListView.LayoutParams(w, h));
			// FIT_XY stretches each image to exactly w by h, without keeping its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// 复用的视图也要加载当前位置的图片
		APIManager.loadUrlImage(imgs[position], (ImageView) convertView);
		return convertView;
	}
}
