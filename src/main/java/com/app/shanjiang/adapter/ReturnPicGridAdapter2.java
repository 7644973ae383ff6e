/*
 * Backs a grid of up to three return photos given as local file paths, followed by an add tile
 * while fewer than three are chosen. getView shows the bitmap cached in bitmapList, or loads the
 * path through APIManager and stores the result in the cache. The delete mark opens showDialog,
 * which removes the path and its cache slot. Both lists are indexed by grid position, and the code
 * here keeps bitmapList at three slots.
 */
package com.app.shanjiang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.ui.CustomDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ReturnPicGridAdapter2 extends BaseAdapter{
	private Context mContext;
	private LinearLayout layout_cor;
	private ArrayList<String> pathList;
	private ImageView img;
	private View deleteView;
	/**
	 * Bitmap cache indexed like pathList; a null slot means that picture has not been loaded yet.
	 */
	public List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	public ReturnPicGridAdapter2(Context mContext,ArrayList<String> pathList) {
		this.mContext = mContext;
		this.pathList = pathList;
		// Pre-fills three null slots so that set(position) in the load callback stays within
		// range.
		for (int i=0;i<3;i++){
			bitmapList.add(null);
		}
	}

	@Override
	public int getCount() {
		if(pathList==null)
			pathList = new ArrayList<String>();
		// Adds one extra cell for the add tile until three paths are held: 0 paths give 1 cell, 2
		// give 3, and 3 give 3.
		return pathList.size() != 3 ? pathList.size() + 1:3;
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.return_item, null);
		layout_cor = (LinearLayout) view.findViewById(R.id.layout_cor);
		img = (ImageView) view.findViewById(R.id.img);
		img.setLayoutParams(UIHelper.getReturnPicHeight());
		deleteView  = view.findViewById(R.id.delete_markView);
		 //设置图片。。。
		if(pathList.size()==0){
			deleteView.setVisibility(View.GONE);
			layout_cor.setBackgroundResource(0);
			img.setBackgroundResource(R.drawable.return_photo);
		}else if(position==pathList.size()){
			deleteView.setVisibility(View.GONE);
			layout_cor.setBackgroundResource(0);
			img.setBackgroundResource(R.drawable.return_photo);
		}else{
			if (bitmapList.get(position)!= null){
				img.setImageBitmap(bitmapList.get(position));
			}else{
				// The path is loaded twice: once straight into the view, and once with a listener
				// that only fills the cache, so later redraws skip the loading.
				APIManager.loadLocationPic(pathList.get(position), img);
				APIManager.loadLocationPic(pathList.get(position), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
						bitmapList.set(position, loadedImage);
					}
				});
			}
			deleteView.setVisibility(View.VISIBLE);
		}
		
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(position);
			}
		});
		return view;
	}

	void showDialog(final int position){
		final Dialog dialog = new CustomDialog(mContext,R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		TextView txt = (TextView) dialog.findViewById(R.id.txt_content);
		txt.setText(R.string.pic_isdel);
		dialog.show();
		dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					// Removing the cache slot and appending null keeps the slots aligned with the
					// shifted paths and the cache at three entries.
					pathList.remove(position);
					bitmapList.remove(position);
					bitmapList.add(null);
				dialog.dismiss();
				notifyDataSetChanged();
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	public void myNotifyDataSetChanged(ArrayList<String> pathList) {
		this.pathList = pathList;
		notifyDataSetChanged();
	}
	/**
	 * Listener that stores a loaded bitmap in its cache slot and shows it in the given view; it
	 * ignores the other loading events.
	 */
	class PicLoadingListener implements ImageLoadingListener {
		private int position;
		private ImageView imageView;
		public PicLoadingListener(int position,ImageView imageView){
			this.position = position;
			this.imageView = imageView;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			bitmapList.set(position,loadedImage);
			imageView.setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}

}
