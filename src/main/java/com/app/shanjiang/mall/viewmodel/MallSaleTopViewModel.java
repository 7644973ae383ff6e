/*
 * Controls the sale-top ranking screen. It requests the category list, then builds one
 * MallSaleTopFragment page per category in a view pager with a tab strip, plus a dropdown grid of
 * the same categories behind a mask. Tabs, pages and grid come from one list in one order, so a
 * grid position doubles as a pager index, which onCatTypeItemClick relies on. The dropdown is
 * toggled by its visibility; hiding starts a mask fade-out whose end listener calls reset to take
 * the mask down.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.TabAdapter;
import com.app.shanjiang.databinding.ActivityMallSaleTopBinding;
import com.app.shanjiang.mall.adapter.HotCatAdapter;
import com.app.shanjiang.mall.fragment.MallSaleTopFragment;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallCatTypeListBean;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.model.MallGoodsListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.viewmodel.BaseViewModel;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

public class MallSaleTopViewModel extends BaseViewModel {

    private int totals;

    private ActivityMallSaleTopBinding binding;

    private Context mContext;

    /**
     * Grid position of the chosen category and the pager index it maps to; it starts at 0, so the
     * first category is checked when the grid is built.
     */
    private int selectedPosition = 0;

    private Animation dropdownMaskOut;

    private FragmentManager fragmentManager;
    private String sex;
    private String catId;

    public MallSaleTopViewModel(ActivityMallSaleTopBinding binding, Intent intent, FragmentManager fragmentManager) {
        this.binding = binding;
        this.mContext = binding.getRoot().getContext();
        this.fragmentManager = fragmentManager;
        this.sex = intent.getStringExtra("sex");
        this.catId = intent.getStringExtra("cat_id");

        // Loaded once and reused by every hide; its end callback finishes hiding the mask through
        // reset.
        this.dropdownMaskOut = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_mask_out);
        this.dropdownMaskOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                reset();
            }
        });
        initPageView(binding);
        loadCatType();
    }

    private void initPageView(ActivityMallSaleTopBinding binding) {
        binding.titleLayout.btnAction.setVisibility(View.VISIBLE);
        binding.titleLayout.btnAction.setImageResource(R.drawable.shop_search);
    }

    /**
     * beginRefreshing and endRefreshing are empty, so this request drives no loading view. It
     * sends both the sex and cat_id intent extras.
     */
    private void loadCatType(){
        beginRefreshing();
        StringBuilder url = new StringBuilder(JsonRequest.HOST);
        url.append("m=Mall&a=SaleTopCatType");
        url.append("&sex=").append(sex);
        url.append("&cat_id=").append(catId);
        JsonRequest.get(mContext, url.toString(), new CatTypeResponseHandler(mContext,MallCatTypeListBean.class));
    }

    private void loadGoodsList(int cat_Id){
        StringBuilder url = new StringBuilder(JsonRequest.HOST);
        url.append("m=Mall&a=GoodsSaleTop");
        url.append("&cat_id=").append(cat_Id);
        url.append("&sex=").append(sex);
        JsonRequest.get(mContext, url.toString(), new GoodsTotalsResponseHandler(mContext, MallGoodsListBean.class));
    }

    private class GoodsTotalsResponseHandler extends FastJsonHttpResponseHandler<MallGoodsListBean> {

        public GoodsTotalsResponseHandler(Context context, Class<MallGoodsListBean> resultType) {
            super(context, resultType);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, MallGoodsListBean result) {
            handleTotals(statusCode, headers, result);
        }

        public void handleTotals(int statusCode, Header[] headers, MallGoodsListBean result) {
            endRefreshing();
            if (result != null && result.success()) {
                List<MallGoodsInfoBean> goodsList = result.getGoodsList();
                if (goodsList!=null && !goodsList.isEmpty()){
                    totals = result.getTotals();
                }
            }
        }
    }

    private class CatTypeResponseHandler extends FastJsonHttpResponseHandler<MallCatTypeListBean> {

        public CatTypeResponseHandler(Context context, Class<MallCatTypeListBean> resultType) {
            super(context, resultType);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, MallCatTypeListBean result) {
            handleCatTypeList(statusCode, headers, result);
        }

        public void handleCatTypeList(int statusCode, Header[] headers, MallCatTypeListBean result) {
            // A null, unsuccessful or empty result leaves the pager without an adapter and the
            // grid unset.
            if (result != null && result.success()) {
                List<MallCatTypeBean> catTypes = result.getCatTypes();
                if(catTypes!=null && !catTypes.isEmpty()){
                    initDropdownTab(catTypes);
                    List<Fragment> fragments = new ArrayList<Fragment>();
                    List<String> catNames = new ArrayList<String>(catTypes.size());
                    // Names and fragments are filled in one pass, so the title of tab i always
                    // matches page i.
                    for (MallCatTypeBean catTypeBean : catTypes){
                        catNames.add(catTypeBean.getCatName());
                        fragments.add(new MallSaleTopFragment(catTypeBean));
                    }
                    TabAdapter adapter = new TabAdapter(fragmentManager, fragments, catNames);
                    binding.viewPager.setAdapter(adapter);
                    // The tab strip is attached only after the pager has its adapter.
                    binding.catTabLayout.setViewPager(binding.viewPager);
                }
            }
        }

        @Override
        public void onFailureClick() {
            loadCatType();
        }
    }

    public void beginRefreshing(){
    }

    public void endRefreshing(){
    }

    private void initDropdownTab(List<MallCatTypeBean> catTypes){
        // Single choice mode lets setItemChecked below mark exactly one category.
        binding.cartFlowlayout.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        binding.cartFlowlayout.setAdapter(new HotCatAdapter(mContext, catTypes) {
            @Override
            public GridView getGridView() {
                return binding.cartFlowlayout;
            }
        });
        //为了让类别默认选中第一个,需要下面这行
        binding.cartFlowlayout.setItemChecked(selectedPosition, true);
    }

    /**
     * Records the tapped position, redraws the grid so the check moves, toggles the dropdown if
     * asked, then shows the matching page. For example, pos 2 with isHideMask true while the
     * dropdown is open calls hide and moves the pager to page 2.
     */
    public void onCatTypeItemClick(HotCatAdapter ctAdapter, int pos, boolean isHideMask){
        selectedPosition = pos;
        ctAdapter.notifyDataSetChanged();
        if (isHideMask) {
            setCartPupwindowVisibiliy();
        }
        binding.viewPager.setCurrentItem(selectedPosition);
    }

    private MallCatTypeBean getSelectedCartEntity(Set<Integer> selectPosSet, TagFlowLayout cartFlowlayout) {
        MallCatTypeBean cartItem = null;
        if (selectPosSet != null && !selectPosSet.isEmpty()) {
            TagAdapter<MallCatTypeBean> adapter = (TagAdapter<MallCatTypeBean>) cartFlowlayout.getAdapter();
            for (Iterator<Integer> it = selectPosSet.iterator(); it.hasNext(); ) {
                int pos = it.next();
                cartItem = adapter.getItem(pos);
                break;
            }
        }
        return cartItem;
    }

    /**
     * Toggles on pupCartLayout's current visibility: VISIBLE leads to hide, and GONE or INVISIBLE
     * leads to show.
     */
    public void setCartPupwindowVisibiliy(){
        if (binding.pupCartLayout.getVisibility() == View.VISIBLE){
            hide();
        } else {
            show();
        }
    }

    /**
     * Called when the mask-out animation ends; hides both views and clears the finished animation
     * from the mask.
     */
    void reset() {
        binding.pupCartLayout.setVisibility(View.GONE);
        binding.mask.setVisibility(View.GONE);
        binding.mask.clearAnimation();
    }

    /**
     * Shows the mask and dropdown at once with no animation, after clearing any animation left on
     * the mask.
     */
    public void show(){
        binding.mask.clearAnimation();
        binding.mask.setVisibility(View.VISIBLE);
        binding.pupCartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dropdown disappears at once, while the mask stays visible during the fade; reset hides
     * the mask when the animation ends.
     */
    public void hide(){
        binding.mask.clearAnimation();
        binding.mask.startAnimation(dropdownMaskOut);
        binding.pupCartLayout.setVisibility(View.GONE);
    }
}
