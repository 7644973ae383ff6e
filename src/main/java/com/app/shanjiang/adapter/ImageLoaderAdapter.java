/*
 * Abstract list adapter that sends getView to initView when there is no view to recycle and to
 * rebuildView when there is one, then passes the result to updateView, which does nothing unless
 * overridden. Subclasses supply the backing list through dataProvider, and clear empties it. It
 * also holds ratios used for sizing goods images.
 */
package com.app.shanjiang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.shanjiang.tool.Util;

import java.util.List;

public abstract class ImageLoaderAdapter extends BaseAdapter {

    private static final String TAG = "ImageLoaderAdapter";

    public abstract List dataProvider();


    public abstract View initView(int position, View convertView, ViewGroup parent);

    public abstract View rebuildView(int position, View convertView, ViewGroup parent);

    /**
     * Calls dataProvider() twice, so a subclass must return the same list object each time for the
     * clear to take effect.
     */
    public void clear() {
        List dataList = dataProvider();
        if (null != dataList && !dataList.isEmpty()) {
            dataProvider().clear();
        }
    }


    static int gs_height, gs_height_f, gsw;

    public static final float ff = 1.0550724F;


    /**
     * 商品图片高宽比
     */
    public static final float hh_ww = (530 + Util.dip2px(null, 5)) / 345f;

    /**
     * 商品图片高宽比
     */
    public static final float hh_ww_f = (505 + Util.dip2px(null, 5)) / 345f;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = null;
        if (convertView == null) {
            mView = this.initView(position, convertView, parent);
        } else {
            mView = this.rebuildView(position, convertView, parent);
        }
        // Runs for new and recycled views alike, so it is the place for changes that every
        // returned view needs.
        updateView(position, mView);

        return mView;
    }

    public void updateView(int position, View mView) {

    }

}
