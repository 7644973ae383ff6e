/*
 * Backs a grid of return-request photos held as bitmaps. The last cell is the add-photo tile
 * unless the MainApp max flag is set. getView sizes each image with UIHelper.getReturnPicHeight
 * and wires its delete mark to showDialog. Confirming a deletion removes the entry from the bitmap
 * list, the path list and pathBitmapList together, then refreshes the grid. The caller's lists are
 * changed in place and must stay aligned by position.
 */
package com.app.shanjiang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.ui.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ReturnPicGridAdapter extends BaseAdapter{
	private Context mContext;
	private List<Bitmap> bitmaplist;
	private LinearLayout layout_cor;
	private List<Bitmap> pathBitmapList;
	private ArrayList<String> pathList;
	private ImageView img;
	private View deleteView;

	public ReturnPicGridAdapter(Context mContext,List<Bitmap> bitmaplist,List<Bitmap> pathBitmapList,ArrayList<String> pathList) {
		this.mContext = mContext;
		this.bitmaplist = bitmaplist;
		this.pathBitmapList = pathBitmapList;
		this.pathList = pathList;
	}

	public void setIsShowDelete(boolean b) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bitmaplist.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a fresh cell and ignores convertview; the click listener keeps its own
	 * copy of position.
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.return_item, null);
		layout_cor = (LinearLayout) view.findViewById(R.id.layout_cor);
		img = (ImageView) view.findViewById(R.id.img);
		img.setLayoutParams(UIHelper.getReturnPicHeight());
		deleteView  = view.findViewById(R.id.delete_markView);
		 //设置图片
		img.setImageBitmap(bitmaplist.get(position));
		// The last cell is the add tile, so it gets no delete mark and no background.
		if(bitmaplist.size()>0 && position == bitmaplist.size()-1){
			deleteView.setVisibility(View.GONE);
			layout_cor.setBackgroundResource(0);
		}else{
			deleteView.setVisibility(View.VISIBLE);
		}
		
		// At max there is no add tile, so every cell is deletable.
		if(MainApp.getAppInstance().isMax()){//已经到最大的时候
			deleteView.setVisibility(View.VISIBLE);
			layout_cor.setBackgroundResource(R.drawable.corners_bg_pic);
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
				// At max with more than two bitmaps, the removed photo is replaced by the
				// return_photo bitmap appended at the end and the max flag is cleared; three
				// photos thus become two photos plus the tile.
				if(bitmaplist.size()>2 && MainApp.getAppInstance().isMax()){
					bitmaplist.remove(position);
					ImageView img = new ImageView(mContext);
					img.setImageResource(R.drawable.return_photo);
					Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
					bitmaplist.add(bitmap);
					MainApp.getAppInstance().setMax(false);
				}else{
					bitmaplist.remove(position);
				}
				pathList.remove(position);
				// Counts from the end of pathBitmapList: with size 3 and position 0 this removes
				// index 2.
				pathBitmapList.remove(pathBitmapList.size()-position-1);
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
}
