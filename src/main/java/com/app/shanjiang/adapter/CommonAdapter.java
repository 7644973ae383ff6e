/*
 * Base list adapter that leaves row creation and binding to subclasses. getView calls
 * buildConvertView and then buildHolder only when no recycled view is passed in, and it keeps the
 * holder in the view tag. bindViewData runs on every call with that holder and the full list.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends AbstractAdapter<T>{

	public CommonAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Object holder = null;
		if (convertView == null) {
			view = buildConvertView(layoutInflater, position);
			holder = buildHolder(view, position);
			// The tag carries the holder, so a recycled view returns it below and bindViewData
			// receives the same object buildHolder made.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = convertView.getTag();
		}
		bindViewData(holder, listData, position);
		return view;
	}
	/**
	 * 构造视图
	 * @param inflater
	 * @param position
	 * @return
	 */
	public abstract View buildConvertView(LayoutInflater inflater, int position);
	/**
	 * 构造vo
	 * @param view
	 * @param position
	 * @return
	 */
	public abstract Object buildHolder(View view, int position);

	/**
	 * 绑定视图
	 * @param holder
	 * @param data
	 * @param position
	 */
	public abstract void bindViewData(Object holder, List<T> data, int position);

}
