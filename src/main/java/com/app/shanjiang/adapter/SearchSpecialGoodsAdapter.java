/*
 * Shows one flat list of mixed search results as a RecyclerView. Header views come first, then
 * content rows, then footer views. getItemViewType maps each adapter position to a header, a
 * footer or an entry of data at position minus mHeaderCount. onCreateViewHolder builds the
 * matching holder and onBindViewHolder fills content rows through the two bind methods. On a
 * GridLayoutManager, goods items take one cell and every other row spans the full width. Each bind
 * stores the bean as the row's view tag, which is what the click listeners receive. The listeners
 * must be set before holders are created.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.SearchSpecialGoodsBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SpannableTextViewUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchSpecialGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType; the two footer codes are also the keys under
     * which footer views are stored in footerView.
     */
    public static final int ITEM_TYPE_HEADER = 100;
    public static final int ITEM_TYPE_FOOTER = 101;
    public static final int ITEM_TYPE_MORE_FOOTER = 102;
    public static final int ITEM_TYPE_CONTENT_GOODS = 201;
    public static final int ITEM_TYPE_CONTENT_SPECIAL = 202;

    public final static int HIDE_NUMER = 3;
    /**
     * Cached sizes of headerView and footerView, refreshed by every add, remove or clear, so
     * getItemCount and getItemViewType read plain ints.
     */
    private int mHeaderCount = 0;
    private int mFooterCount = 0;
    /**
     * onCreateViewHolder builds header holders from the first entry of this list.
     */
    private List<View> headerView = new ArrayList<>(1);
    /**
     * Keyed by footer type code; putting a second view under the same key replaces the first, so
     * there is at most one footer per code.
     */
    private SparseArray<View> footerView = new SparseArray<>(1);
    private Context mContext;
    /**
     * Null when built with the one-argument constructor; getContentItemCount and getItem tolerate
     * null, but addDatas and clearDatas need a list set first through setDatas or the two-argument
     * constructor.
     */
    private List<Object> data;

    public SearchSpecialGoodsAdapter(Context context) {
        this.mContext = context;
    }

    public SearchSpecialGoodsAdapter(Context context, List<Object> data) {
        this(context);
        this.data = data;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    /**
     * Stored for callers through its getter and setter; the binding code in this adapter does not
     * read it.
     */
    private boolean special;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;

    /**
     * Full-width row for a SearchSpecailData item; the 5 dp top padding set here is matched by the
     * extra 5 dp of height given in bindSpecialViewItemData.
     */
    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        private TextView flashDownTv;
        private TextView saleTimeTv;
        private TextView specialNameTv;
        private View specialBarLayout;
        private ImageView cornerIcon;
        private ImageView specialImageView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            itemView.setPadding(0, Util.dip2px(itemView.getContext(), 5), 0, 0);
            flashDownTv = (TextView) itemView.findViewById(R.id.flash_down_tv);
            saleTimeTv = (TextView) itemView.findViewById(R.id.sale_time_tv);
            specialNameTv = (TextView) itemView.findViewById(R.id.special_name_tv);
            specialBarLayout = itemView.findViewById(R.id.special_bar_layout);
            // 角标
            cornerIcon = (ImageView) itemView.findViewById(R.id.s_corner_icon);
            specialImageView = (ImageView) itemView.findViewById(R.id.special_image_view);
            // The listener is read once, when the holder is built, so holders created before
            // setOnSpecialViewItemClickListener is called never get a click handler.
            if (null != mOnSpecailItemClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mOnSpecailItemClickListener.onSpecialItemClick(view, (SearchSpecialGoodsBean.SearchSpecailData) view.getTag());
                    }
                });
            }
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private final int STOCK_NUMER = 10;//10件库存
        private TextView titleNameTv;
        private TextView discountTv;
        private TextView saleNewTv;
        public int padding;
        private TextView stockNumTv;
        private TextView shopPriceTv, marketPriceTv, flastLabelTv;
        private ImageView downTagTv;
        private ImageView goodsLabelIv;
        private LinearLayout goodsLayout;
        private PorterShapeImageView goodsImg;
        public int goodsHeight;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // Spacing unit reused by bindGoodsViewItemData to set the grid gutters for each cell.
            padding = Util.dip2px(itemView.getContext(), 5);
            int gs_padding = Util.dip2px(itemView.getContext(), 15);
            // Height of the image area, half the screen width minus gs_padding; for a 1080 px wide
            // screen and a gs_padding of 45 px this gives 540 - 45 = 495 px.
            goodsHeight = MainApp.getAppInstance().getScreenWidth() / 2 - gs_padding;
            titleNameTv = (TextView) itemView.findViewById(R.id.title);
            discountTv = (TextView) itemView.findViewById(R.id.textView5);
            saleNewTv = (TextView) itemView.findViewById(R.id.sale_new);
            stockNumTv = (TextView) itemView.findViewById(R.id.gs_stock_number_tv);
            shopPriceTv = (TextView) itemView.findViewById(R.id.shop_price);
            marketPriceTv = (TextView) itemView.findViewById(R.id.market_price);
            flastLabelTv = (TextView) itemView.findViewById(R.id.flash_label_tv);
            // 活动标签
            downTagTv = (ImageView) itemView.findViewById(R.id.down_tag);
            goodsLabelIv = (ImageView) itemView.findViewById(R.id.goods_label);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.gs_iv_layout);
            goodsImg = (PorterShapeImageView) itemView.findViewById(R.id.imageView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener is read at construction, as in SpecialViewHolder, and gets the
            // SearchGoodData stored as the tag by bindGoodsViewItemData.
            if (null != mOnGoodsItemClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mOnGoodsItemClickListener.onGoodsItemClick(view, (SearchSpecialGoodsBean.SearchGoodData) view.getTag());
                    }
                });
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnSpecialViewItemClickListener {
        void onSpecialItemClick(View view, SearchSpecialGoodsBean.SearchSpecailData goodData);
    }

    private OnSpecialViewItemClickListener mOnSpecailItemClickListener;

    public void setOnSpecialViewItemClickListener(OnSpecialViewItemClickListener listener) {
        mOnSpecailItemClickListener = listener;
    }

    public interface OnGoodsViewItemClickListener {
        void onGoodsItemClick(View view, SearchSpecialGoodsBean.SearchGoodData goodData);
    }

    private OnGoodsViewItemClickListener mOnGoodsItemClickListener;

    public void setOnGoodsItemClickListener(OnGoodsViewItemClickListener listener) {
        mOnGoodsItemClickListener = listener;
    }

    /**
     * No notify call is made here or in the footer methods below; the new counts only reach the
     * RecyclerView on its next refresh.
     */
    public void addHeaderView(View header) {
        headerView.add(header);
        mHeaderCount = headerView.size();
    }

    public void clearFooterView() {
        footerView.clear();
        mFooterCount = 0;
    }

    public void addFooterView(int footerType, View footer) {
        // The footer code doubles as the map key, and getItemViewType checks for the
        // ITEM_TYPE_FOOTER key to decide which footer type to report.
        footerView.put(footerType, footer);
        mFooterCount = footerView.size();
    }

    public void removeFooterView(int footerType) {
        footerView.remove(footerType);
        mFooterCount = footerView.size();
    }

    /**
     * A null list and an empty list both count as zero content rows.
     */
    public int getContentItemCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return data.size();
    }

    /**
     * Takes a data index, not an adapter position; callers subtract mHeaderCount first, and
     * List.get throws for an index outside the list.
     */
    public Object getItem(int position) {
        if (this.data != null) {
            return this.data.get(position);
        }
        return null;
    }

    public List<Object> getDatas() {
        return data;
    }

    public void clearDatas() {
        if (data != null) {
            this.data.clear();
        }
    }

    /**
     * An empty list gets a full refresh; otherwise only the appended range is announced, offset
     * past the headers, e.g. 1 header and 20 items plus 10 new ones gives
     * notifyItemRangeInserted(21, 10).
     */
    public void addDatas(List<Object> datas) {
        int oldSize = getContentItemCount();
        this.data.addAll(datas);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mHeaderCount + oldSize, datas.size());
        }
    }

    public void setDatas(List<Object> data) {
        // The caller's list is kept as is, not copied, so addDatas and clearDatas change that same
        // list.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adapter positions run over headers, then content, then footers, in that order.
        return getContentItemCount() + mHeaderCount + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as the plain footer type; every branch below overwrites it.
        int type = ITEM_TYPE_FOOTER;
        int start = 0;
        int contentItemCount = getContentItemCount();
        // With 1 header, 4 items and 1 footer: position 0 is the header, positions 1 to 4 are
        // content and position 5 is the footer.
        if (mHeaderCount != 0 && position < (start + mHeaderCount)) {//头部
            type = ITEM_TYPE_HEADER;
        } else if (mFooterCount != 0 && position >= (start + contentItemCount + mHeaderCount)) {//底部
            // If no view is stored under ITEM_TYPE_FOOTER, the trailing positions are reported as
            // the "more" footer instead; when it is present, every footer position reports
            // ITEM_TYPE_FOOTER.
            if (this.footerView.get(ITEM_TYPE_FOOTER) == null) {
                type = ITEM_TYPE_MORE_FOOTER;
            } else {
                type = ITEM_TYPE_FOOTER;
            }
        } else {
            int pos = position - mHeaderCount;
            Object dataObject = getItem(pos);
            if (dataObject instanceof SearchSpecialGoodsBean.SearchGoodData) {
                type = ITEM_TYPE_CONTENT_GOODS;
            } else if (dataObject instanceof SearchSpecialGoodsBean.SearchSpecailData) {
                type = ITEM_TYPE_CONTENT_SPECIAL;
            } else {
                type = ITEM_TYPE_CONTENT_GOODS;
            }
        }
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Goods items take a single span and all other types take the whole row, so with a
            // span count of 2 goods items sit two to a row between full-width special rows.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case ITEM_TYPE_CONTENT_SPECIAL:
                            return gridLayoutManager.getSpanCount();
                        case ITEM_TYPE_CONTENT_GOODS:
                            return 1;
                        case ITEM_TYPE_FOOTER:
                            return gridLayoutManager.getSpanCount();
                        case ITEM_TYPE_HEADER:
                            return gridLayoutManager.getSpanCount();
                        default:
                            return gridLayoutManager.getSpanCount();
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_FOOTER:
                holder = new FooterViewHolder(footerView.get(ITEM_TYPE_FOOTER));
                break;
            case ITEM_TYPE_HEADER:
                holder = new HeaderViewHolder(headerView.get(0));
                break;
            case ITEM_TYPE_MORE_FOOTER:
                holder = new FooterViewHolder(footerView.get(ITEM_TYPE_MORE_FOOTER));
                break;
            case ITEM_TYPE_CONTENT_GOODS:
                holder = new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent, false));
                break;
            // Covers ITEM_TYPE_CONTENT_SPECIAL and any code not listed above.
            default:
                holder = new SpecialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_special_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position, so it matches what onCreateViewHolder was
        // given for this row.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_HEADER:
            case ITEM_TYPE_FOOTER:
            case ITEM_TYPE_MORE_FOOTER:
                break;
            default:
                // Converts the adapter position into an index into data by skipping the headers.
                int dataId = position - mHeaderCount;
                Object object = getItem(dataId);
                if (object instanceof SearchSpecialGoodsBean.SearchGoodData) {
                    SearchSpecialGoodsBean.SearchGoodData goodData = (SearchSpecialGoodsBean.SearchGoodData) object;
                    // The holder class is checked before casting, so a recycled holder of the
                    // other class is left untouched instead of throwing.
                    if (holder instanceof GoodsViewHolder) {
                        bindGoodsViewItemData(((GoodsViewHolder) holder), position, goodData);
                    }
                } else if (object instanceof SearchSpecialGoodsBean.SearchSpecailData) {
                    SearchSpecialGoodsBean.SearchSpecailData goodData = (SearchSpecialGoodsBean.SearchSpecailData) object;
                    if (holder instanceof SpecialViewHolder) {
                        bindSpecialViewItemData(((SpecialViewHolder) holder), goodData);
                    }
                }
                break;

        }
    }

    private void bindSpecialViewItemData(SpecialViewHolder holder, SearchSpecialGoodsBean.SearchSpecailData specailData) {
        // The tag is what SpecialViewHolder's click handler passes to the listener.
        holder.itemView.setTag(specailData);
        int sWidth = MainApp.getAppInstance().getScreenWidth();
        int sHeight = MainApp.getAppInstance().getSpecialHeight(sWidth, specailData.getWh());
        // Row height is the computed image height plus the 5 dp top padding set in the holder.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(MainApp.getAppInstance().getScreenWidth(), sHeight + Util.dip2px(null, 5)));
        // The parameters are changed in place and the cast assumes both views sit in a
        // RelativeLayout; the corner icon is kept 40 dp shorter than the image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cornerIcon.getLayoutParams();
        params.width = sWidth;
        params.height = sHeight - Util.dip2px(null, 40);
        APIManager.loadUrlImage3(specailData.getCornerIcon(), holder.cornerIcon);
        RelativeLayout.LayoutParams sParams = (RelativeLayout.LayoutParams) holder.specialImageView.getLayoutParams();
        sParams.width = sWidth;
        sParams.height = sHeight;
        APIManager.loadUrlImage(specailData.getImgUrl(), holder.specialImageView, true);
        // With no flash-down text the whole bar is hidden and title, countdown and sale time are
        // left as they were.
        if (Util.isEmpty(specailData.getFlashDown())) {
            holder.specialBarLayout.setVisibility(View.GONE);
        } else {
            holder.specialBarLayout.setVisibility(View.VISIBLE);
            holder.specialNameTv.setText(Html.fromHtml(specailData.getTitle()));
            holder.flashDownTv.setText(specailData.getFlashDown());
            holder.saleTimeTv.setText(specailData.getSaleTime());
        }
    }

    private void bindGoodsViewItemData(GoodsViewHolder holder, int position, SearchSpecialGoodsBean.SearchGoodData goodData) {
        holder.itemView.setTag(goodData);
        // Gutters depend on the parity of the adapter position, which counts headers and special
        // rows: position 0 gets (p, p, 0, p) and position 3 gets (p, 0, p, p), where p is
        // holder.padding. Only positions 0 and 1 get top padding.
        if (position % 2 == 0) {
            if (position == 0) {
                holder.itemView.setPadding(holder.padding, holder.padding, 0, holder.padding);
            } else {
                holder.itemView.setPadding(holder.padding, 0, 0, holder.padding);
            }
        } else {
            if (position == 1) {
                holder.itemView.setPadding(holder.padding, holder.padding, holder.padding, holder.padding);
            } else {
                holder.itemView.setPadding(holder.padding, 0, holder.padding, holder.padding);
            }
        }
        // The image area gets the fixed goodsHeight from the holder, so all cells line up whatever
        // the image size.
        holder.goodsLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, holder.goodsHeight));
        holder.titleNameTv.setText(Html.fromHtml(goodData.getGoodsName()));
        //刷新标签
        if (!Util.isEmpty(goodData.getFlashPrice())) {
            holder.flastLabelTv.setText(goodData.getFlashPrice());
            holder.flastLabelTv.setVisibility(View.VISIBLE);
        } else {
            holder.flastLabelTv.setText(goodData.getFlashPrice());
            holder.flastLabelTv.setVisibility(View.INVISIBLE);
        }

        // The sold-out marker shows when stock is zero or negative.
        holder.saleNewTv.setVisibility((goodData.getStocknum() <= 0) ? View.VISIBLE : View.INVISIBLE);

        // The stock count is shown only for 1 to 9 units; the count is formatted into the
        // gs_stock_number string.
        if (goodData.getStocknum() > 0 && goodData.getStocknum() < 10) {
            holder.stockNumTv.setVisibility(View.VISIBLE);
            holder.stockNumTv.setText(String.format(holder.itemView.getContext().getString(R.string.gs_stock_number), goodData.getStocknum()));
        } else {
            holder.stockNumTv.setVisibility(View.GONE);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("¥");
        // Float.parseFloat throws for a null or non-numeric price, so both price fields must hold
        // numbers.
        builder.append(Util.floatTrans(Float.parseFloat(goodData.getCrazyPrice())));
        SpannableTextViewUtils.setTextViewSpannabel(holder.shopPriceTv,
                builder.toString(), 12);

        // Empties the builder so it can be reused for the market price; reversing an empty builder
        // has no effect.
        builder.setLength(0);
        builder.reverse();
        builder.append("¥");
        builder.append(Util.floatTrans(Float.parseFloat(goodData.getShopPrice())));
        SpannableTextViewUtils.setTextViewSpannabel(holder.marketPriceTv,
                builder.toString());
        APIManager.loadUrlImage(goodData.getImgUrl(), holder.goodsImg);
        ImageView tv = holder.goodsLabelIv;
        // The label image is loaded only when its URL is non-empty; otherwise the view is removed
        // from layout.
        if (!Util.isEmpty(goodData.getIconLabel())) {
            tv.setVisibility(View.VISIBLE);
            APIManager.loadUrlImage3(goodData.getIconLabel(), tv);
        } else {
            tv.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the space of the sales text when it is empty.
        if (!TextUtils.isEmpty(goodData.getSaleNum())) {
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.discountTv.setText(goodData.getSaleNum());
        } else {
            holder.discountTv.setVisibility(View.INVISIBLE);
        }
        holder.downTagTv.setVisibility((isFlashDiscount(goodData)) ? View.VISIBLE : View.GONE);
    }

    /**
     * A null bean gives false; otherwise the result is a string comparison of the sale type with
     * "3".
     */
    private boolean isFlashDiscount(SearchSpecialGoodsBean.SearchGoodData pGoodData) {
        if (pGoodData != null) {
            return "3".equals(pGoodData.getSaleType());
        } else {
            return false;
        }

    }
}
