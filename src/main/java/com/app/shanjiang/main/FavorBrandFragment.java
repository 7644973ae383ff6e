/*
 * Shows the user's followed brands and brand specials in a four-column grid, lets them unfollow
 * items, and drives the host activity's title-bar action buttons. On creation it requests the
 * favourites list; FavoriteBrandsHandler flattens the response through transformationData into one
 * list of brand, title and special rows and hands it to FavBrandsRecycleAdapter. Pull-to-refresh
 * repeats the request and replaces the adapter data. Delete mode is held in deleteData and toggled
 * by the base fragment hooks, and setActionVisible mirrors it onto the shared binding. Views are
 * nulled in onDestroy so that late network callbacks return early.
 */
package com.app.shanjiang.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.FavBrandsRecycleAdapter;
import com.app.shanjiang.adapter.FavBrandsRecycleAdapter.FavoriteType;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.main.frame.FavorBaseFragment;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.FavoriteBrandSpecailBean;
import com.app.shanjiang.model.FavoriteBrandsBean;
import com.app.shanjiang.model.FavoriteBrandsBean.BrandItemBean;
import com.app.shanjiang.model.FavoriteBrandsBean.SaleSpecialBean;
import com.app.shanjiang.model.ForegroundItemBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.BGASDJJRefreshViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registers itself for refresh events and for the adapter's delete, brand-click and special-click
 * callbacks.
 */
public class FavorBrandFragment extends FavorBaseFragment implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        FavBrandsRecycleAdapter.OnBrandViewItemClickListener,
        FavBrandsRecycleAdapter.OnDeleteItemListener, FavBrandsRecycleAdapter.OnSpecialViewItemClickListener {

    /**
     * Inflated once and kept across view recreation; onCreateView hands back this same instance.
     */
    private View view = null;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mRefreshLayout;
    private CustomClipLoading mLogingLayout;

    /**
     * True while the adapter is in delete mode; notifyDeleteStatusChange flips it, and
     * notifyTabSelectChange reads it to choose which title-bar button to show.
     */
    private boolean deleteData; //删除状态
    private FavBrandsRecycleAdapter favBrandAdapter;
    /**
     * Binding of the host activity, used to reach its title-bar buttons and to read the current
     * tab.
     */
    private ActivityFavorBinding parentBinding;

    public FavorBrandFragment(ActivityFavorBinding binding) {
        parentBinding = binding;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a reused view is detached from its old container
        // before it is returned for re-attachment.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.favorite_brands_layout, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadFavoriteBrandsData(false);
    }

    private void initView() {
        mLogingLayout = (CustomClipLoading) view.findViewById(R.id.loading);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.swipe_refresh_Layout);
        mRefreshLayout.setDelegate(this);
        // The refresh header for the pull-to-refresh gesture is built here;
        // onBGARefreshLayoutBeginRefreshing is the callback it triggers.
        BGASDJJRefreshViewHolder refreshViewHolder = new BGASDJJRefreshViewHolder(getActivity(), false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.brands_recyler);
        // Four columns; createBrandItemData pads brand rows to a multiple of this count.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh reloads with isRefreshing true, so the handler replaces existing
        // adapter data rather than ignoring it.
        loadFavoriteBrandsData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves load-more off; the whole list arrives in one request.
        return false;
    }

    /**
     * 设置关注操作按钮
     *
     * @param isEdit true编辑状态，false非编辑状态
     */
    private void setActionVisible(boolean isEdit) {
        // Edit mode shows the cancel text and hides the delete icon; normal mode does the reverse.
        // When the adapter has no data, whichever control would be shown is hidden as well.
        // favBrandAdapter is dereferenced, so it must exist before this runs.
        if (isEdit) {
            parentBinding.titleBarLayout.textAction.setVisibility(View.VISIBLE);
            parentBinding.titleBarLayout.textAction.setText(getString(R.string.cancel));
            parentBinding.titleBarLayout.btnAction.setVisibility(View.INVISIBLE);
            if (favBrandAdapter.getDatas() == null || favBrandAdapter.getDatas().isEmpty()) {
                parentBinding.titleBarLayout.textAction.setVisibility(View.INVISIBLE);
            }
        } else {
            parentBinding.titleBarLayout.btnAction.setVisibility(View.VISIBLE);
            parentBinding.titleBarLayout.btnAction.setImageResource(R.drawable.collection_del);
            parentBinding.titleBarLayout.textAction.setVisibility(View.INVISIBLE);
            if (favBrandAdapter.getDatas() == null || favBrandAdapter.getDatas().isEmpty()) {
                parentBinding.titleBarLayout.btnAction.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示删除专题的确认dialog
     */
    public void showDeleteDialog(final FavoriteBrandSpecailBean data) {
        // Only special rows reach this confirmation; brand rows are removed without asking.
        final Dialog dialog = new CustomDialog(getContext(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);
        txt_content.setText(getContext().getString(R.string.favorite_brand_delete_hint));
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) dialog.findViewById(R.id.btn_sure);
        dialog.show();
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消关注
                unFollow(data.getBrandId());
                // Title rows and special rows carry a SpecialType value, so an empty type removes
                // by brand id alone, while a set type also matches the type.
                if (TextUtils.isEmpty(data.getSpecialType())) {
                    favBrandAdapter.removeBrandSpecailData(data.getBrandId());
                } else {
                    favBrandAdapter.removeBrandSpecailData(data.getBrandId(), data.getSpecialType());
                }
                // Once no real rows are left, the backing list is cleared (dropping any leftover
                // title or padding rows) and the empty-state layout is shown.
                if (favBrandAdapter.isDataEmpty()) {
                    favBrandAdapter.getDatas().clear();
                    favBrandAdapter.notifyDataSetChanged();
                    view.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDeleteItemClick(final FavoriteBrandSpecailBean brandSpecailBean, int position) {
        // Specials go through the dialog, and their removal waits for the user to press confirm.
        // Every other row type is unfollowed and removed at once.
        if (FavoriteType.SPECIAL.getValue() == brandSpecailBean.getViewType()) {//专题删除时需要弹框确认
            showDeleteDialog(brandSpecailBean);
        } else {
            if (null != favBrandAdapter) {
                //取消关注
                unFollow(brandSpecailBean.getBrandId());
                favBrandAdapter.removeData(brandSpecailBean);
                if (null == favBrandAdapter.getDatas() || favBrandAdapter.getDatas().isEmpty()) {
                    view.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs straight away, so for specials the title-bar buttons are set before the user has
        // answered the dialog.
        notifyTabSelectChange();
    }

    @Override
    public void onBrandItemClick(View brandView, FavoriteBrandSpecailBean brandSpecialBean) {
        // Rows without a brand id, such as the blank grid padding rows, do nothing when tapped.
        if (brandSpecialBean != null && brandSpecialBean.getBrandId() != null) {
            Intent gotoIntent = new Intent(getActivity(), SpecialGoodsActivity.class);
            gotoIntent.putExtra("fromType", "聚赞");
            gotoIntent.putExtra("SpecialGoodsActivity_isBrand", true);
            gotoIntent.putExtra("isDown", brandSpecialBean.isDown());
            gotoIntent.putExtra("SpecialGoodsActivity_gsId", brandSpecialBean.getBrandId());
            gotoIntent.putExtra("SpecialGoodsActivity_title", brandSpecialBean.getBrandName());
            gotoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(gotoIntent);
        }
    }

    @Override
    public void onSpecialItemClick(View specialView, FavoriteBrandSpecailBean brandSpecialBean) {
        // Special rows open the same goods screen, but keyed by special id and without the brand
        // flag.
        if (brandSpecialBean != null) {
            Intent gotoIntent = new Intent(getActivity(), SpecialGoodsActivity.class);
            gotoIntent.putExtra("SpecialGoodsActivity_gsId", brandSpecialBean.getSpecialId());
            gotoIntent.putExtra("fromType", "专题");
            gotoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(gotoIntent);
        }
    }

    /**
     * 取消关注品牌
     */
    private void unFollow(String brandId) {
        // Sends the cancel request for one brand with flag=1. The callback does nothing with the
        // result, so callers change the local list without waiting for the server.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(JsonRequest.HOST);
        strBuffer.append("m=brand&a=cancel");
        strBuffer.append("&brand_id=").append(brandId);
        strBuffer.append("&flag=1");
        JsonRequest.get(getActivity(), strBuffer.toString(), new FastJsonHttpResponseHandler(getActivity(), BaseBean.class) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, Object result) {
                onCancelResponse(arg0, arg1, (BaseBean) result);
            }

            public void onCancelResponse(int arg0, Header[] arg1, BaseBean bean) {

            }

        });
    }

    /**
     * 加载关注品牌数据
     */
    private void loadFavoriteBrandsData(boolean isRefreshing) {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(JsonRequest.HOST).append("m=Favorites&a=favBrands");
        // Both branches send the same request; only the initial load passes the loading view to
        // the handler.
        if (isRefreshing) {
            //刷新数据
            JsonRequest.get(getActivity(), strBuffer.toString(),
                    new FavoriteBrandsHandler(getActivity(), FavoriteBrandsBean.class, isRefreshing));
        } else {
            //第一次加载显示loading
            JsonRequest.get(getActivity(), strBuffer.toString(),
                    new FavoriteBrandsHandler(getActivity(), FavoriteBrandsBean.class, isRefreshing, mLogingLayout));
        }
    }

    /**
     * 加载关注品牌数据回调
     */
    private class FavoriteBrandsHandler extends FastJsonHttpResponseHandler {
        /**
         * Decides whether fresh data replaces an existing adapter's list; see
         * handleBrandsResponse.
         */
        public boolean refreshing = false;

        public FavoriteBrandsHandler(Context context, Class<FavoriteBrandsBean> clazz, boolean isRefreshing) {
            super(context, clazz);
            this.refreshing = isRefreshing;
        }

        public FavoriteBrandsHandler(Context context, Class<FavoriteBrandsBean> clazz, boolean isRefreshing, View view) {
            super(context, clazz, view);
            this.refreshing = isRefreshing;
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, Object result) {
            handleBrandsResponse(arg0, arg1, (FavoriteBrandsBean) result);
        }

        public void handleBrandsResponse(int arg0, Header[] arg1, FavoriteBrandsBean response) {
            // After onDestroy nulls the views, a response that arrives late is dropped here.
            if (mRefreshLayout == null) {
                return;
            }

            // A null response changes nothing, not even the refresh indicator. A response that is
            // not successful skips the data handling but still ends refreshing.
            if (null != response) {
                if (response.success()) {
                    List<FavoriteBrandSpecailBean> datas = transformationData(response);
                    // Empty data swaps the grid for the no-data layout. Non-empty data restores
                    // the grid only if an earlier empty result had hidden it.
                    if (datas.isEmpty()) {//没有数据显示
                        view.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        if (mRefreshLayout.getVisibility() == View.GONE) {
                            view.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // The first successful response creates the adapter, wires the listeners and
                    // closes the loading view.
                    if (favBrandAdapter == null) {
                        favBrandAdapter = new FavBrandsRecycleAdapter(getActivity(), datas);
                        mRecyclerView.setAdapter(favBrandAdapter);
                        favBrandAdapter.setOnDeleteItemListener(FavorBrandFragment.this);
                        favBrandAdapter.setOnBrandItemClickListener(FavorBrandFragment.this);
                        favBrandAdapter.setOnSpecialItemClickListener(FavorBrandFragment.this);
                        mLogingLayout.loadingCompleted();
                    } else {
                        // When an adapter already exists, a non-refresh load (the retry from
                        // onFailureClick) keeps the current list and discards the new one.
                        if (refreshing) {
                            favBrandAdapter.setDatas(datas);
                        }
                    }
                    // The title-bar buttons are recalculated only when tab index 1 is the current
                    // tab.
                    if (parentBinding.favorTabLayout.getCurrentTab() == 1) {
                        //判断是否需要显示删除按钮
                        notifyTabSelectChange();
                    }
                }
                mRefreshLayout.endRefreshing();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String responseString, Throwable throwable) {
            // After the base failure handling, both the pull-to-refresh indicator and the loading
            // view are closed.
            super.onFailure(arg0, arg1, responseString, throwable);
            if (mRefreshLayout == null) {
                return;
            }
            mRefreshLayout.endRefreshing();
            mLogingLayout.loadingCompleted();
        }

        @Override
        public void onFailureClick() {
            // Retries as an initial load, which passes the loading view again.
            loadFavoriteBrandsData(false);
        }
    }

    @Override
    public void notifyDeleteStatusChange() {
        // Does nothing before the first load has created the adapter, so deleteData cannot change
        // while the list is absent.
        if (favBrandAdapter != null) {
            if (deleteData) {
                favBrandAdapter.setDelete(false);
                setActionVisible(false);
                deleteData = false;
            } else {
                favBrandAdapter.setDelete(true);
                setActionVisible(true);
                deleteData = true;
            }
        }
    }

    @Override
    public void notifyTabSelectChange() {
        // Reapplies the title-bar buttons for the current delete mode, for example after the list
        // changes size.
        if (deleteData) {
            setActionVisible(true);
        } else {
            setActionVisible(false);
        }
    }

    /**
     * 判断关注列表是否只有品牌
     */
    private boolean isOnlyBrandData(FavoriteBrandsBean data) {
        // True only when brands exist and neither sale nor preheat specials do. A null or empty
        // brand list returns false at once. For preheat, only the first group's specials are
        // checked.
        List<BrandItemBean> brands = data.getBrands();
        if (brands == null || brands.isEmpty()) {
            return false;
        }
        SaleSpecialBean saleSpecial = data.getSaleSpecial();
        List<ForegroundItemBean> saleData = saleSpecial == null ? null : saleSpecial.getSpecials();
        if (null != saleData && !saleData.isEmpty()) {
            return false;
        }
        List<SaleSpecialBean> preHotData = data.getPreheatSpecial();
        if (preHotData != null && !preHotData.isEmpty()) {
            List<ForegroundItemBean> preList = preHotData.get(0).getSpecials();
            return preList == null || preList.isEmpty();
        }
        return true;
    }

    /**
     * 转化品牌专题数据
     */
    private List<FavoriteBrandSpecailBean> transformationData(FavoriteBrandsBean data) {
        // The result order is fixed: brand rows padded to full grid rows, an optional bare title
        // row, the sale section, then each preheat group in order.
        List<FavoriteBrandSpecailBean> brandSpecailBeans = new ArrayList<>(0);
        //添加品牌数据
        createBrandItemData(brandSpecailBeans, data.getBrands());
        //处理只有品牌的情况
        if (isOnlyBrandData(data)) {
            // This title row has no text, icon or special type, and it is appended directly after
            // the brand rows.
            FavoriteBrandSpecailBean titleData = new FavoriteBrandSpecailBean();
            titleData.setViewType(FavoriteType.TITLE.getValue());
            brandSpecailBeans.add(titleData);
        }
        SaleSpecialBean saleData = data.getSaleSpecial();
        if (null != saleData) {
            //添加热卖专题数据
            createSpecailItemData(brandSpecailBeans, saleData, true);
        }
        //添加预热专题数据
        List<SaleSpecialBean> preHotData = data.getPreheatSpecial();
        if (null != preHotData && !preHotData.isEmpty()) {
            for (SaleSpecialBean saleSpecialBean : preHotData) {
                createSpecailItemData(brandSpecailBeans, saleSpecialBean, false);
            }
        }
        return brandSpecailBeans;
    }

    /**
     * 创建品牌数据
     */
    private void createBrandItemData(List<FavoriteBrandSpecailBean> list,
                                     List<BrandItemBean> brandDatas) {
        // A null or empty brand list adds nothing, padding included.
        if (brandDatas != null && !brandDatas.isEmpty()) {

            for (BrandItemBean brandItemBean : brandDatas) {
                FavoriteBrandSpecailBean brandData = new FavoriteBrandSpecailBean();
                brandData.setViewType(FavoriteType.BRAND.getValue());
                brandData.setBrandId(brandItemBean.getBrandId());
                brandData.setBrandName(brandItemBean.getBrandName());
                brandData.setImageUrl(brandItemBean.getImgUrl());
                brandData.setDown(brandItemBean.isDown());
                list.add(brandData);
            }

            // 用空品牌项补齐到4列网格的整行
            int originSize = brandDatas.size();
            // Rounds the count up to a whole grid row. For example, 5 brands give ceil(1.25) * 4 =
            // 8, so 3 blank rows are added; 8 brands give 8, so none are added.
            double targetSize = Math.ceil(originSize / 4f) * 4;

            int fuzValue = (int) targetSize - originSize;
            for (int i = 0; i < fuzValue; i++) {
                // Padding rows are BRAND type but carry no id, so onBrandItemClick ignores them.
                FavoriteBrandSpecailBean brandData = new FavoriteBrandSpecailBean();
                brandData.setViewType(FavoriteType.BRAND.getValue());
                list.add(brandData);
            }
        }
    }

    /**
     * 创建专题数据
     *
     * @param isSale       true热卖，false预热
     */
    private void createSpecailItemData(List<FavoriteBrandSpecailBean> list,
                                       SaleSpecialBean specialDatas, boolean isSale) {
        List<ForegroundItemBean> saleTitleData = specialDatas.getSpecials();
        // A group with a null or empty specials list adds no rows at all, not even its title.
        if (saleTitleData != null && !saleTitleData.isEmpty()) {
            //标题部分
            FavoriteBrandSpecailBean saleTitle = new FavoriteBrandSpecailBean();
            saleTitle.setTitleIcon(specialDatas.getIcon());
            saleTitle.setFavTitle(specialDatas.getTitle());
            saleTitle.setViewType(FavoriteType.TITLE.getValue());
            if (isSale) {
                saleTitle.setSpecialType(SpecialType.SALE.getValue());
            } else {
                saleTitle.setSpecialType(SpecialType.PRE_SALE.getValue());
            }

            list.add(saleTitle);
            // count runs from 1, so only the final special in the group, where count equals
            // dataSize, is flagged as the last position. With 3 specials, the third one gets the
            // flag.
            int count = 1;
            int dataSize = saleTitleData.size();
            for (ForegroundItemBean foreItemBean : saleTitleData) {
                FavoriteBrandSpecailBean saleItem = new FavoriteBrandSpecailBean();
                saleItem.setViewType(FavoriteType.SPECIAL.getValue());
                if (dataSize == count) {
                    saleItem.setLastPosition(true);
                }
                count++;
                if (isSale) {
                    saleItem.setSpecialType(SpecialType.SALE.getValue());
                } else {
                    saleItem.setSpecialType(SpecialType.PRE_SALE.getValue());
                }
                saleItem.setSpecialId(foreItemBean.getSpecialId());
                saleItem.setBrandId(foreItemBean.getBrandId());
                saleItem.setFlashDown(foreItemBean.getFlashDown());
                saleItem.setImageUrl(foreItemBean.getImgUrl());
                saleItem.setSaleTime(foreItemBean.getSaleTime());
                saleItem.setSalePoint(foreItemBean.getSalePoint());
                saleItem.setWh(foreItemBean.getWh());
                saleItem.setCornerIcon(foreItemBean.getCornerIcon());
                saleItem.setTitle(foreItemBean.getTitle());
                list.add(saleItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these is what makes the handler's mRefreshLayout null check skip responses that
        // come back after destruction.
        mRecyclerView = null;
        mRefreshLayout = null;
        mLogingLayout = null;
    }

    /**
     * The value is written into the specialType of title and special rows; showDeleteDialog checks
     * it to choose how the adapter removes a row.
     */
    public enum SpecialType {
        SALE("sale"), PRE_SALE("pre_sale");
        private String value;

        SpecialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
