/*
 * Binds a list of favorited goods to rows through the CommonAdapter hooks buildConvertView,
 * buildHolder and bindViewData. The first row gets its own view type and a different height and
 * padding. Binding fills each row from its FavData: a status overlay, thumbnail, name, price, size
 * and colour, plus a delete button shown only while delete mode is on. Tapping delete removes the
 * row from the shared list at once, refreshes it, shows the empty layout when nothing is left, and
 * then sends a delete request whose reply message is shown as a toast.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.FavData;
import com.app.shanjiang.data.FavInfo;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommImageLoader;
import com.app.shanjiang.tool.Util;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAdapter extends CommonAdapter<FavData>{
	FavInfo favList;
	/**
	 * Views owned by the hosting screen: the empty-state layout is shown and the manage button
	 * hidden once the last favorite is deleted.
	 */
	LinearLayout itemNoLayout;
	ImageView item_manage;
	/**
	 * Delete mode, read on every bind; a new value only shows on rows that are bound again
	 * afterwards, for example after notifyDataSetChanged.
	 */
	boolean isRecyleBack;
	int flag;
	CommImageLoader imgLoad;
	public FavAdapter(Context context, ArrayList<FavData> listData,LinearLayout item_noLayout,ImageView item_manage) {
		super(context, listData);
		itemNoLayout=item_noLayout;
		this.item_manage=item_manage;
		imgLoad = new CommImageLoader(context,66);
	}

	
	/**
	 * Two view types keep the taller first-row view from being recycled into other positions, and
	 * the reverse.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public Boolean getIsRecyleBack() {
		return isRecyleBack;
	}

	/**
	 * Unboxed into a primitive field, so passing null throws a NullPointerException.
	 */
	public void setIsRecyleBack(Boolean isRecyleBack) {
		this.isRecyleBack = isRecyleBack;
	}
	
	@Override
	public View buildConvertView(LayoutInflater inflater, int position) {
		// Inflated without a parent, so the list layout params are set explicitly below.
		View view = inflater.inflate(R.layout.fav_item, null);
		if(getItemViewType(position)==0){
			// First row: 110dp high with 10dp top padding. Other rows: 103dp with 3dp. Both leave
			// 100dp for content, and the first row gets 7dp more space above it.
			int viewHeight=Util.dip2px(null, 110);
			int paddingTop=Util.dip2px(null, 10);
			int paddingLeft=Util.dip2px(null, 13);
			final AbsListView.LayoutParams dialogParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, viewHeight);
			view.setPadding(paddingLeft, paddingTop, 0, 0);
			view.setLayoutParams(dialogParams);
		}else{
			int viewHeight=Util.dip2px(null, 103);
			int paddingTop=Util.dip2px(null, 3);
			int paddingLeft=Util.dip2px(null, 13);
			final AbsListView.LayoutParams dialogParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, viewHeight);
			view.setPadding(paddingLeft, paddingTop, 0, 0);
			view.setLayoutParams(dialogParams);
		}
		return view;
	}

	@Override
	public Object buildHolder(View view, int position) {
		FavItemHolder holder = new FavItemHolder();
		holder.contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
		holder.thumbImage = (ImageView) view.findViewById(R.id.imageView1);
		holder.nameText = (TextView) view.findViewById(R.id.name);

		holder.bgView = view.findViewById(R.id.view_bg);
		holder.unsaleText = (TextView) view.findViewById(R.id.view_unsale);

		holder.priceText = (TextView) view.findViewById(R.id.price);
		holder.sizeText=(TextView) view.findViewById(R.id.txt_size);
		holder.colorText=(TextView) view.findViewById(R.id.txt_color);

		holder.deleteImage = (ImageView) view.findViewById(R.id.img_delete);
		return holder;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindViewData(Object holderObj, final List<FavData> list, final int position) {
		
		FavItemHolder holder = (FavItemHolder) holderObj;
		FavData favdata = list.get(position);
		
		// The overlay and status text appear only when the status equals one of these two texts.
		// Otherwise they are hidden, so a recycled view does not keep another row's overlay.
		if("已下架".equals(favdata.getStatus_text())||"卖光了".equals(favdata.getStatus_text())){
			holder.bgView.setVisibility(View.VISIBLE);
			// The alpha is out of 255, so 94 makes the background about 37% opaque.
			holder.bgView.getBackground().setAlpha(94);//设置透明度
			holder.unsaleText.setVisibility(View.VISIBLE);
			holder.unsaleText.setText(favdata.getStatus_text());
		}else{
			holder.bgView.setVisibility(View.GONE);
			holder.unsaleText.setVisibility(View.GONE);
		}

		if(list.size()==0){
			itemNoLayout.setVisibility(View.VISIBLE);
			item_manage.setVisibility(View.GONE);
		}
		if (false == Util.isEmpty(favdata.getGood_thumb())) {
			// The view is tagged with the URL it is meant to show before the loader is asked to
			// display it.
			holder.thumbImage.setTag(favdata.getGood_thumb());
			imgLoad.DisplayImage(favdata.getGood_thumb(), null, holder.thumbImage);
		}
		if(false==Util.isEmpty(favdata.getGood_name())){
			holder.nameText.setText(favdata.getGood_name());
			holder.nameText.invalidate();
		}
		if(false==Util.isEmpty(favdata.getPrice())){
			setTextViewSpannabel(holder.priceText, favdata);
		}
		holder.sizeText.setText(favdata.getSkuSize());
		holder.colorText.setText(favdata.getColor());
		// In delete mode, 65px of right padding leaves room for the delete button beside the
		// content.
		if(isRecyleBack){
			holder.deleteImage.setVisibility(View.VISIBLE);
			holder.contentLayout.setPadding(0, 0, 65, 0);
		}else{
			holder.deleteImage.setVisibility(View.GONE);
			holder.contentLayout.setPadding(0, 0, 0, 0);
		}
		
		
		// A new listener is attached on each bind, capturing this list and position.
		holder.deleteImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String goods_id = null;
				String user_id = null;
				// The id is read before removal. The size check skips removal when the position no
				// longer exists in the list.
				if(list.size()>position){
					goods_id = list.get(position).getGoods_id();
					user_id = MainApp.getAppInstance().getUser_id();
					list.remove(position);
					notifyDataSetChanged();
				}
				if(list.size()==0){
					itemNoLayout.setVisibility(View.VISIBLE);
					item_manage.setVisibility(View.GONE);
				}
				
				// A GET request passes the goods and user ids as query parameters. When it
				// completes, the reply's "message" field is toasted; if that field is missing, the
				// JSONException is only printed.
				RequestManager.getInstance(context).get(JsonRequest.HOST+"m=Favorites&a=del"+
						"&goods_id="+goods_id+"&user_id="+user_id, 
						new RequestListener() {
				    @Override
				    public void onStart() {}

				    @Override
				    public void onProgress(int bytesWritten, int totalSize, int percent) {}

				    @Override
				    public void onCompleted(int code, JSONObject json, String info, int flag) {
				        if(null != json){
				        	try {
								String str = json.getString("message");
								Toast.makeText(context, str, 0).show();
								notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        }
				    }
				}, 0);
			}
			
		});
		
	}
	static class FavItemHolder {
		RelativeLayout contentLayout;
		ImageView thumbImage;// 产品图标
		TextView nameText;// 产品名称
		View bgView;// 背景
		TextView unsaleText;//status_text
		TextView priceText;// 产品价格
		TextView sizeText;
		TextView colorText;
		ImageView deleteImage;// 删除按钮
	}
	   private void setTextViewSpannabel(TextView textView,String money) {
		   StringBuilder sb = new StringBuilder("¥");
	       sb.append(money);
	       int positon=sb.indexOf("¥");
	       SpannableStringBuilder ssb=new SpannableStringBuilder(sb);
	       AbsoluteSizeSpan absoluteSizeSpan =new AbsoluteSizeSpan(8,true);
	       ssb.setSpan(absoluteSizeSpan, 0,positon+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       StrikethroughSpan ss =new StrikethroughSpan();
	       ssb.setSpan(ss, positon+1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       textView.setText(ssb);
	   }
	   /**
	    * Prefixes the price with the currency sign. Because the sign is prepended, indexOf returns
	    * 0 and the size span covers only the sign. For a price of "59.00", the text becomes
	    * "¥59.00" and only "¥" is drawn at 12dp.
	    */
	   private void setTextViewSpannabel(TextView textView,FavData localSubject) {
		   StringBuilder sb = new StringBuilder("¥");
	       sb.append(localSubject.getPrice());
	       int positon=sb.indexOf("¥");
	       SpannableStringBuilder ssb=new SpannableStringBuilder(sb.toString());
	       AbsoluteSizeSpan absoluteSizeSpan =new AbsoluteSizeSpan(12,true);
	       ssb.setSpan(absoluteSizeSpan, 0,positon+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       textView.setText(ssb);
	   }
}
