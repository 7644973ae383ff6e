/*
 * Drives the home page bargain list: each row shows a goods item, a price, a status and an
 * hh:mm:ss countdown, plus buy and share buttons. The constructor registers a callback with
 * MainApp, and on each call every bean's bargain time and pay time go down by one. When the
 * bargain time reaches zero, a status "0" item switches to "1"; when the pay time reaches zero,
 * the item is removed from the list. Removals refresh the whole list, while other ticks go to an
 * optional per-item listener, and a separate listener is told when the list runs empty. The row
 * position is stored as a tag on the buttons in bindViewData, and the click handlers read it back
 * to find the bean.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.model.BargainBean;
import com.app.shanjiang.model.BargainShareBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SpannableTextViewUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 首页砍价列表适配器
 */

public class HomeBargainAdapter extends CommonAdapter<BargainBean> {
    /**
     * Status "0": still bargaining, so the countdown shows bargainTime and both buttons are
     * visible.
     */
    public static final String BARGAIN_STATUS_HOUR = "0";
    /**
     * Status "1": bargaining is finished, so the countdown shows bargainPayTime and only the buy
     * button is shown.
     */
    public static final String BARGAIN_STATUS_DAY = "1";

    private int paddingBottom;
    private int leftAndRightPadding;

    private BargainEmptyListener mOnBargainEmptyListener;

    /**
     * Set once an empty-list callback has fired, so the empty listener runs once per run of empty
     * ticks rather than on every tick.
     */
    private boolean empty = false;
    /**
     * When false, ticks that remove nothing send no per-item notification; full refreshes after a
     * removal still happen.
     */
    private boolean notifyDataSet = true;

    public HomeBargainAdapter(Context context, List<BargainBean> list) {
        super(context, list);
        // Pixel sizes are computed once here and then used by bindViewData for every row.
        paddingBottom = Util.dip2px(context, 11);
        leftAndRightPadding = Util.dip2px(context, 13);

        // Starts the countdown as soon as the adapter exists, so the bean list is changed from the
        // callback from then on.
        computingTime();
    }

    public void setOnBargainEmptyListener(BargainEmptyListener mOnBargainEmptyListener) {
        this.mOnBargainEmptyListener = mOnBargainEmptyListener;
    }

    public void setNotifyDataSet(boolean notifyDataSet) {
        this.notifyDataSet = notifyDataSet;
    }

    private NotifyDataSetChangedItem mNotifyDataSetChangedItem;

    public void setNotifyDataSetChangedItem(NotifyDataSetChangedItem mNotifyDataSetChangedItem) {
        this.mNotifyDataSetChangedItem = mNotifyDataSetChangedItem;
    }

    private void computingTime() {
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {
                List<BargainBean> bargainBeanList = getListData();

                if (bargainBeanList != null && !bargainBeanList.isEmpty()) {
                    boolean isClear = false;
                    // Uses an explicit iterator so that expired beans can be removed with
                    // iterator.remove() during the loop without a ConcurrentModificationException.
                    for (Iterator<BargainBean> iterator = bargainBeanList.iterator(); iterator.hasNext(); ) {
                        // Clears the empty flag whenever at least one bean is present, so the
                        // empty listener can fire again if the list later drains.
                        empty = false;
                        BargainBean value = iterator.next();

                        // Traced with bargainTime 1 and status "0": the first tick lowers it to 0,
                        // and the next tick sees 0, keeps it at 0 and switches the status to "1".
                        if(value.getBargainTime() <= 0){
                            value.setBargainTime(0);
                            if ("0".equals(value.getStatus())){
                                value.setStatus(BARGAIN_STATUS_DAY);
                            }
                        }else {
                            value.setBargainTime(value.getBargainTime() - 1);
                        }
                        // The check runs before the decrement, so a bean with pay time 1 drops to
                        // 0 on one tick and is removed on the next; a pay time already at 0 or
                        // below is removed at once.
                        if (value.getBargainPayTime() <= 0) {
                            isClear = true;
                            value.setBargainPayTime(0);
                            iterator.remove();
                        } else {
                            value.setBargainPayTime(value.getBargainPayTime() - 1);
                        }
                    }

                    // A removal changes positions, so the whole list is refreshed; otherwise only
                    // the displayed countdowns need updating, and that is left to the listener.
                    if (isClear) {
                        notifyDataSetChanged();
                    } else {
                        if (null != mNotifyDataSetChangedItem && notifyDataSet) {
                            mNotifyDataSetChangedItem.notifyDataItem();
                        }
                    }
                } else {
                    /**
                     * 已经没有数据了但还是在轮询的情况下，数据为空回调
                     */
                    if (null != mOnBargainEmptyListener && !empty) {
                        mOnBargainEmptyListener.execute();
                        empty = true;
                    }
                }
            }
        });
    }

    /**
     * The tag is the Integer position set in bindViewData. The context must be a MainActivity,
     * because both branches cast it to start the next screen.
     */
    private void buyBargain(View view) {
        Integer position = (Integer) view.getTag();
        BargainBean bean = (BargainBean) getItem(position);
        // Not logged in: opens the login screen for result with request code 200 and "type" set to
        // 1. Logged in: places the item in the shared bargain cart, then opens the order screen
        // flagged as a bargain order.
        if (!Util.getLoginStatus(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("type", 1);
            ((MainActivity) context).startActivityForResult(intent, 200);
        } else {
            addCart(bean);
            Intent intent = new Intent(context, OrderNewActivity.class);
            intent.putExtra("OrderNewActivity_isShowNo", true);
            intent.putExtra("bargain", true);
            ((MainActivity) context).startActivity(intent);
        }
    }

    private void addCart(BargainBean bean) {
        // The shared list is emptied first, so the bargain cart holds only the item being bought.
        MainApp.getAppInstance().getBargainGoodsList().clear();
        OrderItem orderItem = new OrderItem();
        orderItem.gsId = bean.getGoodsId();
        orderItem.specId = bean.getSpecId();
        orderItem.gsImgSmallUrl = bean.getImageUrl();
        orderItem.num = bean.getNum();
        MainApp.getAppInstance().addBargainGoodsCartList(orderItem);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int position) {
        return View.inflate(context, R.layout.bargain_item, null);
    }

    @Override
    public Object buildHolder(View parenView, int position) {
        return new HistoryViewHolder(parenView);
    }

    @Override
    public void bindViewData(Object holder, List<BargainBean> bargainBeen, int position) {
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        BargainBean bargainBean = (BargainBean) getItem(position);
        vh.goodsNameTv.setText(bargainBean.getGoodsName());

        // Only the last row gets bottom padding, so there is space below the list without gaps
        // between rows.
        if (getCount() - 1 == position) {
            vh.itemLayout.setPadding(leftAndRightPadding, 0, leftAndRightPadding, paddingBottom);
        } else {
            vh.itemLayout.setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);
        }
        // Both buttons carry the row position so that their click handlers, set once in the
        // holder, know which bean a recycled row now shows.
        vh.bargainShareTv.setTag(position);
        vh.bargainBuyTv.setTag(position);
        setTextViewSpannabel(vh.bargainPriceTv, bargainBean);
        vh.bargainInfoTv.setText(SpannableTextViewUtils.getIntNumberHighLightStyle(
                bargainBean.getBargainInfo(), context.getResources().getColor(R.color.flash_red)));

        String text1 = context.getString(R.string.bargaining);
        String text2 = context.getString(R.string.bargain_complete);
        // Any status other than "0" shows the completed text, and only "0" shows the bargaining
        // text.
        vh.bargainStatusTv.setText(!bargainBean.getStatus().equals(BARGAIN_STATUS_HOUR) ? text2 : text1);
        if (BARGAIN_STATUS_HOUR.equals(bargainBean.getStatus())) {
            setTimeText(vh, bargainBean.getBargainTime());
            vh.bargainBuyTv.setVisibility(View.VISIBLE);
            vh.bargainShareTv.setVisibility(View.VISIBLE);
        } else if (BARGAIN_STATUS_DAY.equals(bargainBean.getStatus())) {
            setTimeText(vh, bargainBean.getBargainPayTime());
            vh.bargainBuyTv.setVisibility(View.VISIBLE);
            vh.bargainShareTv.setVisibility(View.GONE);
        }
        APIManager.loadUrlImageBargain(bargainBean.getImageUrl(), vh.iconIv);
    }

    /**
     * Splits a count of seconds into two-digit fields; for 3725, hour is 1, minute is (3725 -
     * 3600) / 60 = 2 and seconds are 3725 % 60 = 5, giving 01:02:05. For time 0 all three fields
     * end up "00".
     */
    public void setTimeText(HistoryViewHolder vh, long time) {
        if(time <= 0){
            vh.minuteTv.setText("00");
            vh.secondTv.setText("00");
        }
        long hour = time / 3600;
        if (hour > 0) {
            vh.hourTv.setText(appendValue(hour));
            long minute = (time - hour * 60 * 60) / 60;
            vh.minuteTv.setText(appendValue(minute));
        } else {
            vh.hourTv.setText(appendValue(0));
            long minute = time / 60;
            vh.minuteTv.setText(appendValue(minute));
        }
        time = time % 60;
        vh.secondTv.setText(appendValue(time));
    }

    /**
     * Left-pads single digits, so 7 becomes "07"; values of 100 hours or more show all their
     * digits.
     */
    private String appendValue(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public class HistoryViewHolder {
        TextView goodsNameTv;
        TextView hourTv;
        TextView minuteTv;
        TextView secondTv;

        ImageView iconIv;
        TextView bargainShareTv;
        TextView bargainBuyTv;
        TextView bargainInfoTv;
        TextView bargainPriceTv;
        TextView bargainStatusTv;
        LinearLayout itemLayout;

        /**
         * Binds only the three timer views; isScroll is not read.
         */
        public HistoryViewHolder(View parentView, boolean isScroll) {
            hourTv = (TextView) parentView.findViewById(R.id.time_hh_tv);
            minuteTv = (TextView) parentView.findViewById(R.id.time_mm_tv);
            secondTv = (TextView) parentView.findViewById(R.id.time_ss_tv);
        }

        public HistoryViewHolder(View parentView) {
            goodsNameTv = (TextView) parentView.findViewById(R.id.name);
            hourTv = (TextView) parentView.findViewById(R.id.time_hh_tv);
            minuteTv = (TextView) parentView.findViewById(R.id.time_mm_tv);
            secondTv = (TextView) parentView.findViewById(R.id.time_ss_tv);

            iconIv = (ImageView) parentView.findViewById(R.id.goods_image);
            bargainShareTv = (TextView) parentView.findViewById(R.id.bargain_share_tv);
            bargainBuyTv = (TextView) parentView.findViewById(R.id.bargain_buy_tv);

            bargainInfoTv = (TextView) parentView.findViewById(R.id.bargain_info_tv);
            bargainPriceTv = (TextView) parentView.findViewById(R.id.bargain_price_tv);
            bargainStatusTv = (TextView) parentView.findViewById(R.id.bargain_status_tv);

            itemLayout = (LinearLayout) parentView.findViewById(R.id.item_layout);

            // Listeners are attached once per holder and look up the bean from the view's current
            // tag, so they stay correct when the row is recycled for another position.
            bargainShareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    BargainBean bargainBean = (BargainBean) getItem(position);
                    BargainShareBean share = bargainBean.getShare();
                    // When the bean has no share data, tapping share does nothing.
                    if (null != share) {
                        DataSpeciallist d = new DataSpeciallist();
                        d.imgUrl = share.getImgUrl();
                        d.share_content = share.getShareContent();
                        d.share_title = share.getShareTitle();
                        d.activeUrl = share.getActivityUrl();
                        new ShareDialog(context, true, 0, share.getShareData(), null, d, 0, null);
                    }
                }
            });

            bargainBuyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyBargain(view);
                }
            });
        }
    }

    /**
     * "¥" is at index 0, so flag is 0 and only the sign is set to 8dp, followed by the bean's
     * price text.
     */
    private void setTextViewSpannabel(TextView textView, BargainBean historyInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("¥");
        builder.append(historyInfo.getPrice());
        int flag = builder.indexOf("¥");

        SpannableStringBuilder messageStyle = new SpannableStringBuilder(builder.toString());
        messageStyle.setSpan(new AbsoluteSizeSpan(8, true), 0, flag + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(messageStyle);
    }

    /**
     * Called on ticks where no bean was removed and notifyDataSet is true.
     */
    public interface NotifyDataSetChangedItem {
        void notifyDataItem();
    }

    /**
     * Called when a tick finds the list null or empty, once until beans appear again.
     */
    public interface BargainEmptyListener {
        void execute();
    }
}
