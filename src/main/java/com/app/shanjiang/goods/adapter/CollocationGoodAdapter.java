/*
 * List adapter that shows collocation goods as rows with an image, two prices and a buy button.
 * getView recycles rows through a view holder kept in the view tag, sizes the image and price area
 * from the same UIHelper width, and centres the buy button under the price area. Each row's bean
 * decides the button style and whether a click is passed on. Clicks reach the caller through the
 * optional BuyOnClickListener together with the row position.
 */
package com.app.shanjiang.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.UITool;

import java.util.List;

public class CollocationGoodAdapter  extends BaseAdapter {
  private Context mContext;
  private List<CollocationGoodsDetailBean> datas;
  private BuyOnClickListener buyOnClickListener;

  public CollocationGoodAdapter(Context mContext, List<CollocationGoodsDetailBean> datas) {
    this.mContext = mContext;
    this.datas = datas;
  }

  public BuyOnClickListener getBuyOnClickListener() {
    return buyOnClickListener;
  }

  public void setBuyOnClickListener(BuyOnClickListener buyOnClickListener) {
    this.buyOnClickListener = buyOnClickListener;
  }

  @Override
  public int getCount() {
    // Returns 0 for a null or empty list, so a missing list shows no rows.
    return datas != null && !datas.isEmpty() ? datas.size() : 0;
  }

  @Override
  public CollocationGoodsDetailBean getItem(int i) {
    // Does no bounds or null check; callers must pass a position below getCount().
    return datas.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    ItemViewHolder itemViewHolder;
    if (convertView == null) {
      convertView=LayoutInflater.from(mContext).inflate(R.layout.item_conllocation_goods,null);
      itemViewHolder = new ItemViewHolder(convertView);
      convertView.setTag(itemViewHolder);
    } else {
      itemViewHolder = (ItemViewHolder) convertView.getTag();
    }
    // Layout params are applied on every call, so recycled rows are sized the same way as new
    // ones.
    itemViewHolder.goodsIv.setLayoutParams(UIHelper.getReportPicParams(53, 2.5));
    int width = UIHelper.getReportWidth(53, 2.5);
    itemViewHolder.priceLayout.getLayoutParams().width=width;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemViewHolder.goodsIv.getLayoutParams();
    // Only the last row gets no right margin. With 3 items, positions 0 and 1 get 20 dp and
    // position 2 gets 0.
    int dpMar=position ==datas.size()-1?0:20;
    lp.setMargins(0,0, UITool.dip2px(mContext,dpMar),0);
    itemViewHolder.goodsIv.setLayoutParams(lp);
    final CollocationGoodsDetailBean bean=getItem(position);
    if(bean!=null){
      // The crazy price is put into the money format string; the markup price is shown as stored.
      itemViewHolder.shopPriceTv.setText(String.format(mContext.getString(R.string.money),bean.getCrazyPrice()));
      itemViewHolder.markupPriceTv.setText(bean.getMarkupPrice());
      APIManager.loadUrlImage(bean.getImgUrl(),itemViewHolder.goodsIv);
    }
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.buyBtn.getLayoutParams();
    // The left margin centres a 70 dp button inside the price area: if the width is 300 px and 70
    // dp is 210 px, the margin is (300-210)/2 = 45 px.
    int margeLeft = ( width - Util.dip2px(null,70.0f))/2;
    layoutParams.setMargins(margeLeft,0,0,0);
    itemViewHolder.buyBtn.setTag(bean);
    itemViewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks are passed on only when a listener is set and the bean is buyable; other clicks
        // do nothing.
        if (buyOnClickListener!=null&&bean.isBuy()){
          buyOnClickListener.onClick(view,position);
        }
      }
    });
    // Buyable rows get the red background and dark text, and the rest get the gray style, so the
    // look matches whether clicks are passed on.
    if(bean.isBuy()){
      itemViewHolder.buyBtn.setBackgroundResource(R.drawable.radius_red);
      itemViewHolder.buyBtn.setTextColor(Color.parseColor("#4c4c4c"));
    }else{
      itemViewHolder.buyBtn.setBackgroundResource(R.drawable.sale_reminded_selector);
      itemViewHolder.buyBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
    }
    return convertView;
  }
  private  class ItemViewHolder{
    private TextView buyBtn;
    private ImageView goodsIv;
    private TextView shopPriceTv;
    private LinearLayout priceLayout;
    private TextView markupPriceTv;
    private LinearLayout itemGoodsLayout;

    public ItemViewHolder(View convertView) {
      buyBtn= (TextView) convertView.findViewById(R.id.buy_btn);
      goodsIv= (ImageView) convertView.findViewById(R.id.goods_iv);
      priceLayout= (LinearLayout) convertView.findViewById(R.id.price_layout);
      shopPriceTv= (TextView) convertView.findViewById(R.id.shop_price_tv);
      // The strike-through flag is set once when the holder is created, so every row's shop price
      // is struck through.
      shopPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      shopPriceTv.getPaint().setAntiAlias(true);
      markupPriceTv= (TextView) convertView.findViewById(R.id.markup_price_tv);
      itemGoodsLayout= (LinearLayout) convertView.findViewById(R.id.item_goods_layout);
    }
  }
  /**
   * Gets the clicked button and its row position, which the caller can use with getItem.
   */
  public interface BuyOnClickListener{
    void onClick(View view,int position);
  }
}
