/*
 * Binds a list of DataGoods to two-column product cards. Even positions form the left column and
 * odd positions the right, each with its own view type, and each card's padding depends on its
 * position. rebuildView keeps a recycled card as it is when its tag is the same item object. It
 * rebinds the card through setGmItem when the sale type matches, and otherwise falls back to
 * initView, which inflates a new card. Both binding paths finish by tagging the card with its
 * DataGoods, and rebuildView compares against that tag on the next pass.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.List;

public class GoodAdapter extends ImageLoaderAdapter{
    private static final String TAG = "GoodAdapter";
    /**
     * Gap of 5dp, converted to pixels, placed around each card according to its position.
     */
    protected int padding;
    protected Context context;
    protected List<DataGoods> goods;
    /**
     * When true, setGmItem also shows or hides down_tag using the flash-discount test; when false
     * that view keeps whatever visibility the layout gives it.
     */
    private boolean mall;

    public GoodAdapter(Context context, List<DataGoods> goods) {
        this.context = context;
        this.goods = goods;
        padding = Util.dip2px(this.context, 5);
        int px = Util.dip2px(this.context, 15);
        // Image side is half the screen width less 15dp; setGmItem uses it as the image container
        // height. For example, a 1080px-wide screen at density 3 gives 540 − 45 = 495px.
        gsw = (MainApp.getAppInstance().getScreenWidth() / 2 - px);
        gs_height = (int) ((MainApp.getAppInstance().getScreenWidth() / 2 - px) * hh_ww);
        gs_height_f = (int) ((MainApp.getAppInstance().getScreenWidth() / 2 - px) * hh_ww_f);
    }

    public GoodAdapter(Context context, List<DataGoods> goods, boolean mall) {
        this(context, goods);
        this.mall = mall;

    }
    /**
     * Sale type 3 selects the flash discount wording and, in mall mode, the down_tag marker; a
     * null item counts as not flash.
     */
    private boolean isFlashDiscount(DataGoods goods){
        return goods != null && goods.gsSaleType == 3;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Neither refresh nor loadMore touches the list; both only ask the view to redraw from its
     * current contents.
     */
    public void refresh() {
        super.notifyDataSetChanged();
    }

    public void loadMore() {
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View rebuildView(int position, View conView, ViewGroup parent) {
        DataGoods dataGoods = goods.get(position);
        if (conView.getTag() instanceof DataGoods) {
            // Even positions get left padding and odd ones right padding, with no padding between
            // the columns. Only positions 0 and 1 get top padding, and every card gets bottom
            // padding; for example, position 4 gets (p, 0, 0, p).
            if (position % 2 == 0) {
                if (position == 0) {
                    conView.setPadding(padding, padding, 0, padding);
                } else {
                    conView.setPadding(padding, 0, 0, padding);
                }
            } else {
                if (position == 1) {
                    conView.setPadding(0, padding, padding, padding);
                } else {
                    conView.setPadding(0, 0, padding, padding);
                }
            }
            // 如果tag相同，不需要更新界面
            DataGoods itemTag = (DataGoods) conView.getTag();
            // The same item object is already shown by this card, so it is returned without
            // rebinding.
            if (itemTag == dataGoods) {
                conView.setTag(dataGoods);
                return conView;
            } else if (itemTag.gsSaleType == dataGoods.gsSaleType) {
                // A different item with the same gsSaleType is rebound in place. A different sale
                // type, or a view whose tag is not a DataGoods, falls through to a freshly
                // inflated card.
                setView(conView, dataGoods);
                return conView;
            }
        }
        conView = initView(position, conView, parent);
        return conView;
    }

    void setView(View conView, DataGoods dataGoods) {
        setGmItem(conView, dataGoods, false);
        conView.setTag(dataGoods);
    }


    /**
     * Low-stock threshold: the remaining count is shown only when it is from 1 to 9.
     */
    private int STOCK_NUMER = 10;

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        DataGoods dataGoods = goods.get(position);
        int mod = position % 2;
        View item;
        // A new card is inflated on every call; the convertView passed in is not reused here.
        item = View.inflate(context, R.layout.goods_item, null);
        if (!Util.isEmpty(dataGoods.flashPrice)) {
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        if (mod == 0) {
            if (position == 0) {
                item.setPadding(padding, padding, 0, padding);
            } else {
                item.setPadding(padding, 0, 0, padding);
            }
        } else {
            if (position == 1) {
                item.setPadding(0, padding, padding, padding);
            } else {
                item.setPadding(0, 0, padding, padding);
            }
        }
        setGmItem(item, dataGoods, true);
        // This tag is what rebuildView later compares against to decide whether the card can be
        // reused.
        item.setTag(dataGoods);
        return item;
    }

    private void setTextViewSpannabel(TextView textView, String text, int textSize) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The size span runs from the start through the first ¥. With the "¥" prefix used here
        // that covers just the sign, so "¥59" draws ¥ at textSize dip and 59 at the view's own
        // size; with no ¥ the span is empty.
        int yuanSign = text.indexOf("¥");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ssb.setSpan(ass, 0, yuanSign + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    private void setTextViewSpannabel(TextView textView, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int yuanSign = text.indexOf("¥");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(8, true);
        ssb.setSpan(ass, 0, yuanSign + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StrikethroughSpan ss = new StrikethroughSpan();
        // Strikes out everything after the sign and leaves the sign itself at a fixed 8dip; for
        // "¥99" only 99 is struck.
        ssb.setSpan(ss, yuanSign + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 设置item信息
     *
     * @param isInit      true:首次加载，false重新绑定
     */
    private void setGmItem(View convertView, DataGoods dataGoods, boolean isInit) {
        // INVISIBLE rather than GONE keeps the flash label's space reserved even when there is no
        // flash price.
        if (!Util.isEmpty(dataGoods.flashPrice)) {
            ((TextView) convertView.findViewById(R.id.flash_label_tv)).setText(dataGoods.flashPrice);
            ((TextView) convertView.findViewById(R.id.flash_label_tv)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) convertView.findViewById(R.id.flash_label_tv)).setText(dataGoods.flashPrice);
            ((TextView) convertView.findViewById(R.id.flash_label_tv)).setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(dataGoods.gsName);
        // The sold-out marker shows when stock is zero or below; the low-stock text below covers
        // counts from 1 up to STOCK_NUMER − 1.
        convertView.findViewById(R.id.sale_new).setVisibility( dataGoods.gsStockNum <= 0 ? View.VISIBLE : View.INVISIBLE);
        TextView stockTv = (TextView) convertView.findViewById(R.id.gs_stock_number_tv);
        if(dataGoods.gsStockNum > 0 && dataGoods.gsStockNum < STOCK_NUMER){
            stockTv.setVisibility(View.VISIBLE);
            stockTv.setText(String.format(context.getString(R.string.gs_stock_number), dataGoods.gsStockNum));
        }else{
            stockTv.setVisibility(View.GONE);
        }

        TextView discountInfoTv = (TextView)convertView.findViewById(R.id.discount_info_tv);
        if(!TextUtils.isEmpty(dataGoods.discountInfo)){
            discountInfoTv.setText(dataGoods.discountInfo);
            discountInfoTv.setVisibility(View.VISIBLE);
        }else{
            discountInfoTv.setVisibility(View.GONE);
        }

        // Low price is shown with a 12dip sign and is not struck; high price uses the
        // struck-through form as the crossed-out price.
        setTextViewSpannabel((TextView) convertView.findViewById(R.id.shop_price), "¥" + Util.floatTrans(dataGoods.gsLowPrice), 12);
        setTextViewSpannabel((TextView) convertView.findViewById(R.id.market_price), "¥" + Util.floatTrans(dataGoods.gsHighPrice));
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.gs_iv_layout);
        PorterShapeImageView iv = (PorterShapeImageView) convertView.findViewById(R.id.imageView);

        // The image container fills the card's width and is gsw pixels high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gsw);

        layout.setLayoutParams(layoutParams);
        if (dataGoods.gsImgUrl2 != null) {
            APIManager.loadUrlImage(dataGoods.gsImgUrl2, iv);
        }
        final ImageView iv1 = (ImageView) layout.findViewById(R.id.goods_label);
        if (!Util.isEmpty(dataGoods.iconLabel)) {

            iv1.setVisibility(View.VISIBLE);
            APIManager.loadUrlImage3(dataGoods.iconLabel, iv1);
        } else {
            iv1.setVisibility(View.GONE);
        }
        // Wraps the first occurrence of key in red and replaces the plain title set earlier. For
        // example, gsName "red dress" with key "dress" becomes "red " followed by a red "dress".
        if (dataGoods.key != null && dataGoods.gsName.contains(dataGoods.key)) {
            int begin = dataGoods.gsName.indexOf(dataGoods.key);
            int length = dataGoods.key.length();
            Spanned t = Html.fromHtml(dataGoods.gsName.substring(0, begin) + "<font color=#FF0000>" + dataGoods.gsName.substring(begin, begin + length) + "</font>"
                    + dataGoods.gsName.substring(begin + length, dataGoods.gsName.length()));
            ((TextView) convertView.findViewById(R.id.title)).setText(t);
        }
        TextView pricePerOffTv = (TextView) convertView.findViewById(R.id.textView5);
        // Order of preference: subtractPrice appended to gs_again_discount, then gsDiscount in the
        // flash or normal format, and otherwise the view is made invisible while keeping its
        // space.
        if (dataGoods.subtractPrice != null && dataGoods.subtractPrice.length() > 0) {
            pricePerOffTv.setVisibility(View.VISIBLE);
            pricePerOffTv.setText(context.getString(R.string.gs_again_discount) + dataGoods.subtractPrice);
        } else if (!TextUtils.isEmpty(dataGoods.gsDiscount)) {
            pricePerOffTv.setVisibility(View.VISIBLE);
            if(isFlashDiscount(dataGoods)){
                pricePerOffTv.setText(String.format(context.getString(R.string.gs_flash_numzhe), dataGoods.gsDiscount));
            }else{
                pricePerOffTv.setText(String.format(context.getString(R.string.gs_numzhe), dataGoods.gsDiscount));
            }

        } else {
            pricePerOffTv.setVisibility(View.INVISIBLE);
        }
        // Outside mall mode down_tag's visibility is never changed here.
        if(mall){
            convertView.findViewById(R.id.down_tag).setVisibility(isFlashDiscount(dataGoods) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public List dataProvider() {
        return goods;
    }

    public Context getContext() {
        return context;
    }
}
