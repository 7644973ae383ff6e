/*
 * Fills a grid with square thumbnails, one per URL in the imgs array, each loaded through
 * APIManager.loadUrlImage; width sets both sides of every cell.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.shanjiang.net.APIManager;

/**
 * 晒单图片缩略图网格适配器
 */
public class ShImgAdapter extends BaseAdapter {

    private String[] imgs;
    private Context context;
    private int width;

    public ShImgAdapter(String[] imgs, Context context, int width) {
        this.imgs = imgs;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.length;
    }

    @Override
    public String getItem(int position) {
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        // Only new views get center-crop scaling and the width-by-width layout params, since
        // recycled convertView instances already carry them. Every call, new or recycled, reloads
        // the image for the current position.
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        APIManager.loadUrlImage(imgs[position], iv);
        return iv;
    }
}
