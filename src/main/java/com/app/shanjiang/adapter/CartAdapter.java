/*
 * RecyclerView adapter that orders rows as headers, then content, then footers. The header and
 * footer views are passed in by the host rather than inflated. getItemViewType maps a position to
 * a header, content or footer type by its offset in that order. onCreateViewHolder wraps the
 * stored view for that type in a holder. The add methods update the cached header and footer
 * counts, which getItemCount and getItemViewType rely on.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    public static final int ITEM_TYPE_HEADER = 100;
    public static final int ITEM_TYPE_CONTENT = 101;
    public static final int ITEM_TYPE_FOOTER = 102;

    /**
     * Footer type keys, used both for the footerView map and for the values returned as view
     * types.
     */
    public static final int ITEM_TYPE_FOOTER_INVOICE = 103;
    public static final int ITEM_TYPE_FOOTER_ADDRESS = 104;
    public static final int ITEM_TYPE_FOOTER_PAYMENT = 105;

    private List<Object> data;
    private LayoutInflater mLayoutInflater;
    /**
     * Footer types in the order they were added; a footer row's offset indexes this list, so
     * footers appear in the order they were added.
     */
    private List<FooterBean> footerData = new ArrayList<>(0);

    private List<View> headerView = new ArrayList<>(1);
    /**
     * Footer views keyed by type. Adding the same type twice replaces the view but still appends
     * another FooterBean, so mFooterCount (the map size) and footerData length then differ.
     */
    private SparseArray<View> footerView = new SparseArray<>(0);

    private int mHeaderCount;
    private int mFooterCount;

    public CartAdapter(Context context, List<Object> specialList) {
        mContext = context;
        data = specialList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<Object> list) {
        this.data = list;
    }

    /**
     * Headers are counted one per add, but onCreateViewHolder always uses the first header view.
     */
    public void addHeaderView(View header) {
        headerView.add(header);
        mHeaderCount = headerView.size();
    }

    public void addFooterView(int itemType, View footer) {
        footerView.put(itemType,footer);
        footerData.add(new FooterBean(itemType));
        mFooterCount = footerView.size();
    }

    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    public int getContentItemCount() {
        return data.size();
    }

    /**
     * For example, 1 header, 5 content items and 2 footers give 8 rows.
     */
    @Override
    public int getItemCount() {
        return getContentItemCount() + mHeaderCount + mFooterCount;
    }

    /**
     * With 1 header, 5 items and footers added as INVOICE then ADDRESS, position 0 is the header,
     * 1 to 5 are content, 6 gives footer offset 0 (INVOICE) and 7 gives offset 1 (ADDRESS). Any
     * other stored footer type maps to the generic footer type.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = ITEM_TYPE_CONTENT;
        int contentItemCount = getContentItemCount();

        if (mHeaderCount != 0 && position < mHeaderCount) {
            itemType = ITEM_TYPE_HEADER;
        } else if (mFooterCount != 0 && position >= (mHeaderCount + contentItemCount)) {
            int nFooterPosition = position - (contentItemCount + mHeaderCount);

            if (footerData != null && !footerData.isEmpty()) {
                int type = footerData.get(nFooterPosition).getFooterType();

                if (type == ITEM_TYPE_FOOTER_INVOICE) {
                    itemType = ITEM_TYPE_FOOTER_INVOICE;
                } else if (type == ITEM_TYPE_FOOTER_ADDRESS) {
                    itemType = ITEM_TYPE_FOOTER_ADDRESS;
                } else if (type == ITEM_TYPE_FOOTER_PAYMENT) {
                    itemType = ITEM_TYPE_FOOTER_PAYMENT;
                } else {
                    itemType = ITEM_TYPE_FOOTER;
                }
            } else {
                // Reached only when the footer count is non-zero while footerData is empty.
                throw new IllegalStateException("Cannot add header view data");
            }
        } else {
            itemType = ITEM_TYPE_CONTENT;
        }
        return itemType;
    }

    /**
     * Binds nothing; header and footer rows show their stored views exactly as the host passed
     * them in.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){

        }else if (holder instanceof FooterViewHolder){

        }
    }

    /**
     * Wraps the stored views instead of inflating new ones, so each header or footer View instance
     * becomes the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(headerView.get(0));
        } else if (viewType == ITEM_TYPE_FOOTER_INVOICE) {
            return new FooterViewHolder(footerView.get(ITEM_TYPE_FOOTER_INVOICE));
        }else if (viewType == ITEM_TYPE_FOOTER_ADDRESS){
            return new FooterViewHolder(footerView.get(ITEM_TYPE_FOOTER_ADDRESS));
        } else if (viewType == ITEM_TYPE_FOOTER_PAYMENT) {
            return new FooterViewHolder(footerView.get(ITEM_TYPE_FOOTER_PAYMENT));
        }
        return null;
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

    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        public SpecialViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public ActivityViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one footer's type; its index in footerData gives its place among the footer rows.
     */
    public class FooterBean implements Serializable {
        private int footerType;
        private String name;

        public FooterBean(int type) {
            this.footerType = type;
        }

        public int getFooterType() {
            return footerType;
        }

        public void setFooterType(int footerType) {
            this.footerType = footerType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
