/*
 * Drives a category goods-list screen. It reads query parameters from the launching intent, shows
 * a two-column grid through the base recycler view model, and loads the attribute filters before
 * the goods. The sort dropdown, stock toggle and filter dialog each change query fields and call
 * beginRefreshing, which sets the page back to 1 and starts the refresh layout.
 * refreshingGoodsData and loadMoreData send the request that replaces or extends the inherited
 * items list. A scroll listener slides the floating buttons and shows a position counter once the
 * grid is scrolled past item 12.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityClassifyGoodsBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.mall.adapter.MenuListAdapter;
import com.app.shanjiang.mall.dialog.GoodsFilterDialog;
import com.app.shanjiang.mall.model.AttributeTypeBean;
import com.app.shanjiang.mall.model.DropdownItemBean;
import com.app.shanjiang.mall.model.GoodsFilterBean;
import com.app.shanjiang.mall.model.GoodsSelectedAttributeBean;
import com.app.shanjiang.mall.model.MallGoodsInfoBean;
import com.app.shanjiang.mall.model.MallGoodsListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.BGASDJJRefreshViewHolder;
import com.app.shanjiang.ui.ThreadUtil;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter.LayoutManagers;

import org.apache.http.Header;

public class ClassifyGoodsViewModel extends BaseRecyclerViewModel<MallGoodsInfoBean> {

    private TextView gsTotalTextTv;
    private TextView gsIndexTextTv;
    private View likeBtn;
    private View listTopBtn;
    private View indexRelayBtn;

    /**
     * Page to request next. It is set to 1 on refresh and then to the server's next-page value.
     * loadMoreData only requests while it is positive, so a server value of 0 or less stops
     * paging.
     */
    private int nextPage = 1;
    private Context mContext;
    private String sex;
    private String catId;
    private String specialId;
    private String titleName;
    private ActivityClassifyGoodsBinding binding;
    private String[] shortSortTypes;
    private List<AttributeTypeBean> attributeDatas;
    private GoodsFilterDialog filterDialog;
    private String attrType;
    private String attrTypeId;
    private String minimumPrice;
    private String highestPrice;
    private String templateId;//模板项id
    /**
     * Id of the chosen sort item, which equals its index in sort_items because initDropdownTab
     * uses the loop index as the id. It is sent as sort_type.
     */
    private int sortType = 0;
    private ChooseBarBean chooseBarBean;
    private Animation dropdownIn;
    private Animation dropdownOut;
    private Animation dropdownMaskOut;
    /**
     * Whether the floating buttons are in their scrolled-past state. It stops the slide animations
     * from restarting on every onScrolled event.
     */
    private boolean itemLoad=false;
    /**
     * Total goods count from the last fresh first page, shown as the counter's denominator.
     * Load-more responses do not update it.
     */
    private int totals;
    /**
     * When true, catId or specialId is also sent as mall_template_id in loadMallGoodsData.
     */
    private boolean fromMallHome = false;

    /**
     * chooseBarBean must exist before initDropdownTab, because setDropdownTabText calls
     * setRecommend, which reads it. loadAttrTypeData runs last and starts the first request; the
     * goods list is only requested once the filters arrive.
     */
    public ClassifyGoodsViewModel(ActivityClassifyGoodsBinding binding, Intent intent) {
        super(R.layout.item_goods_info);
        this.binding = binding;
        mContext = binding.getRoot().getContext();
        sex = intent.getStringExtra("sex");
        catId = intent.getStringExtra("cat_id");
        specialId = intent.getStringExtra("special_id");
        templateId = intent.getStringExtra("template_id");
        fromMallHome = intent.getBooleanExtra("from_mall_home",false);
        titleName = intent.getStringExtra("title");
        chooseBarBean = new ChooseBarBean();
        this.binding.setBean(chooseBarBean);
        initViewPage(binding);
        setRefreshLayout();
        initDropdownTab();
        initFloatActionView();
        setEmptyTextHint();
        loadAttrTypeData();
    }

    private void initViewPage(ActivityClassifyGoodsBinding binding) {
        // Two columns, vertical, not reversed. GoodsScrollListener casts the layout manager to
        // GridLayoutManager, so this must stay a grid.
        super.setLayoutManager(LayoutManagers.grid(2, 1, false));
        binding.goodsRecycler.setHasFixedSize(true);
        binding.goodsRecycler.setItemAnimator(new NoAlphaItemAnimator());
        binding.goodsRecycler.addOnScrollListener(new GoodsScrollListener());
        binding.titleLayout.btnAction.setVisibility(View.VISIBLE);
        binding.titleLayout.btnAction.setImageResource(R.drawable.shop_search);
    }

    public void setRefreshLayout() {
        BGASDJJRefreshViewHolder viewHolder= new BGASDJJRefreshViewHolder(mContext, true);
        binding.goodslistRefreshLayout.setRefreshViewHolder(viewHolder);
        binding.goodslistRefreshLayout.setEnabled(true);;
    }

    private void initFloatActionView() {
        likeBtn = binding.floatAction.likeBtn;
        listTopBtn = binding.floatAction.listTopBtn;
        indexRelayBtn = binding.floatAction.gsGridviewIndexRelay;
        gsIndexTextTv = binding.floatAction.gsGridviewIndexText;
        gsTotalTextTv = binding.floatAction.gsGridviewTotalText;
    }

    /**
     * Pushes the floating buttons down from their resting spots. The like button moves by the top
     * of listTopAcion, and the top button and counter move two button-plus-margin steps further.
     * Example: top 100, height 40, margin 15 gives 100 for the like button and 100+(40+15)*2 = 210
     * for the other two.
     */
    private void startFobAction(){
        int iw = binding.floatAction.listTopAcion.getTop();
        int h=listTopBtn.getHeight();
        int dp15=getMarginBottom(listTopBtn);
        ViewHelper.setTranslationY(likeBtn, iw);
        ViewHelper.setTranslationY(listTopBtn, iw+(h+dp15)*2);
        ViewHelper.setTranslationY(indexRelayBtn, iw+(h+dp15)*2);
    }

    /**
     * 返回视图的margin，只取bottom
     * @param view
     * @return
     */
    private int getMarginBottom(View view){
        int bottom=0;
        ViewGroup.LayoutParams lp=view.getLayoutParams();
        if(lp instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)lp;
            bottom=p.bottomMargin;
        }
        return bottom;
    }
    //控制第一个按钮的显示与隐藏
    private void listNumber(boolean delete,View mIV){
        // With delete true the view animates back to its layout position (0). Otherwise it is
        // shifted by its own height plus bottom margin, e.g. 40+15 = 55 px, over 200 ms.
        int y=delete?0:mIV.getHeight()+getMarginBottom(mIV);
        ViewPropertyAnimator.animate(mIV).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(y);
    }

    //控制第一个按钮的显示与隐藏
    private void listNumber(boolean delete,View mIV,View relaxBtn){
        // Same as above, but the offset is taken from relaxBtn so the counter moves in step with
        // the top button.
        int y=delete?0:relaxBtn.getHeight()+getMarginBottom(relaxBtn);
        ViewPropertyAnimator.animate(mIV).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(y);
    }
    //控制第一个按钮的显示与隐藏
    private void myLike(boolean visib,View mIV,View top){
        // visib true returns the view to its layout position. False shifts it by the top button's
        // height plus margin.
        int y=visib?0:top.getHeight()+getMarginBottom(top);
        ViewPropertyAnimator.animate(mIV).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(y);
    }

    public String getTitleName() {
        return titleName;
    }

    private void initDropdownTab() {
        dropdownIn = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_in);
        dropdownOut = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_out);
        dropdownMaskOut = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_mask_out);
        List<DropdownItemBean> datas = new ArrayList<>();
        String[] sortItems = mContext.getResources().getStringArray(R.array.sort_items);
        shortSortTypes = mContext.getResources().getStringArray(R.array.sort_titles);
        DropdownItemBean menuData;
        // Each long sort label is paired with the short title at the same index, so sort_titles
        // needs at least as many entries as sort_items. Item 0 is marked chosen to match the
        // default sortType of 0.
        for (int i = 0; i < sortItems.length; i++) {
            menuData = new DropdownItemBean(i, sortItems[i], String.valueOf(i));
            menuData.setShortName(shortSortTypes[i]);
            if (i == 0) {
                menuData.setChoose(true);
            }
            datas.add(menuData);
        }
        // Through setRecommend this also inverts the recommend flag and starts a refresh. During
        // construction it turns recommend from true to false.
        setDropdownTabText(shortSortTypes[0]);
        binding.itemDataList.setAdapter(new MenuListAdapter(mContext, datas));
        // Starts with the list and mask hidden.
        reset();
        binding.itemDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The list is visible when an item is tapped, so this calls hide. The views
                // actually disappear when the mask-out animation ends and reset runs.
                setDropDownVisibiliy();
                DropdownItemBean item = (DropdownItemBean) parent.getAdapter().getItem(postion);
                if (item != null) {
                    sortType = item.getId();
                    setDropdownTabText(item.getShortName());
                    ((MenuListAdapter) parent.getAdapter()).setSelectPostion(postion);
                    beginRefreshing();
                }
            }
        });
        // hide only starts the out animations. Hiding the list and mask and clearing their
        // animations happens here, when the mask-out animation finishes.
        dropdownMaskOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Decides by the list's visibility. Because hide leaves the list VISIBLE until its animation
     * ends, a tap during the fade-out calls hide again.
     */
    public void setDropDownVisibiliy() {
        if (binding.itemDataList.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Sets the list and mask to GONE and drops any running animation, so a later show starts from
     * a still state.
     */
    void reset() {
        binding.chooseType.setChecked(true, true);
        binding.itemDataList.setVisibility(View.GONE);
        binding.mask.setVisibility(View.GONE);
        binding.itemDataList.clearAnimation();
        binding.mask.clearAnimation();
    }

    /**
     * The mask is shown at once, while the list slides in with dropdownIn.
     */
    public void show() {
        binding.chooseType.setChecked(true, false);
        binding.mask.clearAnimation();
        binding.mask.setVisibility(View.VISIBLE);
        binding.itemDataList.clearAnimation();
        binding.itemDataList.startAnimation(dropdownIn);
        binding.itemDataList.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (binding.itemDataList != null) {
            binding.itemDataList.clearAnimation();
            binding.itemDataList.startAnimation(dropdownOut);
            binding.mask.clearAnimation();
            binding.mask.startAnimation(dropdownMaskOut);
        }
    }

    private void setDropdownTabText(String selectedText) {
        binding.chooseType.setText(selectedText);
        binding.chooseType.setTextColor(R.color.main_text_color);
        setRecommend();
    }

    /**
     * Inverts the recommend flag held in chooseBarBean, which the layout binds to, and refreshes
     * from page 1.
     */
    public void setRecommend() {
        boolean recommend = !chooseBarBean.isRecommend();
        chooseBarBean.setRecommend(recommend);
        beginRefreshing();
    }

    /**
     * Closes an open sort list first. The inverted flag is sent as show_stock 1 or 0.
     */
    public void setShowStock() {
        if (binding.itemDataList.getVisibility() == View.VISIBLE) {
            hide();
        }
        chooseBarBean.setShowStock(!chooseBarBean.showStock);
        beginRefreshing();
    }

    private void setEmptyLayout(boolean show) {
        binding.emptyLayout.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setEmptyTextHint(){
        binding.emptyLayout.emptyView.setText(mContext.getString(R.string.goods_empty_hint));
    }

    /**
     * Only resets the page and starts the layout's refresh state. No request is sent here.
     */
    public void beginRefreshing() {
        nextPage = 1;
        binding.goodslistRefreshLayout.beginRefreshing();
    }

    /**
     * Also completes the loading view started in loadAttrTypeData.
     */
    public void endRefreshing() {
        binding.goodslistRefreshLayout.endRefreshing();
        binding.loading.loadingCompleted();
    }

    private void endLoadingMore() {
        binding.goodslistRefreshLayout.endLoadingMore();
    }

    /**
     * Does nothing until filter attributes have loaded. The dialog is built once from the
     * attributeDatas of that moment and reused afterwards.
     */
    public void showDialog(){
       if(attributeDatas == null || attributeDatas.isEmpty()){
           return;
       }
       if (binding.itemDataList.getVisibility() == View.VISIBLE) {
            hide();
        }
       if(filterDialog == null) {
           filterDialog = new GoodsFilterDialog(mContext, R.style.Dialog_Fliter, attributeDatas);
           filterDialog.setOnFinishClickListener(new GoodsFilterDialog.OnFinishClickListener() {

               @Override
               public void onFinishClick(GoodsSelectedAttributeBean attributeBean) {
                   // A non-null result copies the attribute type, value and price bounds. Null
                   // clears them all, so the prices are left out of the URL and the attribute
                   // parameters are sent empty.
                   if (attributeBean != null) {
                       attrType = attributeBean.getAttributeType();
                       attrTypeId = attributeBean.getAttributeNameValue();
                       minimumPrice = attributeBean.getMinimumPrice();
                       highestPrice = attributeBean.getHighestPrice();
                       chooseBarBean.setAttributeSelected(true);
                   } else {
                       chooseBarBean.setAttributeSelected(false);
                       minimumPrice = null;
                       highestPrice = null;
                       attrType = null;
                       attrTypeId = null;
                   }
                   beginRefreshing();
               }
           });
       }
       filterDialog.show();
    }

    @Override
    public void onItemClick(View view, int itemPosition, View itemView, MallGoodsInfoBean item) {
        // Null items are ignored. SINGLE_TOP reuses a detail screen already on top instead of
        // stacking another.
        if (item != null) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("GoodsDetailActivity_gsId", item.getGoodsId());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    public void refreshingGoodsData() {
        nextPage = 1;
        loadMallGoodsData(false);
    }

    /**
     * Returns whether a request was sent. It is false once the server has reported no further
     * page.
     */
    public boolean loadMoreData() {
        boolean loadMoreFalg = false;
        if (nextPage > 0) {
            loadMallGoodsData(true);
            loadMoreFalg = true;
        }
        return loadMoreFalg;
    }

    /**
     * Shows the loading view until endRefreshing. StringBuilder appends a null catId or sex as the
     * text "null".
     */
    private void loadAttrTypeData(){
        binding.loading.beginLoading();
        StringBuilder urlText = new StringBuilder(JsonRequest.HOST);
        urlText.append("m=Mall&a=MallTypeSelection");
        urlText.append("&cat_id=").append(catId);
        urlText.append("&sex=").append(sex);
        JsonRequest.get(mContext, urlText.toString(),
                new FilterResponseHandler(mContext, GoodsFilterBean.class));
    }

    /**
     * Example: catId "5", templateId "9", fromMallHome true gives
     * "&mall_template_id=5&tplItemId=9" before sex and cat_id. Prices are added only when
     * non-empty, while attr_type and attr_type_id are always sent, empty when null.
     */
    private void loadMallGoodsData(boolean nextPageFlag) {
        StringBuilder urlText = new StringBuilder(JsonRequest.HOST);
        urlText.append("m=Mall&a=MallGoodsList");
        if(!TextUtils.isEmpty(catId)&&fromMallHome){
            urlText.append("&mall_template_id=").append(catId);
            urlText.append("&tplItemId=").append(templateId);

        }
        if(!TextUtils.isEmpty(specialId)&&fromMallHome){
            urlText.append("&mall_template_id=").append(specialId);
        }
        urlText.append("&sex=").append(sex);
        urlText.append("&cat_id=").append(catId);
        if(!TextUtils.isEmpty(minimumPrice)){
            urlText.append("&minimum_price=").append(minimumPrice);
        }
        if(!TextUtils.isEmpty(highestPrice)){
            urlText.append("&highest_price=").append(highestPrice);
        }
        urlText.append("&sort_type=").append(sortType);
        urlText.append("&show_stock=").append(chooseBarBean.isShowStock() ? "1" : "0");
        urlText.append("&attr_type=").append(attrType==null?"":attrType);
        urlText.append("&attr_type_id=").append(attrTypeId==null?"":attrTypeId);
        urlText.append("&nowpage=").append(nextPage);
        JsonRequest.get(mContext, urlText.toString(),
                new GoodsListResponseHandler(mContext, MallGoodsListBean.class, nextPageFlag));
    }

    /**
     * On success it stores the attributes and requests the first goods page. A tap on the failure
     * view retries this request.
     */
    private class FilterResponseHandler extends FastJsonHttpResponseHandler {

        public FilterResponseHandler(Context context, Class<GoodsFilterBean> clazz) {
            super(context, clazz);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Object obj) {
            onFilterLoaded(statusCode, headers, (GoodsFilterBean) obj);
        }

        @Override
        public void onFailureClick() {
            loadAttrTypeData();
        }

        public void onFilterLoaded(int statusCode, Header[] headers, GoodsFilterBean bean) {
            // A null bean changes nothing, and an unsuccessful one only ends the refresh and
            // loading views.
            if (bean != null) {
                if (bean.success()) {
                    attributeDatas = bean.getAttributes();
                    loadMallGoodsData(false);
                } else {
                    endRefreshing();
                }
            }
        }
    }

    /**
     * loadMore, fixed at creation, decides whether the response is appended to the list or
     * replaces it.
     */
    private class GoodsListResponseHandler extends FastJsonHttpResponseHandler {

        private boolean loadMore;

        public GoodsListResponseHandler(Context context, Class<MallGoodsListBean> clazz,
                                        boolean loadMore) {
            super(context, clazz);
            this.loadMore = loadMore;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Object obj) {
            onGoodsListLoaded(statusCode, headers, (MallGoodsListBean) obj);
        }

        @Override
        public void onFailureClick() {
            // Retrying restarts from page 1, even after a failed load-more.
            beginRefreshing();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                throwable) {
            endRefreshing();
        }

        public void onGoodsListLoaded(int statusCode, Header[] headers, final MallGoodsListBean bean) {
            // Appends on the callback's own thread. A null or failed bean leaves nextPage as it
            // was, so the next load-more asks for the same page again.
            if (loadMore) {
                endLoadingMore();
                if (bean != null && bean.success()) {
                    nextPage = bean.getNextPage();
                    items.addAll(bean.getGoodsList());
                }
            } else {
                // The list is cleared before the bean is checked, so a null or unsuccessful
                // response leaves it empty without showing the empty layout.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        endRefreshing();
                        items.clear();
                        if (bean != null) {
                            if (bean.success()) {
                                final List<MallGoodsInfoBean> goodsList = bean.getGoodsList();
                                // nextPage is not updated on an empty result and stays at 1.
                                if (goodsList == null || goodsList.isEmpty()) {
                                    setEmptyLayout(true);
                                } else {
                                    setEmptyLayout(false);
                                    nextPage = bean.getNextPage();
                                    totals=bean.getTotals();
                                    items.addAll(goodsList);
                                    // Runs startFobAction 200 ms later, after the new items have
                                    // been added, on a Handler created inside the UI-thread
                                    // runnable.
                                    new Handler().postDelayed(new Runnable(){
                                        @Override
                                        public void run(){
                                            startFobAction();
                                        }
                                    },200);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private class GoodsScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the counter is replaced by the back-to-top button.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                indexRelayBtn.setVisibility(View.GONE);
                listTopBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            GridLayoutManager layoutManager=(GridLayoutManager)binding.goodsRecycler.getLayoutManager();
            // This holds the last visible position. Past index 12 the buttons slide in once, and
            // the counter updates on every scroll event.
            int firstitem=layoutManager.findLastVisibleItemPosition();
            if (firstitem>12){
                if(!itemLoad){
                    itemLoad=true;
                    myLike(true,likeBtn, listTopBtn);
                    listNumber(true, listTopBtn);
                    listNumber(true,indexRelayBtn,listTopBtn);
                }
                updateGoodsSpecialPostionValue(firstitem);
            }else {
                // Back at index 12 or lower, the buttons slide out once and the counter is hidden.
                if(itemLoad){
                    itemLoad=false;
                    myLike(false,likeBtn, listTopBtn);
                    listNumber(false, listTopBtn);
                    listNumber(false,indexRelayBtn,listTopBtn);
                    indexRelayBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Example: last visible index 20 with totals 300 shows 21 and 300. INVISIBLE keeps the top
     * button's space in the layout, so the offsets measured from it stay valid.
     */
    private void updateGoodsSpecialPostionValue(int firstitem) {

        gsIndexTextTv.setText(String.valueOf(firstitem+1));
        gsTotalTextTv.setText(String.valueOf(totals));
        indexRelayBtn.setVisibility(View.VISIBLE);
        listTopBtn.setVisibility(View.INVISIBLE);

    }

    /**
     * Holds the toggle states that the layout binds to through setBean. Each setter notifies the
     * binding with a fixed property id, so views bound to that getter read it again.
     */
    public class ChooseBarBean extends BaseObservable implements Serializable {
        /**
         * showStock starts true and is sent as 1 until toggled. recommend starts true but has
         * already been inverted once by the end of the constructor.
         */
        private boolean showStock = true;
        private boolean recommend = true;
        private boolean attributeSelected = false;

        @Bindable
        public boolean isRecommend() {
            return recommend;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
            notifyPropertyChanged(20);
        }

        @Bindable
        public boolean isShowStock() {
            return showStock;
        }

        public void setShowStock(boolean showStock) {
            this.showStock = showStock;
            notifyPropertyChanged(22);
        }

        @Bindable
        public boolean isAttributeSelected() {
            return attributeSelected;
        }

        public void setAttributeSelected(boolean attributeSelected) {
            this.attributeSelected = attributeSelected;
            notifyPropertyChanged(2);
        }
    }

}
