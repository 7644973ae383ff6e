/*
 * Binds recommended goods into list rows through the CommonAdapter hooks it overrides:
 * buildConvertView inflates the row, buildHolder caches its child views, and bindViewData fills
 * them from the item at the given position. Each row shows an image sized to the screen width, the
 * name, an optional flash label, two styled prices, a discount label and a down tag.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.SpecialGoodsResponce.GoodData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.List;

/**
 * 推荐商品
 *
 */
public class RecommendGoodAdapter extends CommonAdapter<GoodData>{

	/**
	 * Read once in the constructor; only used to choose the image resolution.
	 */
	private int screenWidth;
	private boolean mFlash;

	public RecommendGoodAdapter(Context context, List<GoodData> datas,boolean flash) {
		super(context, datas);
		mFlash = flash;
		screenWidth = MainApp.getAppInstance().getScreenWidth();
	}

	/**
	 * A sale type of 3 controls both the flash discount text and the down tag; a null item yields
	 * false.
	 */
	private boolean isFlashDiscount(GoodData mGoodData) {
		return mGoodData != null && mGoodData.getSaleType() == 3;
	}

	@Override
	public View buildConvertView(LayoutInflater inflater, int position) {
		return View.inflate(context, R.layout.recom_good_item, null);
	}

	@Override
	public Object buildHolder(View view, int position) {
		return new RecommendGoodHolder(view);
	}

	//如果 screenWidth < 720 则拿320的图 否则拿640
	private String getImageUrl(GoodData mGoodData){
		// For example, a width of 719 gives the 320 image and 720 gives the 640 image.
		return screenWidth < 720 ? mGoodData.getImg320url() : mGoodData.getImg640url();
	}

	@Override
	public void bindViewData(Object holderObject, List<GoodData> list, int position) {
		// Reads the item through getItem(position) rather than from the list parameter; a null
		// item leaves the row unchanged.
		final GoodData good=(GoodData) getItem(position);
		if (good != null) {
			RecommendGoodHolder holder = (RecommendGoodHolder)holderObject;
			APIManager.loadUrlImage(getImageUrl(good),holder.goodsImage);
			holder.goodsName.setText(good.getName());

			holder.flashLabel.setText(good.getFlashPrice());
			if (!Util.isEmpty(good.getFlashPrice())){
				holder.flashLabel.setVisibility(View.VISIBLE);
			}else{
				holder.flashLabel.setVisibility(View.GONE);
			}

			// The current price gets a 12dp currency sign; the original price gets an 8dp sign and
			// a strikethrough.
			setTextViewSpannabel(holder.shopPrice,"¥"+good.getCrazyPrice(),12,false);
			setTextViewSpannabel(holder.marketPrice,"¥"+good.getShopPrice(),8,true);

			// The raw value is replaced by a formatted string whenever it is non-empty.
			holder.discount.setText(good.getDiscount());
			String discount = good.getDiscount();
			if (!TextUtils.isEmpty(discount)){
				holder.discount.setVisibility(View.VISIBLE);

				if (isFlashDiscount(good)){
					holder.discount.setText(String.format(context.getString(R.string.gs_flash_numzhe),discount));
				}else {
					holder.discount.setText(String.format(context.getString(R.string.gs_numzhe), discount));
				}
			}else {

				// INVISIBLE keeps the label's layout space, unlike GONE.
				holder.discount.setVisibility(View.INVISIBLE);
			}

			holder.downTagView.setVisibility(isFlashDiscount(good)?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * 设置 ¥1.8 显示
	 */
	private void setTextViewSpannabel(TextView mTxtPrice,String str,int size,boolean delete){
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);
		// Both callers prefix the sign, so index is 0 and the size span covers only the sign; the
		// dip flag makes the size dp, not pixels.
		int index = str.indexOf("¥");
		ssBuilder.setSpan(new AbsoluteSizeSpan(size, true),0,index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (delete){
			StrikethroughSpan stSpan = new StrikethroughSpan();
			// For "¥1.8" the strikethrough covers "1.8" only.
			ssBuilder.setSpan(stSpan, index + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		mTxtPrice.setText(ssBuilder);
	}


	/**
	 * Holds the row's child views so bindViewData can reach them without repeating findViewById
	 * calls.
	 */
	private class  RecommendGoodHolder {

		ImageView downTagView;
		TextView goodsName;
		TextView flashLabel;
		PorterShapeImageView goodsImage;
		TextView discount;
		TextView shopPrice;
		TextView marketPrice;

		public  RecommendGoodHolder(View view) {

			downTagView = (ImageView)view.findViewById(R.id.down_tag);
			goodsName = (TextView)view.findViewById(R.id.goods_name_tv);
			flashLabel = (TextView)view.findViewById(R.id.flash_label_tv);
			goodsImage = (PorterShapeImageView)view.findViewById(R.id.gs_img_iv);
			discount = (TextView)view.findViewById(R.id.discount_tv);
			shopPrice = (TextView)view.findViewById(R.id.shop_price);
			marketPrice = (TextView)view.findViewById(R.id.market_price);
		}
 
	}
 
}
