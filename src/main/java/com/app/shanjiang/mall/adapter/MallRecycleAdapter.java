/*
 * Feeds a RecyclerView with optional header rows followed by a list of mall beans. Each bean
 * becomes a title, brand, countdown brand, "more" brand, goods card or picture template, each with
 * its own layout and grid span width. A row's adapter position, minus the header count, is its
 * index in the bean list; getItemViewType, onCreateViewHolder and onBindViewHolder all rely on
 * that same mapping. Countdown brand holders are recorded by content index in a shared map, and
 * the timer callback registered by the three-argument constructor uses that map to tick down sale
 * times on screen. Click listeners must be set before holders are created, because each holder
 * attaches its click handler only in its constructor and only when the listener is already
 * non-null.
 */
package com.app.shanjiang.mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.mall.model.MallTemplateDataBean;
import com.app.shanjiang.mall.model.MallTemplateItemBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SpannableTextViewUtils;
import com.app.shanjiang.view.TemplatesView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 100;
    public static final int ITEM_TYPE_FOOTER = 101;
    public static final int ITEM_TYPE_CONTENT_TITLE = 103;
    public static final int ITEM_TYPE_CONTENT_BRAND = 104;
    public static final int ITEM_TYPE_CONTENT_DOWN_BRAND = 105;
    public static final int ITEM_TYPE_CONTENT_GOODS = 106;
    public static final int ITEM_TYPE_CONTENT_BRAND_MORE = 107;
    /**
     * Generic templates get 200 plus their picture count as the view type, so a template with 3
     * pictures becomes 203. Fixed template types 1 to 5 map to 1050 to 1054.
     */
    public static final int ITEM_TYPE_CONTENT_TEMPLATES = 200;
    public static final int ITEM_TYPE_CONTENT_TEMPLATES_TYPE1 = ITEM_TYPE_CONTENT_TEMPLATES + 850;
    public static final int ITEM_TYPE_CONTENT_TEMPLATES_TYPE2 = ITEM_TYPE_CONTENT_TEMPLATES + 851;
    public static final int ITEM_TYPE_CONTENT_TEMPLATES_TYPE3 = ITEM_TYPE_CONTENT_TEMPLATES + 852;
    public static final int ITEM_TYPE_CONTENT_TEMPLATES_TYPE4 = ITEM_TYPE_CONTENT_TEMPLATES + 853;
    public static final int ITEM_TYPE_CONTENT_TEMPLATES_TYPE5 = ITEM_TYPE_CONTENT_TEMPLATES + 854;

    private Context mContext;
    private List<MallTemplateDataBean> data;
    private OnBrandViewItemClickListener mOnBrandItemClickListener;
    private OnGoodsViewItemClickListener mOnGoodsItemClickListener;
    private OnTemplateViewItemClickListener mOnTemplateItemClickListener;
    /**
     * Kept equal to headerView.size(), and counted ahead of the content rows in getItemCount.
     */
    private int mHeaderCount = 0;
    /**
     * Inclusive range of content indexes that the countdown callback scans. Index 0 is the start
     * and index 1 is the end, so the array needs at least two entries.
     */
    private int[] startEnd;
    private LayoutInflater mLayoutInflater;
    /**
     * One day in seconds (86400). A countdown below this shows the "time end" text; at or above it
     * shows the flashing text.
     */
    private long time = 24 * 60 * 60;
    private List<View> headerView = new ArrayList<View>(1);
    /**
     * Maps a content index to the BrandDownViewHolder currently bound there, so the timer can
     * reach the visible countdown label without a full rebind.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHolderMap = new HashMap<Integer, RecyclerView.ViewHolder>();

    public interface OnBrandViewItemClickListener {
        void onBrandItemClick(View view, MallTemplateDataBean goods);
    }

    public interface OnGoodsViewItemClickListener {
        void onGoodsItemClick(View view, MallTemplateDataBean goods);
    }

    public interface OnTemplateViewItemClickListener {
        void onTemplateItemClick(View view, MallTemplateItemBean goods);
    }

    public void setOnBrandItemClickListener(OnBrandViewItemClickListener listener) {
        this.mOnBrandItemClickListener = listener;
    }

    public void setOnGoodsItemClickListener(OnGoodsViewItemClickListener listener) {
        this.mOnGoodsItemClickListener = listener;
    }

    public void setOnTemplateItemClickListener(OnTemplateViewItemClickListener listener) {
        this.mOnTemplateItemClickListener = listener;
    }

    /**
     * Each call adds one header position ahead of the content. onCreateViewHolder only ever wraps
     * the first view in the list.
     */
    public void addHeaderView(View header) {
        headerView.add(header);
        mHeaderCount = headerView.size();
    }

    /**
     * Yields 0 for both a null list and an empty list, so getItemCount never touches a missing
     * list.
     */
    public int getContentItemCount() {
        return (data != null && !data.isEmpty()) ? data.size() : 0;
    }

    public MallRecycleAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * The countdown callback is registered here, so startEnd must already hold its two bounds when
     * the adapter is built.
     */
    public MallRecycleAdapter(Context context, int[] startEnd, List<MallTemplateDataBean> data1) {
        this(context);
        this.data = data1;
        this.startEnd = startEnd;
        mLayoutInflater = LayoutInflater.from(context);
        computingTime(startEnd);
    }

    /**
     * A null or empty list gives null. Otherwise the index goes straight to List.get, so it must
     * lie within the list.
     */
    public MallTemplateDataBean getItem(int position) {
        return (data != null && !data.isEmpty()) ? data.get(position) : null;
    }

    public List<MallTemplateDataBean> getDatas() {
        return data;
    }

    /**
     * The list is held by reference, not copied. notifyDataSetChanged rebinds every row.
     */
    public void setDatas(List<MallTemplateDataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, one header and 10 beans give 11 rows.
        return getContentItemCount() + mHeaderCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Goods is the fallback for any bean type other than 1 to 4.
        int type = ITEM_TYPE_CONTENT_GOODS;
        // With one header, only position 0 is a header row.
        if (mHeaderCount != 0 && position < mHeaderCount) { // 头部View
            type = ITEM_TYPE_HEADER;
        } else {
            // Shifts the position past the headers; with one header, position 3 reads bean 2.
            Object obj = getItem(position - mHeaderCount);// 内容View
            if (obj instanceof MallTemplateDataBean) {
                MallTemplateDataBean bean = (MallTemplateDataBean) obj;
                if (bean.getType() == 1) {
                    type = ITEM_TYPE_CONTENT_TITLE;
                } else if (bean.getType() == 2) {
                    // A "more" flag wins over the zan flag when both are set.
                    if (bean.isMore()) {
                        type = ITEM_TYPE_CONTENT_BRAND_MORE;
                    } else if (bean.isZanBrand()) {
                        type = ITEM_TYPE_CONTENT_DOWN_BRAND;
                    } else {
                        type = ITEM_TYPE_CONTENT_BRAND;
                    }
                } else if (bean.getType() == 3) {
                    if(bean.gettType()==1){
                        type = ITEM_TYPE_CONTENT_TEMPLATES_TYPE1;
                    }else if(bean.gettType()==2){
                        type = ITEM_TYPE_CONTENT_TEMPLATES_TYPE2;
                    }else if(bean.gettType()==3){
                        type = ITEM_TYPE_CONTENT_TEMPLATES_TYPE3;
                    }else if(bean.gettType()==4){
                        type = ITEM_TYPE_CONTENT_TEMPLATES_TYPE4;
                    }else if(bean.gettType()==5){
                        type = ITEM_TYPE_CONTENT_TEMPLATES_TYPE5;
                    }else {
                        // Any other template type encodes its picture count in the view type. For
                        // example, 4 pictures give 204, and onCreateViewHolder subtracts 200 to
                        // get 4 back.
                        type = ITEM_TYPE_CONTENT_TEMPLATES + bean.getTemplateItemSize();
                    }
                } else if (bean.getType() == 4) {
                    type = ITEM_TYPE_CONTENT_GOODS;
                }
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
            // Titles, headers and every template fill the whole row. Brands take one span and
            // goods take two, so with a span count of 4 a row holds four brands or two goods
            // cards.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    int count;
                    switch (type) {
                        case ITEM_TYPE_CONTENT_TITLE:
                        case ITEM_TYPE_HEADER:
                        // The bare 200 type only arises for a generic template with zero pictures.
                        // Other 200+n types reach the default branch, which is also full width.
                        case ITEM_TYPE_CONTENT_TEMPLATES:
                        case ITEM_TYPE_CONTENT_TEMPLATES_TYPE1:
                        case ITEM_TYPE_CONTENT_TEMPLATES_TYPE2:
                        case ITEM_TYPE_CONTENT_TEMPLATES_TYPE3:
                        case ITEM_TYPE_CONTENT_TEMPLATES_TYPE4:
                        case ITEM_TYPE_CONTENT_TEMPLATES_TYPE5:
                            count = gridLayoutManager.getSpanCount();
                            break;
                        case ITEM_TYPE_CONTENT_BRAND:
                        case ITEM_TYPE_CONTENT_DOWN_BRAND:
                        case ITEM_TYPE_CONTENT_BRAND_MORE:
                            count = 1;
                            break;
                        case ITEM_TYPE_CONTENT_GOODS:
                            count = 2;
                            break;
                        default:
                            count = gridLayoutManager.getSpanCount();
                            break;
                    }
                    return count;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Header views arrive ready-made, so header positions bind nothing.
        int type = getItemViewType(i);
        switch (type) {
            case ITEM_TYPE_HEADER:
                break;
            default:
                int position = i - mHeaderCount;
                MallTemplateDataBean bean = getItem(position);
                // Binding switches on the holder class, not the view type. The "more" brand layout
                // uses BrandViewHolder, so it binds exactly like a normal brand.
                if (holder instanceof TitleViewHolder) {
                    if (!Util.isEmpty(bean.getTitleIcon())) {
                        APIManager.loadUrlImageNoIcon(bean.getTitleIcon(), ((TitleViewHolder) holder).iconIv);
                    }
                    ((TitleViewHolder) holder).titleTv.setText(bean.getTemplateTitle());
                    ((TitleViewHolder) holder).separate.setVisibility(bean.isHideSeparate() ? View.GONE : View.VISIBLE);
                    // With the separator hidden the row is white; otherwise it takes the grey mall
                    // background.
                    if (bean.isHideSeparate()) {
                        ((TitleViewHolder) holder).itemView.setBackgroundResource(R.color.white);
                    } else {
                        ((TitleViewHolder) holder).itemView.setBackgroundResource(R.color.mall_grey);
                    }
                } else if (holder instanceof BrandViewHolder) {
                    ((BrandViewHolder) holder).itemView.setTag(bean);
                    // Without both an image URL and a brand id, the image and down label are left
                    // as the recycled holder last had them.
                    if (!Util.isEmpty(bean.getImageUrl()) && bean.getBrandId() != null) {
                        APIManager.loadUrlImage(bean.getImageUrl(), ((BrandViewHolder) holder).brandImageIv);
                        ((BrandViewHolder) holder).downLabelIv.setVisibility(bean.isDown() ? View.VISIBLE : View.GONE);
                    }
                } else if (holder instanceof BrandDownViewHolder) {
                    // Drops the entry this recycled holder had for its previous position before
                    // mapping the new one. Each holder therefore appears at most once, and the
                    // timer stops writing into a row that now shows another bean.
                    viewHolderMap.values().remove(holder);
                    viewHolderMap.put(position, holder);
                    ((BrandDownViewHolder) holder).itemView.setTag(bean);
                    if (!Util.isEmpty(bean.getImageUrl()) && bean.getBrandId() != null) {
                        APIManager.loadUrlImage(bean.getImageUrl(), ((BrandDownViewHolder) holder).brandImageIv);
                        ((BrandDownViewHolder) holder).downProjress.setMax(bean.getMax());
                        ((BrandDownViewHolder) holder).downProjress.setProgress(bean.getLikeNum());
                        ((BrandDownViewHolder) holder).cutPirceTv.setText(bean.getCutPrice());
                        // Label choice: a positive sale time shows either the time-end text (for
                        // example 3600 is below 86400) or the flashing text, and hides the
                        // progress bar. Likes at or above the maximum show the complete text.
                        // Otherwise only the progress bar shows.
                        long time = bean.getSaleTime();
                        if (bean.getSaleTime() > 0) {
                            if (time < this.time) {
                                ((BrandDownViewHolder) holder).likeTv.setText(mContext.getResources().getText(R.string.mall_brand_time_end));
                            } else {
                                ((BrandDownViewHolder) holder).likeTv.setText(mContext.getResources().getText(R.string.dianzan_flashing));
                            }
                            ((BrandDownViewHolder) holder).likeTv.setVisibility(View.VISIBLE);
                            ((BrandDownViewHolder) holder).downProjress.setVisibility(View.GONE);
                        } else if (bean.getLikeNum() >= bean.getMax()) {
                            ((BrandDownViewHolder) holder).likeTv.setText(mContext.getString(R.string.dianzan_complete));
                            ((BrandDownViewHolder) holder).likeTv.setVisibility(View.VISIBLE);
                            ((BrandDownViewHolder) holder).downProjress.setVisibility(View.GONE);
                        } else {
                            ((BrandDownViewHolder) holder).downProjress.setVisibility(View.VISIBLE);
                            ((BrandDownViewHolder) holder).likeTv.setVisibility(View.GONE);
                        }
                    }
                }else if(holder instanceof CurrencyTemplateViewHolder){
                   ((CurrencyTemplateViewHolder) holder).itemView.setTag(bean);
                   ((CurrencyTemplateViewHolder) holder).bindViewData((CurrencyTemplateViewHolder)holder,bean);
                }else if (holder instanceof TemplateViewHolder) {
                    ((TemplateViewHolder) holder).itemView.setTag(bean);
                    // Fixed template layouts already hold their image views; only sizes, images
                    // and tags are set.
                    TemplateViewHolder viewHolder= (TemplateViewHolder) holder;
                    viewHolder.bindViewData(viewHolder,bean);
                }else if(holder instanceof GoodsViewHolder){
                    ((GoodsViewHolder) holder).itemView.setTag(bean);
                    // The content index is passed along so padding can be chosen from the bean's
                    // offset.
                    bindGoodsViewItemData((GoodsViewHolder) holder, position, bean);
                }
                break;
        }
    }

    private void bindGoodsViewItemData(GoodsViewHolder viewHolder, int position, MallTemplateDataBean bean) {
        viewHolder.itemView.setTag(bean);
        // Offset of this goods row from the position stored in the bean. Even offsets get no right
        // padding and odd offsets get padding on all sides. Only offsets 0 and 1 get top padding;
        // offset 2, for example, gives 5dp left, 0 top, 0 right, 5dp bottom.
        int param = position - bean.getPosition();
        if (param % 2 == 0) {
            if (param == 0) {
                viewHolder.itemView.setPadding(viewHolder.padding, viewHolder.padding, 0, viewHolder.padding);
            } else {
                viewHolder.itemView.setPadding(viewHolder.padding, 0, 0, viewHolder.padding);
            }
        } else {
            if (param == 1) {
                viewHolder.itemView.setPadding(viewHolder.padding, viewHolder.padding, viewHolder.padding, viewHolder.padding);
            } else {
                viewHolder.itemView.setPadding(viewHolder.padding, 0, viewHolder.padding, viewHolder.padding);
            }
        }
        // Fixes the image container to the height computed once in the holder, so every goods card
        // has the same picture height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHolder.goodsHeight);
        viewHolder.goodsLayout.setLayoutParams(layoutParams);
        //设置商品名
        viewHolder.titleNameTv.setText(bean.getGoodsName());
        //设置抢价格
        if (!Util.isEmpty(bean.getFlashPrice())) {
            // Unlike GONE, INVISIBLE in the else branch keeps the label's space, so card heights
            // stay aligned whether or not a flash price exists.
            viewHolder.flastLabelTv.setText(bean.getFlashPrice());
            viewHolder.flastLabelTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flastLabelTv.setText(bean.getFlashPrice());
            viewHolder.flastLabelTv.setVisibility(View.INVISIBLE);
        }
        //库存为零时显示标记
        viewHolder.saleNewTv.setVisibility(bean.getStocknum() <= 0 ? View.VISIBLE : View.GONE);
        //设置库存
        if (bean.getStocknum() > 0 && bean.getStocknum() < viewHolder.STOCK_NUMER) {
            viewHolder.stockNumTv.setVisibility(View.VISIBLE);
            String stockAm = viewHolder.itemView.getContext().getString(R.string.gs_stock_number);
            String stockText = String.format(stockAm, bean.getStocknum());
            viewHolder.stockNumTv.setText(stockText);
        } else {
            viewHolder.stockNumTv.setVisibility(View.GONE);
        }

        StringBuilder sbuild = new StringBuilder("¥");
        // Both prices are parsed with Float.parseFloat, so a null or non-numeric price string
        // throws while binding.
        SpannableTextViewUtils.setTextViewSpannabel(viewHolder.shopPriceTv,
                sbuild.append(Util.floatTrans(Float.parseFloat(bean.getCrazyPrice()))).toString(), 12);
        // setLength(0) empties the builder, so reverse() has nothing to flip and the second string
        // is simply "¥" plus the shop price.
        sbuild.setLength(0);
        sbuild = sbuild.reverse();
        sbuild.append("¥").append(Util.floatTrans(Float.parseFloat(bean.getShopPrice())));
        SpannableTextViewUtils.setTextViewSpannabel(viewHolder.marketPriceTv, sbuild.toString());
        // Only a null URL skips loading; an empty string is still passed to the loader.
        if (bean.getImageUrl() != null) {
            APIManager.loadUrlImage(bean.getImageUrl(), viewHolder.goodsImg);
        }
        ImageView goodsLabel = viewHolder.goodsLabelIv;
        if (!Util.isEmpty(bean.getLabel())) {
            goodsLabel.setVisibility(View.VISIBLE);
            // The label image goes through loadUrlImage3, while the goods picture uses
            // loadUrlImage.
            APIManager.loadUrlImage3(bean.getLabel(), goodsLabel);
        } else {
            goodsLabel.setVisibility(View.GONE);
        }
        // The sale count goes INVISIBLE rather than GONE, keeping the row's layout stable.
        if (!TextUtils.isEmpty(bean.getSaleNum())) {
            viewHolder.saleNumTv.setVisibility(View.VISIBLE);
            viewHolder.saleNumTv.setText(bean.getSaleNum());
        } else {
            viewHolder.saleNumTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        switch (i) {
            case ITEM_TYPE_HEADER:
                // Every header position wraps the first added header view.
                vh = new HeaderViewHolder(headerView.get(0));
                break;
            case ITEM_TYPE_CONTENT_TITLE:
                vh = new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_type_title, viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_BRAND:
                vh = new BrandViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_brand_item, viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_DOWN_BRAND:
                vh = new BrandDownViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_down_brand_item, viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_GOODS:
                vh = new GoodsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_item, viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_BRAND_MORE:
                vh = new BrandViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_brand_more, viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_TEMPLATES_TYPE1:
                vh = new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item1,viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_TEMPLATES_TYPE2:
                vh = new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item2,viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_TEMPLATES_TYPE3:
                vh = new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item3,viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_TEMPLATES_TYPE4:
                vh = new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item4,viewGroup, false));
                break;
            case ITEM_TYPE_CONTENT_TEMPLATES_TYPE5:
                vh = new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item5,viewGroup, false));
                break;
            default:
                // Any type without its own case, such as 204, is a generic template. Subtracting
                // 200 gives the number of image views to build (4 here); the string round-trip
                // returns that same number.
                String param=String.valueOf(i - ITEM_TYPE_CONTENT_TEMPLATES);
                vh = new CurrencyTemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_type_item,viewGroup, false),Integer.parseInt(param));
                break;
        }
        return vh;
    }

    /**
     * Wraps a caller-supplied header view unchanged.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View viewGroup) {
            super(viewGroup);
        }
    }

    /**
     * Holds a section title row: its text, optional icon and separator line.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        View separate;
        TextView titleTv;
        ImageView iconIv;

        public TitleViewHolder(View viewGroup) {
            super(viewGroup);
            separate = viewGroup.findViewById(R.id.title_separate);
            titleTv = (TextView) viewGroup.findViewById(R.id.tv_title);
            iconIv = (ImageView) viewGroup.findViewById(R.id.icon_iv);
        }
    }

    /**
     * Brand tile sized to a quarter of the screen width, with height about 0.72 of that. A
     * 1080-pixel screen gives 270 wide and about 195 high.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView brandImageIv, downLabelIv;

        public BrandViewHolder(View viewGroup) {
            super(viewGroup);
            downLabelIv = (ImageView) viewGroup.findViewById(R.id.down_label);
            brandImageIv = (ImageView) viewGroup.findViewById(R.id.brand_image_iv);
            int width = MainApp.getAppInstance().getScreenWidth() / 4;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, (int) (0.7222222F * width));
            viewGroup.setLayoutParams(params);
            // The handler reads the bean stored as the view tag in onBindViewHolder.
            if (mOnBrandItemClickListener != null) {
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnBrandItemClickListener.onBrandItemClick(view, (MallTemplateDataBean) view.getTag());
                    }
                });
            }
        }
    }

    /**
     * Countdown brand tile, a quarter of the screen width. Its height is about 0.853 of the width,
     * so a 270-pixel width gives 230 after truncation.
     */
    public class BrandDownViewHolder extends RecyclerView.ViewHolder {
        ImageView brandImageIv;
        ProgressBar downProjress;
        TextView cutPirceTv, likeTv;

        public BrandDownViewHolder(View viewGroup) {
            super(viewGroup);
            likeTv = (TextView) viewGroup.findViewById(R.id.like_tv);
            cutPirceTv = (TextView) viewGroup.findViewById(R.id.cut_price_tv);
            brandImageIv = (ImageView) viewGroup.findViewById(R.id.brand_image_iv);
            downProjress = (ProgressBar) viewGroup.findViewById(R.id.down_projress);
            int width = MainApp.getAppInstance().getScreenWidth() / 4;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, (int) (0.85333335F * width));
            viewGroup.setLayoutParams(params);
            // Shares the brand click listener, so countdown tiles report clicks through the same
            // callback as plain brands.
            if (mOnBrandItemClickListener != null) {
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnBrandItemClickListener.onBrandItemClick(view, (MallTemplateDataBean) view.getTag());
                    }
                });
            }
        }
    }

    /**
     * Goods card holder. It measures its padding and picture height once at creation;
     * bindGoodsViewItemData reuses them on every bind.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private final int STOCK_NUMER = 10; // 当商品库存小于10个时，给出提醒
        private TextView saleNumTv, titleNameTv, saleNewTv, stockNumTv, shopPriceTv, marketPriceTv, flastLabelTv;
        private ImageView goodsLabelIv;
        private PorterShapeImageView goodsImg;
        private LinearLayout goodsLayout;
        public int padding, goodsHeight;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.mall_grey));
            // This 5dp value is the only padding amount used by bindGoodsViewItemData.
            padding = Util.dip2px(itemView.getContext(), 5);
            int lrp = Util.dip2px(itemView.getContext(), 15);
            // Half the screen width less 15dp. On a 1080-pixel screen where 15dp is 45 pixels, the
            // picture height is 495.
            goodsHeight = MainApp.getAppInstance().getScreenWidth() / 2 - lrp;
            titleNameTv = (TextView) itemView.findViewById(R.id.title);
            saleNumTv = (TextView) itemView.findViewById(R.id.textView5);
            saleNewTv = (TextView) itemView.findViewById(R.id.sale_new);
            stockNumTv = (TextView) itemView.findViewById(R.id.gs_stock_number_tv);
            shopPriceTv = (TextView) itemView.findViewById(R.id.shop_price);
            marketPriceTv = (TextView) itemView.findViewById(R.id.market_price);
            flastLabelTv = (TextView) itemView.findViewById(R.id.flash_label_tv);
            goodsLabelIv = (ImageView) itemView.findViewById(R.id.goods_label);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.gs_iv_layout);
            goodsImg = (PorterShapeImageView) itemView.findViewById(R.id.imageView);
            // Replaces whatever layout params the inflated card had, so the card fills the width
            // and wraps its height.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (mOnGoodsItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnGoodsItemClickListener.onGoodsItemClick(view, (MallTemplateDataBean) view.getTag());
                    }
                });
            }
        }
    }

    /**
     * Holder for the five fixed template layouts, with up to five image slots looked up by id.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        /**
         * Slot numbers start at 1, matching getItemImageView; TEMPTYPE (0) matches no slot.
         */
        public static final int TEMPTYPE = 0;
        public static final int TEMPTYPE1 = 1;
        public static final int TEMPTYPE2 = 2;
        public static final int TEMPTYPE3 = 3;
        public static final int TEMPTYPE4 = 4;
        public static final int TEMPTYPE5 = 5;
        private ImageView imv1,imv2,imv3,imv4,imv5;

        public TemplateViewHolder(View view) {
            super(view);
            this.imv1=(ImageView) view.findViewById(R.id.type_img1);
            this.imv2=(ImageView) view.findViewById(R.id.type_img2);
            this.imv3=(ImageView) view.findViewById(R.id.type_img3);
            this.imv4=(ImageView) view.findViewById(R.id.type_img4);
            this.imv5=(ImageView) view.findViewById(R.id.type_img5);
            // One listener instance is shared by all slots; it tells them apart through each image
            // view's tag.
            TemplateImageOnClickListener listener = new TemplateImageOnClickListener();
            if(mOnTemplateItemClickListener!=null){
                // Layouts with fewer pictures lack some ids, so only the image views actually
                // found get the listener.
                if(this.imv1!=null){
                    this.imv1.setOnClickListener(listener);
                }
                if(this.imv2!=null){
                    this.imv2.setOnClickListener(listener);
                }
                if(this.imv3!=null){
                    this.imv3.setOnClickListener(listener);
                }
                if(this.imv4!=null){
                    this.imv4.setOnClickListener(listener);
                }
                if(this.imv5!=null){
                    this.imv5.setOnClickListener(listener);
                }
            }
           
        }

        /**
         * Slots 1 to 5 return the matching image view; any other index, or a slot missing from the
         * layout, gives null.
         */
        public ImageView getItemImageView(int index){
            ImageView imv =null;
            switch (index){
                case TEMPTYPE1:
                    imv = this.imv1;
                    break;
                case TEMPTYPE2:
                    imv = this.imv2;
                    break;
                case TEMPTYPE3:
                    imv = this.imv3;
                    break;
                case TEMPTYPE4:
                    imv= this.imv4;
                    break;
                case TEMPTYPE5:
                    imv = this.imv5;
                    break;
            }
            return imv;
        }

        /**
         * Sizes the row to full screen width and the template height, then sizes, loads and tags
         * one image slot per item. Item i uses slot i+1, so the item count must not exceed the
         * slots the layout provides.
         */
        private void bindViewData(TemplateViewHolder holder,MallTemplateDataBean bean){
            int tType=bean.gettType();
            int w=MainApp.getAppInstance().getScreenWidth();
            int h=TemplatesView.getLayoutHeight(tType,bean.getTemplateItem());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
            List<MallTemplateItemBean> templateItems=bean.getTemplateItem();
            int tNum=templateItems.size();
            for (int i=0;i<tNum;i++){
                MallTemplateItemBean resource=templateItems.get(i);
                int iw=TemplatesView.getComImageW(tType,i,templateItems,resource);
                int ih=TemplatesView.getComImageH(tType,iw,templateItems,resource);
                ImageView imageView=holder.getItemImageView(i+1);
                // Loading starts when either the image URL or the wh value is non-empty.
                if(!TextUtils.isEmpty(resource.getImgUrl())||!TextUtils.isEmpty(resource.getWh())) {
                    APIManager.loadUrlImageNoIcon(resource.getImgUrl(), imageView);
                }
                holder.itemView.setLayoutParams(lp);
                // Writes the size into the view's existing layout params rather than replacing
                // them.
                imageView.getLayoutParams().width = iw;
                imageView.getLayoutParams().height = ih;
                // The tag is the item bean that TemplateImageOnClickListener hands to the click
                // callback.
                imageView.setTag(resource);
            }
        }

    }

    /**
     * Holder for generic templates, whose image views are created in code rather than taken from a
     * layout.
     */
    public class CurrencyTemplateViewHolder extends RecyclerView.ViewHolder {
        public List<ImageView> imgList=new ArrayList<ImageView>(1);

        /**
         * Builds tNum image views, each showing the default drawable until loaded, and adds them
         * to the root, which must be a ViewGroup. The view type carries the picture count, so a
         * holder is only reused for beans with that same count.
         */
        public CurrencyTemplateViewHolder(View view,int tNum) {
            super(view);
            TemplateImageOnClickListener listener = new TemplateImageOnClickListener();
            for (int i=0;i<tNum;i++){
                ImageView imageView=new ImageView(view.getContext());
                imageView.setImageResource(R.drawable.ic_default);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.imgList.add(imageView);
                ((ViewGroup)view).addView(imageView);
                if(mOnTemplateItemClickListener!=null){
                  imageView.setOnClickListener(listener);
                }
            }
        }

        /**
         * Throws for an index outside the views built in the constructor.
         */
        public ImageView getCurrentImageView(int index){
            return this.imgList.get(index);
        }

        /**
         * Unlike TemplateViewHolder, this sets the row size once before the loop and gives each
         * image view new layout params.
         */
        public void bindViewData(CurrencyTemplateViewHolder holder,MallTemplateDataBean bean){
            int tType=bean.gettType();
            int w=MainApp.getAppInstance().getScreenWidth();
            int h=TemplatesView.getLayoutHeight(tType,bean.getTemplateItem());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
            holder.itemView.setLayoutParams(lp);
            List<MallTemplateItemBean> templateItems=bean.getTemplateItem();
            int tNum = templateItems.size();    //模板中需要展示的ImageView
            for (int i=0; i< tNum; i++){
                MallTemplateItemBean resource = templateItems.get(i);
                // Item i uses the i-th image view built for this holder.
                ImageView currentImageView = holder.getCurrentImageView(i);
                int iw = TemplatesView.getIvWidth(tType,templateItems,resource);
                int ih = TemplatesView.getIvHeight(0,templateItems,resource);
                currentImageView.setLayoutParams(new LinearLayout.LayoutParams(iw,ih));
                if(!TextUtils.isEmpty(resource.getImgUrl())||!TextUtils.isEmpty(resource.getWh())) {
                    APIManager.loadUrlImageNoIcon(resource.getImgUrl(), currentImageView);
                }
                currentImageView.setTag(resource);
            }
        }
    }

    /**
     * Registers a callback with the app-wide timer. On each call it walks content indexes
     * startEnd[0] to startEnd[1] inclusive. For each bean with positive sale time and a holder in
     * viewHolderMap, it subtracts one and refreshes that holder's label. Beans with no mapped
     * holder are not decremented.
     */
    private void computingTime(final int[] startEnd) {
        /** 每次回调时刷新品牌倒计时 **/
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {
                // Equal bounds skip the whole scan; for example, {5, 5} updates nothing.
                if (startEnd[0] != startEnd[1]) {
                    // i is a content index, not an adapter position, matching the keys stored in
                    // onBindViewHolder.
                    for (int i = startEnd[0]; i <= startEnd[1]; i++) {
                        MallTemplateDataBean temp = getItem(i);
                        if (temp != null) {
                            long time = temp.getSaleTime();
                            if (time > 0) {
                                BrandDownViewHolder holder = (BrandDownViewHolder) viewHolderMap.get(i);
                                if (holder != null) {
                                    if (temp.getSaleTime() > 0) {
                                        temp.setSaleTime(time - 1);
                                        holder.likeTv.setVisibility(View.VISIBLE);
                                        // Compares the decremented time with the one-day field:
                                        // 86400 becomes 86399 and switches to the time-end text.
                                        if (temp.getSaleTime() < MallRecycleAdapter.this.time) {
                                            holder.likeTv.setText(mContext.getResources().getText(R.string.mall_brand_time_end));
                                        } else {
                                            holder.likeTv.setText(mContext.getResources().getText(R.string.dianzan_flashing));
                                        }
                                    } else {
                                        holder.likeTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Formats a second count as HH:MM:SS. For example, 3725 gives hour 1, minute 2, second 5,
     * which is "01:02:05", and 125 gives "00:02:05". Hours above 99 print three or more digits.
     */
    public String getTimeText(long time) {
        StringBuffer buffer = new StringBuffer();
        long hour = time / (60 * 60);
        if (hour > 0) {
            buffer.append(appendValue(hour)).append(":");
            // Minutes come from the seconds left after removing whole hours.
            buffer.append(appendValue(((time - hour * 60 * 60) / 60))).append(":");
        } else {
            buffer.append(appendValue(0)).append(":");
            buffer.append(appendValue((time / 60))).append(":");
        }
        buffer.append(appendValue(time % 60));
        return buffer.toString();
    }

    /**
     * Pads values below 10 to two digits with a leading zero; larger values print as they are.
     */
    private String appendValue(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    /**
     * 点击查看Template内容
     */
    public class TemplateImageOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Passes on the item bean that bindViewData stored as the tag. Holders attach this
            // listener only when the template callback is set, so it is non-null here.
            mOnTemplateItemClickListener.onTemplateItemClick(view, (MallTemplateItemBean) view.getTag());
        }
    }
}
