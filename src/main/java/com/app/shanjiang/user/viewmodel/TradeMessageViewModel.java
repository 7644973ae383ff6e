/*
 * Hosts a three-page pager for logistics, return and compensation messages and shows an unread
 * badge on each tab. Tab views, fragments, pager positions and TradeTypeTab ordinals share one
 * order, so indexes 0, 1 and 2 mean the same page everywhere. The constructor builds the pages,
 * selects the starting tab and then requests the counts from the server. Each update method
 * re-requests all three counts when a page reports that messages were read. The compensation page
 * loads lazily, at most once.
 */
package com.app.shanjiang.user.viewmodel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.TabAdapter;
import com.app.shanjiang.databinding.ActivityTradeMessageBinding;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.user.fragment.CompensateMessageFragment;
import com.app.shanjiang.user.fragment.LogisticsFragment;
import com.app.shanjiang.user.fragment.ReturnGoodsFragment;
import com.app.shanjiang.user.model.TradeMessageBean;
import com.app.shanjiang.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 交易信息: 物流 / 退货 / 赔付 三个消息页, 页签上显示各自的未读数
 */
public class TradeMessageViewModel extends BaseViewModel {

    /**
     * Ordinals double as pager positions: LOGISTICS 0, RETURN 1, COMPENSATE 2.
     */
    public enum TradeTypeTab {
        LOGISTICS, RETURN, COMPENSATE
    }

    private ActivityTradeMessageBinding binding;
    private Context mContext;
    private TextView[] tabViews;
    private CompensateMessageFragment compensateFragment;
    /**
     * True once the compensation page has been told to load, or when the screen opened on that
     * page; it prevents a second loadData.
     */
    private boolean compensateLoaded;

    public TradeMessageViewModel(ActivityTradeMessageBinding binding, FragmentManager fragmentManager, TradeTypeTab type) {
        this.binding = binding;
        this.mContext = binding.getRoot().getContext();
        // Must be built before initPageView, which reads it for titles and click handling.
        tabViews = new TextView[]{binding.logisticsTabTv, binding.returnTabTv, binding.compensateTabTv};
        initPageView(fragmentManager, type);
        loadMessageNumber();
    }

    private void initPageView(FragmentManager fragmentManager, TradeTypeTab type) {
        // Kept in a field so selectTab can trigger its deferred load.
        compensateFragment = new CompensateMessageFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LogisticsFragment());
        fragments.add(new ReturnGoodsFragment());
        fragments.add(compensateFragment);
        List<String> titles = new ArrayList<>();
        for (TextView tab : tabViews) {
            // Pager titles are taken from the tab views' own text, so they follow the layout.
            titles.add(tab.getText().toString());
        }
        binding.viewPager.setAdapter(new TabAdapter(fragmentManager, fragments, titles));
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // a fragment or loses its loaded state.
        binding.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.viewPager.setCurrentItem(position);
                }
            });
        }
        // 赔付消息由推送打开时, 赔付页自己加载
        compensateLoaded = type == TradeTypeTab.COMPENSATE;
        // A null type falls back to the first page; for example, null gives 0 and COMPENSATE gives
        // 2.
        int current = type == null ? 0 : type.ordinal();
        binding.viewPager.setCurrentItem(current);
        // The page listener is added only after setCurrentItem, so the starting tab is highlighted
        // by this direct call.
        selectTab(current);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        // Loads only when the compensation page is selected, has not loaded yet and its fragment
        // view exists. If the view is still null, the flag stays false and the next selection of
        // that page tries again. For example, a screen opened on logistics loads page 2 on the
        // first swipe to it and skips the load on later visits.
        if (position == TradeTypeTab.COMPENSATE.ordinal() && !compensateLoaded
                && compensateFragment.getView() != null) {
            compensateLoaded = true;
            compensateFragment.loadData();
        }
    }

    private void loadMessageNumber() {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=TradeMsgCount");
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(mContext, TradeMessageBean.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, Object response) {
                        // The cast matches the TradeMessageBean class given to the handler.
                        onNumberLoaded((TradeMessageBean) response);
                    }
                });
    }

    private void onNumberLoaded(TradeMessageBean bean) {
        // A missing or unsuccessful reply leaves the current badges as they are.
        if (bean == null || !bean.success()) {
            return;
        }
        showNumber(binding.logisticsNumberTv, bean.getOrderNumber());
        showNumber(binding.returnNumberTv, bean.getReturnNumber());
        showNumber(binding.compensateNumberTv, bean.getCompensateNumber());
    }

    private void showNumber(TextView numberTv, int number) {
        numberTv.setText(String.valueOf(number));
        // A count of zero or less hides the badge; 3 shows "3" and 0 hides it.
        numberTv.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 物流消息已读后刷新未读数
     */
    public void updateOrderNumer(boolean read) {
        if (read) {
            // false means nothing was read, so no request is made. true reloads all three counts,
            // not only the logistics one.
            loadMessageNumber();
        }
    }

    /**
     * 退货消息已读后刷新未读数
     */
    public void updateReturnNumer(boolean read) {
        if (read) {
            // Same rule as updateOrderNumer: a single request refreshes every badge.
            loadMessageNumber();
        }
    }

    /**
     * 赔付消息已读后刷新未读数
     */
    public void updateCompensateNumber(boolean read) {
        if (read) {
            // Same rule: a true flag refreshes all three badges with one request.
            loadMessageNumber();
        }
    }
}
