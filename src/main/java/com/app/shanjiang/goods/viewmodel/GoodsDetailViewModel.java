/*
 * Builds the collocation section of a goods detail screen for an already inflated activity. If the
 * detail has no collocation goods, the section and its separator are hidden. Otherwise a
 * horizontal list is filled through an adapter and sized to its children. A buy tap is passed to
 * the caller's callback, and an item tap opens another goods detail screen. All setup runs once,
 * from the constructor.
 */
package com.app.shanjiang.goods.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoodsDetail;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.goods.adapter.CollocationGoodAdapter;
import com.app.shanjiang.goods.model.CollocationGoodsDetailBean;
import com.app.shanjiang.main.UIHelper;
import com.app.shanjiang.view.HorizontalListView;
import com.app.shanjiang.viewmodel.BaseViewModel;

public class GoodsDetailViewModel extends BaseViewModel {

    private DataGoodsDetail goodsDetail;

    private Activity mActivity;

    /**
     * All four fields are assigned before initViewPage runs, because it reads goodsDetail at once
     * and its listeners read callback and mActivity later.
     */
    public GoodsDetailViewModel(DataGoodsDetail goodsDetail, OrderItem item, Activity activity, CollocationCallback callback) {
        this.item = item;
        this.mActivity = activity;
        this.goodsDetail = goodsDetail;
        this.callback = callback;
        initViewPage(activity);
    }

    private CollocationCallback callback;


    //引入搭配套餐
    private void initViewPage(Activity activity) {

        //搭配套餐
        if (goodsDetail.collocationGoods == null || goodsDetail.collocationGoods.isEmpty()) {
            // A null list and an empty list both end here, so neither the adapter nor either
            // listener is created.
            activity.findViewById(R.id.collocation_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.collocation_separate).setVisibility(View.GONE);
            return;
        }

        HorizontalListView collocationListView = (HorizontalListView) activity.findViewById(R.id.collocation_listview);
        CollocationGoodAdapter adapter = new CollocationGoodAdapter(activity, goodsDetail.collocationGoods);
        adapter.setBuyOnClickListener(new CollocationGoodAdapter.BuyOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The bean is read from the clicked view's tag, and a view without a tag is
                // ignored.
                CollocationGoodsDetailBean collocationGoodsBean = (CollocationGoodsDetailBean) v.getTag();
                if (collocationGoodsBean != null) {
                    callback.call(collocationGoodsBean, position);
                }
            }
        });
        collocationListView.setAdapter(adapter);
        // This runs after setAdapter, because the measured height depends on the items the adapter
        // supplies.
        UIHelper.setListViewHeightBasedOnChildren(collocationListView);


        collocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is looked up by position through the list's adapter, and its goods id
                // is passed under "GoodsDetailActivity_gsId" to a new GoodsDetailActivity.
                CollocationGoodsDetailBean bean = (CollocationGoodsDetailBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                    intent.putExtra("GoodsDetailActivity_gsId", bean.getGoodsId());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * The caller implements this to handle a buy tap on one collocation item, and it receives that
     * item's bean and list position.
     */
    public interface CollocationCallback {
        void call(CollocationGoodsDetailBean bean, int position);
    }

    private OrderItem item;
}
