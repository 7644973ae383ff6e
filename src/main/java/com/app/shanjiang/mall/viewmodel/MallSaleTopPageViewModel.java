/*
 * Backs one page of the sale-top ranking. It fetches goods for a single category into a list and
 * shows an empty view when the server returns none. The constructor sets the empty hint and at
 * once requests the list for the MallCatTypeBean passed in. The response handler ends the loading
 * view, clears items, then either refills the list or marks it empty. Tapping an item opens its
 * goods detail screen.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentSaleTopBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.model.MallGoodsListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.List;

import org.apache.http.Header;

public class MallSaleTopPageViewModel extends BaseRecyclerViewModel<MallGoodsInfoBean> {

    private FragmentSaleTopBinding binding;
    private Context mContext;
    private String sex;
    private String catId;

    public MallSaleTopPageViewModel(FragmentSaleTopBinding binding, Intent intent, MallCatTypeBean catTypeBean) {
        super(R.layout.item_goods_sale_top);
        this.binding = binding;
        this.mContext = binding.getRoot().getContext();
        this.sex = intent.getStringExtra("sex");
        this.catId = intent.getStringExtra("cat_id");

        initPageView();
        // The request uses the category bean's id, not the cat_id intent extra read above.
        loadGoodsList(catTypeBean.getCatId());
    }

    private void initPageView() {
        setEmptyTextHint();
    }

    /**
     * Public, so a caller can reload. It starts the loading view and builds, for category 5 and
     * sex 1, HOST followed by m=Mall&a=GoodsSaleTop&cat_id=5&sex=1.
     */
    public void loadGoodsList(int cat_Id){
        beginRefreshing();
        StringBuilder url = new StringBuilder(JsonRequest.HOST);
        url.append("m=Mall&a=GoodsSaleTop");
        url.append("&cat_id=").append(cat_Id);
        url.append("&sex=").append(sex);
        JsonRequest.get(mContext, url.toString(), new SaleTopGoodsResponseHandler(mContext, MallGoodsListBean.class));
    }

    private class SaleTopGoodsResponseHandler extends FastJsonHttpResponseHandler<MallGoodsListBean> {

        public SaleTopGoodsResponseHandler(Context context, Class<MallGoodsListBean> resultType) {
            super(context, resultType);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, MallGoodsListBean result) {
            handleGoodsList(statusCode, headers, result);
        }

        public void handleGoodsList(int statusCode, Header[] headers, MallGoodsListBean result) {
            // Loading ends and items are cleared before the result is checked, so a null or
            // unsuccessful response leaves an empty list and does not change the empty view's
            // visibility.
            endRefreshing();
            items.clear();
            if (result != null && result.success()) {
                List<MallGoodsInfoBean> goodsList = result.getGoodsList();
                // A successful response with no goods shows the empty view; any goods hide it and
                // replace the previous list.
                if (goodsList == null || goodsList.isEmpty()) {
                    setEmptyLayout(true);
                } else {
                    setEmptyLayout(false);
                    items.addAll(goodsList);
                }
            }
        }
    }

    private void setEmptyLayout(boolean visible) {
        binding.emptyLayout.emptyView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void setEmptyTextHint(){
        binding.emptyLayout.emptyView.setText(mContext.getString(R.string.goods_empty_hint));
    }
    public void beginRefreshing(){
        binding.loading.beginLoading();
    }
    public void endRefreshing(){
        binding.loading.loadingCompleted();
    }

    @Override
    public void onItemClick(View view, int position, View target, MallGoodsInfoBean item) {
        if (item != null) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("GoodsDetailActivity_gsId", item.getGoodsId());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }
}
