/*
 * Shows bargain items in a RecyclerView and keeps two countdowns per item running through a
 * callback registered with the MainApp instance when the adapter is built. Each callback subtracts
 * one from bargainTime and bargainPayTime on the shared list in place. Items whose bargain time
 * has run out move to status "1" or "2" by comparing the counts parsed from their info text. Items
 * whose pay time has run out are removed. Listeners set by the host decide how the screen
 * refreshes, and binding stores positions in the button tags so the buy and share handlers can
 * find their item when clicked.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.model.BargainBean;
import com.app.shanjiang.model.BargainShareBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SpannableTextViewUtils;
import com.orhanobut.logger.Logger;

import java.util.Iterator;
import java.util.List;

public class BargainAdapter extends RecyclerView.Adapter<BargainAdapter.BargainViewHolder> {
    private OnRecyclerViewItemClickListener mItemClickListener;
    /**
     * Status codes are compared with equals against BargainBean.getStatus(), so they must match
     * the stored strings exactly; binding treats "0" as the bargain-countdown phase and both "1"
     * and "2" as the pay-countdown phase.
     */
    public static final String BARGAIN_STATUS_HOUR = "0";//砍价中
    public static final String BARGAIN_STATUS_DAY = "1";//砍价成功
    public static final String BARGAIN_STATUS_END = "2";//砍价结束
    private List<BargainBean> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Pixel value converted once from 11dp and applied as bottom padding to the last row only.
     */
    private int paddingBottom;
    private NotifyDataSetChangedItem mNotifyDataSetChangedItem;
    private OnPayUpdateDataListener mPayUpdateDataListener;
    private boolean myBargain;
    /**
     * Set after the empty listener fires and cleared again as soon as the countdown loop sees any
     * item, so the empty listener runs once per stretch of empty list instead of on every tick.
     */
    private boolean empty = false;

    /**
     * Keeps the caller's list by reference, so the countdown's in-place edits and removals also
     * change the caller's list. The callback is registered right away, and the listener fields are
     * read each time it runs, so listeners set after construction still take effect.
     */
    public BargainAdapter(Context context, List<BargainBean> list) {
        mContext = context;
        mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
        paddingBottom = Util.dip2px(context, 11f);
        computingTime();
    }

    public void setNotifyDataSetChangedItem(NotifyDataSetChangedItem notifyDataSetChangedItem) {
        this.mNotifyDataSetChangedItem = notifyDataSetChangedItem;
    }

    public void setPayUpdateDataListener(OnPayUpdateDataListener payUpdateDataListener) {
        this.mPayUpdateDataListener = payUpdateDataListener;
    }

    public void setOnBargainCompleteListener(BargainCompleteListener listener) {
        this.mOnBargainCompleteListener = listener;
    }

    public void setOnBargainEmptyListener(BargainEmptyListener listener) {
        this.mOnBargainEmptyListener = listener;
    }

    public void setOnBargainHomeDataChangedListener(BargainHomeDataChangedListener listener) {
        this.mOnBargainHomeDataChangedListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The callback mutates the same BargainBean objects that onBindViewHolder reads, so the next
     * rebind picks up the new times and statuses.
     */
    private void computingTime() {
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {//单位s
                List<BargainBean> list = getListData();
                boolean changed = false;
                boolean remove = false;
                // A null or empty list skips all countdown work, and the empty listener is guarded
                // by the empty flag so it is not called again on later ticks.
                if (list == null || list.isEmpty()) {
                    if (mOnBargainEmptyListener != null && !empty) {
                        mOnBargainEmptyListener.execute();
                        empty = true;
                    }
                    return;
                }
                // An explicit Iterator is used so that it.remove() can drop items during the loop
                // without a ConcurrentModificationException.
                for (Iterator<BargainBean> it = list.iterator(); it.hasNext(); ) {
                    empty = false;
                    BargainBean bargainBean = it.next();
                    // Any item whose bargain time is at zero sets changed on every tick, whatever
                    // its status, so the completion listener keeps being called each tick while
                    // such an item remains.
                    if (bargainBean.getBargainTime() <= 0) {//砍价时间
                        bargainBean.setBargainTime(0);
                        if (BARGAIN_STATUS_HOUR.equals(bargainBean.getStatus()) || BARGAIN_STATUS_DAY.equals(bargainBean.getStatus())) {
                            // For info text containing "(3/5)", info is [3, 5], so 3 < 5 sets
                            // status "2"; "(5/5)" sets "1". When "(" or "/" is missing, both
                            // counts are 0 and the status becomes "1".
                            int[] info = getBargainNumbers(bargainBean.getBargainInfo());
                            if (info[0] >= info[1]) {
                                bargainBean.setStatus(BARGAIN_STATUS_DAY);
                            }
                            if (info[0] < info[1]) {
                                bargainBean.setStatus(BARGAIN_STATUS_END);
                            }
                            changed = true;
                        } else {
                            changed = true;
                        }
                    } else {
                        bargainBean.setBargainTime(bargainBean.getBargainTime() - 1);
                    }

                    // Pay time is checked independently of bargain time; once it reaches zero, the
                    // item is taken out of the list through the iterator on that same tick.
                    if (bargainBean.getBargainPayTime() <= 0) {//砍价倒计时
                        bargainBean.setBargainPayTime(0);
                        it.remove();
                        remove = true;
                    } else {
                        bargainBean.setBargainPayTime(bargainBean.getBargainPayTime() - 1);
                    }
                }

                // A registered completion listener takes priority whenever changed is set, even if
                // items were also removed on this tick. Otherwise, a removal calls the home-data
                // listener and then rebinds every row. If neither applies, only the item notifier
                // runs. Without a completion listener, changed has no effect.
                if (mOnBargainCompleteListener != null && changed) {
                    mOnBargainCompleteListener.execute();
                } else if (remove) {
                    if (mOnBargainHomeDataChangedListener != null) {
                        mOnBargainHomeDataChangedListener.execute();
                    }
                    notifyDataSetChanged();
                } else if (mNotifyDataSetChangedItem != null && !remove && !empty) {
                    mNotifyDataSetChangedItem.notifyDataItem();
                }
            }
        });
    }

    /**
     * Takes the integer between "(" and "/" and the one between "/" and ")", so "(2/10)" gives [2,
     * 10]. Returns [0, 0] when either "(" or "/" is missing. A non-numeric piece makes
     * Integer.parseInt throw NumberFormatException inside the countdown callback.
     */
    private int[] getBargainNumbers(String bargainInfo) {
        int calcNum = 0;
        int needNum = 0;
        if (bargainInfo.contains("(") && bargainInfo.contains("/")) {
            String calcNumStr = bargainInfo.substring(bargainInfo.indexOf("(") + 1, bargainInfo.indexOf("/"));
            String needNumStr = bargainInfo.substring(bargainInfo.indexOf("/") + 1, bargainInfo.indexOf(")"));
            calcNum = Integer.parseInt(calcNumStr);
            needNum = Integer.parseInt(needNumStr);
        }
        return new int[]{calcNum, needNum};
    }

    /**
     * Returns the live list, which is the same object the countdown mutates.
     */
    public List<BargainBean> getListData() {
        return mDatas;
    }

    /**
     * Swaps only the reference and does not notify, so the caller must refresh the view. The
     * countdown reads getListData each tick, so it follows the new list.
     */
    public void setListData(List<BargainBean> bargainBeans) {
        mDatas = bargainBeans;
    }

    /**
     * Appends into the current list, which is also the caller's list, without notifying.
     */
    public void addListDataAll(List<BargainBean> bargainBeans) {
        mDatas.addAll(bargainBeans);
    }


    /**
     * Removes each given item using equals, then rebinds all rows; null or empty input returns
     * without a notify.
     */
    public void removeDatas(List<BargainBean> removes) {
        if (removes == null || removes.isEmpty()) {
            return;
        }
        for (BargainBean bargainBean : removes) {
            mDatas.remove(bargainBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Logs the exception and returns null for a position out of range instead of throwing. The
     * click handlers cast and use the result directly, so their position must still be in range.
     */
    public Object getItem(int position) {
        try {
            return mDatas != null ? mDatas.get(position) : null;
        } catch (Exception e) {
            Logger.e("bargainAdapter getItem IndexOutOfBoundsException " + e.getMessage(), e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null here, unlike in getItem.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BargainViewHolder holder, int position) {
        BargainBean bargainBean = mDatas.get(position);

        // Padding is set on both branches because holders are recycled; otherwise the last-row
        // padding would stay on a holder reused for another row.
        if (getItemCount() - 1 == position) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), paddingBottom);
        } else {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), 0);
        }

        // The row tag holds the bean itself for the row click, while the two buttons hold the
        // position, which their handlers resolve through getItem at click time.
        holder.itemView.setTag(bargainBean);
        holder.bargainBuyTv.setTag(position);
        holder.bargainShareTv.setTag(position);
        holder.bargainStatusTv.setText(getStatusName(bargainBean));
        holder.goodsNameTv.setText(bargainBean.getGoodsName());
        setBargainInfoTextView(holder, bargainBean);

        setTextViewSpannabel(holder.priceTv, bargainBean);
        // Status "0" shows the bargain countdown with both buttons, while "1" and "2" show the pay
        // countdown and hide share. Any other status leaves the time and button visibility as this
        // recycled holder last showed them.
        if (BARGAIN_STATUS_HOUR.equals(bargainBean.getStatus())) {//砍价中
            setTimeText(holder, bargainBean.getBargainTime());
            holder.bargainBuyTv.setVisibility(View.VISIBLE);
            holder.bargainShareTv.setVisibility(View.VISIBLE);
        } else if (BARGAIN_STATUS_DAY.equals(bargainBean.getStatus()) || BARGAIN_STATUS_END.equals(bargainBean.getStatus())) {//砍价结束
            setTimeText(holder, bargainBean.getBargainPayTime());
            holder.bargainBuyTv.setVisibility(View.VISIBLE);
            holder.bargainShareTv.setVisibility(View.GONE);
        }

        APIManager.loadUrlImageBargain(bargainBean.getImageUrl(),holder.goodsImageIv);
    }

    /**
     * Any status other than "0" or "1", including null, gets the ended label.
     */
    private String getStatusName(BargainBean bargainBean) {
        if (BARGAIN_STATUS_HOUR.equals(bargainBean.getStatus())) {//砍价中
            return mContext.getResources().getString(R.string.bargaining);
        } else if (BARGAIN_STATUS_DAY.equals(bargainBean.getStatus())) {//砍价成功
            return mContext.getResources().getString(R.string.bargain_complete);
        } else {//砍价结束
            return mContext.getResources().getString(R.string.bargaining_end);
        }
    }

    /**
     * Inside the parentheses, highlights the count before "/", so "(3/5)" highlights "3". Without
     * those markers, the whole text goes to the util's integer highlighting.
     */
    private void setBargainInfoTextView(BargainViewHolder holder, BargainBean bargainBean) {
        String biText = bargainBean.getBargainInfo();
        if (biText.contains("(") && biText.contains("/")) {
            String biNum = biText.substring(biText.indexOf("(") + 1, biText.indexOf("/"));
            holder.bargainInfoTv.setText(SpannableTextViewUtils.getHighlightStyle(biNum, biText, mContext.getResources().getColor(R.color.flash_red)));
        } else {
            holder.bargainInfoTv.setText(SpannableTextViewUtils.getIntNumberHighLightStyle(biText, mContext.getResources().getColor(R.color.flash_red)));
        }
    }

    @Override
    public BargainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.bargain_item, parent, false);
        BargainViewHolder holder = new BargainViewHolder(view);
        // Click listeners are attached once per holder rather than on every bind, so they read the
        // item from the view tags at click time instead of capturing a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, (BargainBean) v.getTag());
                }
            }
        });
        holder.bargainShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                BargainShareBean bargainShareBean = ((BargainBean) getItem(position)).getShare();
                // Items without share data do nothing when share is clicked; otherwise the share
                // fields are copied into a DataSpeciallist for the dialog.
                if (bargainShareBean != null) {
                    DataSpeciallist dataSpeciallist = new DataSpeciallist();
                    dataSpeciallist.imgUrl = bargainShareBean.getImgUrl();
                    dataSpeciallist.share_content = bargainShareBean.getShareContent();
                    dataSpeciallist.share_title = bargainShareBean.getShareTitle();
                    dataSpeciallist.activeUrl = bargainShareBean.getActivityUrl();

                    new ShareDialog(mContext, true, 0, bargainShareBean.getShareData(), null, dataSpeciallist, 0, null);
                }
            }
        });

        holder.bargainBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order screen is started before the pay listener runs.
                buyBargian(v);

                if (mPayUpdateDataListener != null) {
                    mPayUpdateDataListener.clickPay();
                }
            }
        });

        return holder;
    }

    /**
     * Puts this item alone into the app-wide bargain cart, then starts OrderNewActivity with the
     * two boolean extras set.
     */
    private void buyBargian(View v) {
        addGoodCart(v);
        Intent intent = new Intent(mContext, OrderNewActivity.class);
        intent.putExtra("OrderNewActivity_isShowNo", true);
        intent.putExtra("bargain", true);
        mContext.startActivity(intent);
    }

    private void addGoodCart(View v) {
        int position = (int) v.getTag();
        BargainBean bargainBean = (BargainBean) getItem(position);

        // The shared cart is cleared first, so it holds only the item just clicked.
        MainApp.getAppInstance().getBargainGoodsList().clear();

        OrderItem item = new OrderItem();
        item.gsId = bargainBean.getGoodsId();
        item.gsImgSmallUrl = bargainBean.getImageUrl();
        item.specId = bargainBean.getSpecId();
        item.num = bargainBean.getNum();
        MainApp.getAppInstance().addBargainGoodsCartList(item);
    }

    /**
     * Splits a count of seconds into two-digit hour, minute and second fields. For 3725 s, hour is
     * 1, min is (3725 - 3600) / 60 = 2 and second is 3725 % 60 = 5, shown as 01 02 05. Below one
     * hour, the hour shows 00 and min is strSecond / 60. Hours are not capped, so 90000 s shows 25
     * hours.
     */
    public void setTimeText(BargainViewHolder holder, long strSecond) {
        if (strSecond <= 0) {
            holder.mmTv.setText("00");
            holder.ssTv.setText("00");
        }

        long minSecond = 60;
        long hourSecond = 3600;
        long hour = 0;
        long min = 0;
        if (hourSecond == 0 || (hour = strSecond / hourSecond) <= 0) {
            holder.hhTv.setText(appendValue(0));
            min = strSecond / minSecond;
            holder.mmTv.setText(appendValue(min));
        } else {
            holder.hhTv.setText(appendValue(hour));
            min = (strSecond - hour * 60 * 60) / minSecond;
            holder.mmTv.setText(appendValue(min));
        }
        long second = strSecond % minSecond;
        holder.ssTv.setText(appendValue(second));
    }

    /**
     * Pads values 0 to 9 with a leading zero; larger values keep all their digits.
     */
    private String appendValue(long value) {
        return value < 10 ? ("0" + value) : String.valueOf(value);
    }

    /**
     * Prefixes the price with the yen sign and shrinks only that sign to 8dp. The sign is the
     * first character, so lastIndex is 0 and the span covers index 0 to 1, giving "¥99.00" with a
     * small sign for a price of 99.00.
     */
    private void setTextViewSpannabel(TextView priceTv, BargainBean bargainBean) {
        StringBuilder sb = new StringBuilder("\u00a5");
        sb.append(bargainBean.getPrice());
        int lastIndex = sb.indexOf("\u00a5");
        SpannableStringBuilder refreshMoneySpannable = new SpannableStringBuilder(sb.toString());
        refreshMoneySpannable.setSpan(new AbsoluteSizeSpan(8, true), 0, lastIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(refreshMoneySpannable);
    }

    /**
     * Looks up the row's child views once per inflated layout so binding does not repeat
     * findViewById.
     */
    public class BargainViewHolder extends RecyclerView.ViewHolder {
        public TextView priceTv;
        public TextView bargainInfoTv, bargainBuyTv, bargainShareTv, bargainStatusTv;
        public ImageView goodsImageIv;
        public TextView goodsNameTv;
        public TextView hhTv;
        public TextView mmTv;
        public TextView ssTv;

        public BargainViewHolder(View itemView) {
            super(itemView);

            hhTv = (TextView) itemView.findViewById(R.id.time_hh_tv);
            mmTv = (TextView) itemView.findViewById(R.id.time_mm_tv);
            ssTv = (TextView) itemView.findViewById(R.id.time_ss_tv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.name);
            priceTv = (TextView) itemView.findViewById(R.id.bargain_price_tv);
            bargainInfoTv = (TextView) itemView.findViewById(R.id.bargain_info_tv);
            goodsImageIv = (ImageView) itemView.findViewById(R.id.goods_image);
            bargainShareTv = (TextView) itemView.findViewById(R.id.bargain_share_tv);
            bargainBuyTv = (TextView) itemView.findViewById(R.id.bargain_buy_tv);
            bargainStatusTv = (TextView) itemView.findViewById(R.id.bargain_status_tv);
        }
    }

    /**
     * Receives the clicked row view and the bean taken from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BargainBean bargainBean);
    }

    /**
     * Called on a tick where nothing was removed and the completion listener did not run.
     */
    public interface NotifyDataSetChangedItem {
        void notifyDataItem();
    }

    public interface OnPayUpdateDataListener {
        void clickPay();
    }

    /**
     * Called on each tick where at least one item's bargain time was at zero.
     */
    public interface BargainCompleteListener {
        void execute();
    }

    public interface BargainEmptyListener {
        void execute();
    }

    /**
     * Called after a tick removed items, just before the full rebind.
     */
    public interface BargainHomeDataChangedListener {
        void execute();
    }

    private BargainCompleteListener mOnBargainCompleteListener;
    private BargainEmptyListener mOnBargainEmptyListener;
    private BargainHomeDataChangedListener mOnBargainHomeDataChangedListener;
}
