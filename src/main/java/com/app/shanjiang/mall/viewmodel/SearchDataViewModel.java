/*
 * Runs a search results screen through ActivityHistorySearchBinding. A keyword search first
 * requests the filter attributes, and only that response handler then requests the first page of a
 * two-column grid of goods or specials. The sort dropdown, the stock toggle and the filter dialog
 * each change shared fields (sortType, chooseBarBean, attrType, attrTypeId and the two price
 * bounds). Each then resets nextPage to 1 and starts the refresh layout, while
 * loadGoodsOrSpecialItem builds every goods request from those fields. Floating buttons slide in
 * and out as the grid scrolls past its thirteenth item.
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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.databinding.ActivityHistorySearchBinding;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.mall.adapter.MenuListAdapter;
import com.app.shanjiang.mall.dialog.GoodsFilterDialog;
import com.app.shanjiang.mall.model.AttributeTypeBean;
import com.app.shanjiang.mall.model.DropdownItemBean;
import com.app.shanjiang.mall.model.GoodsFilterBean;
import com.app.shanjiang.mall.model.GoodsSelectedAttributeBean;
import com.app.shanjiang.model.SearchSpecialGoodsBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.ui.BGASDJJRefreshViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as both item-click listener of SearchSpecialGoodsAdapter; setGoodsSpecailApdater registers
 * this instance on the adapter it creates.
 */
public class SearchDataViewModel implements SearchSpecialGoodsAdapter.OnGoodsViewItemClickListener, SearchSpecialGoodsAdapter.OnSpecialViewItemClickListener {

    private Context mContext;
    private BGARefreshLayout loadMoreLayout;
    private RecyclerView goodsSpecailRecycler;
    private TextView gsIndexTextTv;
    private TextView gsTotalTextTv;
    private GoodsFilterDialog filterDialog;
    /**
     * Total result count from the latest goods response, shown as the denominator of the floating
     * index badge.
     */
    private int totals;
    private String keyword;
    /**
     * Filled only by a FilterResponseHandler response whose success() is true; showDialog does
     * nothing while this is null or empty.
     */
    private List<AttributeTypeBean> attributeDatas;//过滤地主数据
    /**
     * These four filter fields are set together by the filter dialog's finish callback and cleared
     * together when it returns no selection.
     */
    private String attrType;//过滤参数类型
    private String attrTypeId;//过滤参数类型值
    private String minimumPrice;//最低价格
    private String highestPrice;//最高价格
    private CustomClipLoading mLogingLayout;
    /**
     * Short tab titles, matched by index to the full sort_items entries; the loop in
     * initDropdownTab expects at least as many titles as items.
     */
    private String[] shortSortTypes;
    /**
     * Read from the intent's "sex" extra and appended to both request URLs as is; a missing extra
     * is appended as the text "null".
     */
    private String sex;

    private View likeBtn;
    private View listTopBtn;
    private View indexRelayBtn;
    private ChooseBarBean chooseBarBean;
    private ActivityHistorySearchBinding binding;
    private SearchSpecialGoodsAdapter mAdapter;
    /**
     * True while the floating buttons are shown, so that the slide animations run only when the
     * scroll position crosses the threshold, not on every scroll event.
     */
    private boolean itemLoad = false;
    /**
     * Index of the chosen dropdown entry, which is also the DropdownItemBean id, sent as
     * sort_type.
     */
    private int sortType = 0;//排序类型
    /**
     * Page number for the next goods request: 1 for a fresh load, the server's next_page after
     * each response, and 0 once no further page exists.
     */
    private int nextPage = 1;//当前页（首页为默认页）
    private Animation dropdownIn;//下拉动画
    private Animation dropdownOut;//收回动画
    private Animation dropdownMaskOut;//遮罩收回动画

    /**
     * chooseBarBean must exist before initView, because initDropdownTab reaches setRecommend
     * through setDropdownTabText and reads and writes that bean.
     */
    public SearchDataViewModel(ActivityHistorySearchBinding binding,Intent intent) {
        this.binding = binding;
        mContext = binding.getRoot().getContext();
        sex = intent.getStringExtra("sex");
        chooseBarBean = new ChooseBarBean();
        binding.dataLayout.setBean(chooseBarBean);
        initView();
    }

    private void initView() {
        mLogingLayout = binding.dataLayout.loading;
        goodsSpecailRecycler = binding.dataLayout.goodsSpecailRecycler;
        goodsSpecailRecycler.setHasFixedSize(true);
        goodsSpecailRecycler.setItemAnimator(new NoAlphaItemAnimator());
        goodsSpecailRecycler.addOnScrollListener(new GoodsScrollListener());
        loadMoreLayout = binding.dataLayout.goodsSpecialLayout;
        // Two columns; GoodsScrollListener casts the layout manager back to GridLayoutManager, so
        // this must stay a grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        goodsSpecailRecycler.setLayoutManager(layoutManager);

        loadMoreLayout.setIsShowLoadingMoreView(true);
        BGASDJJRefreshViewHolder bgarefreshViewHolder = new BGASDJJRefreshViewHolder(mContext, true);
        loadMoreLayout.setRefreshViewHolder(bgarefreshViewHolder);
        loadMoreLayout.setEnabled(true);
        initDropdownTab();
        initFloatActionView();
    }

    private void initFloatActionView() {
        likeBtn = binding.dataLayout.floatLayout.likeBtn;
        listTopBtn = binding.dataLayout.floatLayout.listTopBtn;
        indexRelayBtn = binding.dataLayout.floatLayout.gsGridviewIndexRelay;
        gsIndexTextTv = binding.dataLayout.floatLayout.gsGridviewIndexText;
        gsTotalTextTv = binding.dataLayout.floatLayout.gsGridviewTotalText;
    }

    /**
     * Returns true when a page request was started, and false once nextPage is 0, after appending
     * the "no more" footer.
     */
    public boolean loadMoreData() {
        if (nextPage > 0){
            loadGoodsOrSpecialItem();
            return true;
        }
        loadMoreEndFooter();
        return false;
    }

    /**
     * Expects the adapter from an earlier goods response; the footer is added under the key 101
     * and the inserted position is the new item count.
     */
    private void loadMoreEndFooter() {
        View view = View.inflate(mContext, R.layout.refresh_footer, null);
        view.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        mAdapter.addFooterView(101, view);
        mAdapter.notifyItemInserted(mAdapter.getItemCount());
    }

    /**
     * Filter attributes are fetched first; the goods request goes out only from
     * FilterResponseHandler, so the dialog data and the list belong to the same keyword.
     */
    public void actionSearch(String keyword) {
        this.keyword = keyword;
        resetLoadData();
        loadAttrTypeData();
    }

    /**
     * Unlike actionSearch, this keeps the existing filter attributes and requests the goods list
     * directly.
     */
    public void refreshingData() {
        resetLoadData();
        loadGoodsOrSpecialItem();
    }

    /**
     * Clears the adapter without discarding it, so the next response appends into the emptied
     * adapter instead of building a new one. It then switches from the guess list and coordinator
     * layout to the results area.
     */
    private void resetLoadData() {
        nextPage = 1;
        if (mAdapter != null) {
            mAdapter.clearDatas();
            mAdapter.clearFooterView();
            mAdapter.notifyDataSetChanged();
        }

        binding.guessKeyRecycler.setVisibility(View.GONE);
        binding.dataLayout.goodspecialLayout.setVisibility(View.VISIBLE);
        showNoDataLayoutView(false);
        showCoordLayoutView(false);
        showRecyclerView(true);
    }

    private void loadAttrTypeData() {
        binding.dataLayout.loading.beginLoading();
        StringBuilder attrUrl = new StringBuilder(JsonRequest.HOST);
        attrUrl.append("m=Mall&a=MallTypeSelection");
        attrUrl.append("&keyword=").append(keyword);
        attrUrl.append("&sex=").append(sex);
        JsonRequest.get(mContext, attrUrl.toString(), new FilterResponseHandler(mContext, GoodsFilterBean.class));
    }

    /**
     * Example: keyword "shoe", sex "1", no prices, sortType 2, stock on, no attribute and page 1
     * give
     * ...m=Goods&a=goodsList&keyword=shoe&sex=1&sort_type=2&show_stock=1&attr_type=&attr_type_id=&nowpage=1.
     * The price parameters are left out when empty, but the attribute parameters are always sent,
     * empty when unset.
     */
    public void loadGoodsOrSpecialItem() {
        StringBuffer urlStr = new StringBuffer();
        urlStr.append(JsonRequest.HOST).append("m=Goods&a=goodsList");
        urlStr.append("&keyword=").append(keyword);
        urlStr.append("&sex=").append(sex);
        //价格区间
        if (!TextUtils.isEmpty(minimumPrice)){
            urlStr.append("&minimum_price=").append(minimumPrice);
        }
        if (!TextUtils.isEmpty(highestPrice)){
            urlStr.append("&highest_price=").append(highestPrice);
        }
        //排序
        urlStr.append("&sort_type=").append(sortType);
        //是否只显示有货商品（0为否,1为是）
        urlStr.append("&show_stock=").append(chooseBarBean.isShowStock() ? "1" : "0");
        //过滤属性
        urlStr.append("&attr_type=").append(attrType == null ? "" : attrType);
        urlStr.append("&attr_type_id=").append(attrTypeId == null ? "" : attrTypeId);
        //页数
        urlStr.append("&nowpage=").append(nextPage);
        JsonRequest.get(mContext, urlStr.toString(), new GoodsResponseHandler(mContext, SearchSpecialGoodsBean.class));
    }

    /**
     * Acts only when the search text is blank after trimming: it returns to the coordinator
     * layout, empties the list and rewinds to page 1.
     */
    public void clearKeyword() {
        if (binding.searchCompleteTv.getText() == null || "".equals(binding.searchCompleteTv.getText().toString().trim())) {
            showRecyclerView(false);
            showNoDataLayoutView(false);
            showCoordLayoutView(true);
            if (mAdapter != null) {
                mAdapter.clearDatas();
                mAdapter.clearFooterView();
                mAdapter.notifyDataSetChanged();
            }
            nextPage = 1;
        }
    }

    @Override
    public void onGoodsItemClick(View v, SearchSpecialGoodsBean.SearchGoodData data) {
        if (data != null) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("fromPage","搜索");
            intent.putExtra("GoodsDetailActivity_gsId", data.getGoodsId());
            // FLAG_ACTIVITY_SINGLE_TOP reuses a detail screen already at the top of the task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onSpecialItemClick(View v, SearchSpecialGoodsBean.SearchSpecailData data) {
        if (data != null) {
            CommJumpPage.JumpTo(mContext, pageSpecialData(data), null);
        }
    }

    /**
     * saleType is parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException here.
     */
    private JumpPageData pageSpecialData(SearchSpecialGoodsBean.SearchSpecailData data) {
        JumpPageData pageData = new JumpPageData();
        pageData.setLinkId(data.getLinkId());
        pageData.setType(Integer.parseInt(data.getSaleType()));
        pageData.setName(data.getTitle());
        pageData.setImgUrl(data.getImgUrl());
        return pageData;
    }

    /**
     * The first response creates and attaches the adapter and hides the loading view; later pages
     * only append. isSpecial is set again on every page, so one response can switch the adapter
     * between goods and specials.
     */
    private void setGoodsSpecailApdater(List<Object> datas, boolean isSpecial) {
        if (mAdapter == null) {
            mAdapter = new SearchSpecialGoodsAdapter(mContext, datas);
            mAdapter.setSpecial(isSpecial);

            mAdapter.setOnGoodsItemClickListener(this);
            mAdapter.setOnSpecialViewItemClickListener(this);
            goodsSpecailRecycler.setAdapter(mAdapter);
            mLogingLayout.loadingCompleted();
            // Posted with a delay so that startFobAction reads getTop and getHeight after the
            // newly attached list has been laid out, when they are no longer 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startFobAction();
                }
            }, 200);
        } else {
            mAdapter.setSpecial(isSpecial);
            mAdapter.addDatas(datas);
        }
        mAdapter.setKeyword(keyword);
        loadMoreLayout.endLoadingMore();
    }

    private class GoodsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops, the position badge gives way to the back-to-top button.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                indexRelayBtn.setVisibility(View.GONE);
                listTopBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int lastVisibleItemPosition = ((GridLayoutManager) goodsSpecailRecycler.getLayoutManager()).findLastVisibleItemPosition();
            // Example: the last visible position 13 is past the threshold, so on first crossing
            // the buttons slide in, and the badge reads "14 / totals" on every scroll while past
            // it.
            if (lastVisibleItemPosition > 12) {
                if (!itemLoad) {
                    itemLoad = true;
                    myLike(true, likeBtn, listTopBtn);
                    listNumber(true, listTopBtn);
                    listNumber(true, indexRelayBtn, listTopBtn);
                }
                updateGoodsSpecialPostionValue(lastVisibleItemPosition);
            } else {
                if (itemLoad) {
                    itemLoad = false;
                    myLike(false, likeBtn, listTopBtn);
                    listNumber(false, listTopBtn);
                    listNumber(false, indexRelayBtn, listTopBtn);
                    // Scrolling back above the threshold hides the badge and slides the buttons
                    // out again.
                    indexRelayBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private void listNumber(boolean run, View view) {
        // run true moves the view back to its rest position; false pushes it down by its own
        // height plus bottom margin, e.g. 120 + 30 = 150 px.
        int height = (run ? 0 : (view.getHeight() + getMarginBottom(view)));
        ViewPropertyAnimator.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(height);
    }

    private void listNumber(boolean run, View view, View other) {
        // Same slide, but the hidden offset is measured from other, so views of different sizes
        // move by the same distance.
        int height = (run ? 0 : (other.getHeight() + getMarginBottom(other)));
        ViewPropertyAnimator.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(height);
    }

    private void myLike(boolean run, View view, View other) {
        // Computes the same offset as the three-argument listNumber, here applied to the like
        // button with listTopBtn as the measure.
        int height = (run ? 0 : (other.getHeight() + getMarginBottom(other)));
        ViewPropertyAnimator.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).translationY(height);
    }

    /**
     * Positions are zero-based, so 1 is added; the badge replaces the back-to-top button while it
     * is visible.
     */
    private void updateGoodsSpecialPostionValue(int lastVisibleItemPosition) {
        gsIndexTextTv.setText(String.valueOf((lastVisibleItemPosition + 1)));
        gsTotalTextTv.setText(String.valueOf(totals));
        indexRelayBtn.setVisibility(View.VISIBLE);
        listTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Places the buttons below their container's top before the first scroll. With coordTop 800,
     * height 120 and margin 30, the like button sits at 800 and the other two at 800 + 150 × 2 =
     * 1100.
     */
    private void startFobAction() {
        int coordTop = binding.dataLayout.floatLayout.listTopAcion.getTop();
        int listHeigh = listTopBtn.getHeight();
        int listBottom = getMarginBottom(listTopBtn);
        ViewHelper.setTranslationY(likeBtn, coordTop);
        ViewHelper.setTranslationY(listTopBtn, coordTop + (listHeigh + listBottom) * 2);
        ViewHelper.setTranslationY(indexRelayBtn, coordTop + (listHeigh + listBottom) * 2);
    }

    /**
     * Views whose layout params carry no margins count as having a zero bottom margin.
     */
    private int getMarginBottom(View view) {
        final ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) p).bottomMargin;
        } else {
            return 0;
        }
    }

    /**
     * 隐藏1级列表
     *
     * @param visiable
     */
    public void showCoordLayoutView(boolean visiable) {
        binding.coordinatorLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏筛选条
     *
     * @param visiable
     */
    public void showChooseBarLayoutView(boolean visiable) {
        binding.dataLayout.chooseBarLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏2级列表
     *
     * @param visiable
     */
    public void showRecyclerView(boolean visiable) {
        binding.dataLayout.goodsSpecialRelativeLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏无数据
     *
     * @param visiable
     */
    public void showNoDataLayoutView(boolean visiable) {
        binding.dataLayout.searchNoDataLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示筛选对话框
     */
    public void showDialog() {
        // Nothing opens until the attributes from the filter response have arrived.
        if (attributeDatas != null && !attributeDatas.isEmpty()) {
            // The sort dropdown is closed first, so it never stays open behind the dialog.
            if (binding.dataLayout.itemDataList.getVisibility() == View.VISIBLE) {
                hide();
            }
            // The dialog and its listener are created once and reused; later calls only hand it
            // the current attribute list.
            if (filterDialog == null) {
                filterDialog = new GoodsFilterDialog(mContext, R.style.Dialog_Fliter, attributeDatas);
                filterDialog.setOnFinishClickListener(new GoodsFilterDialog.OnFinishClickListener() {
                    @Override
                    public void onFinishClick(GoodsSelectedAttributeBean selectedBean) {
                        // A null selection means the filter was cleared. All four fields are
                        // reset, so the next URL omits the prices and sends empty attribute
                        // parameters.
                        if (selectedBean != null) {
                            attrType = selectedBean.getAttributeType();
                            attrTypeId = selectedBean.getAttributeNameValue();
                            minimumPrice = selectedBean.getMinimumPrice();
                            highestPrice = selectedBean.getHighestPrice();
                            chooseBarBean.setAttributeSelected(true);
                        } else {
                            chooseBarBean.setAttributeSelected(false);
                            minimumPrice = null;
                            highestPrice = null;
                            attrType = null;
                            attrTypeId = null;
                        }
                        // The filter change applies from page 1 through the refresh layout.
                        beginRefreshing();
                    }
                });
            } else {
                filterDialog.setDatas(attributeDatas);
            }
            filterDialog.show();
        }
    }

    private void initDropdownTab() {
        dropdownIn = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_in);
        dropdownOut = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_out);
        dropdownMaskOut = AnimationUtils.loadAnimation(mContext, R.anim.dropdown_mask_out);
        List<DropdownItemBean> datas = new ArrayList<>();
        String[] sortTypes = mContext.getResources().getStringArray(R.array.sort_items);
        shortSortTypes = mContext.getResources().getStringArray(R.array.sort_titles);
        // Each entry uses its index as id and value, and only the first entry starts out chosen.
        for (int i = 0; i < sortTypes.length; i++) {
            DropdownItemBean item = new DropdownItemBean(i, sortTypes[i], String.valueOf(i));
            item.setShortName(shortSortTypes[i]);
            if (i == 0) {
                item.setChoose(true);
            }
            datas.add(item);
        }
        // setDropdownTabText goes through setRecommend, so building the view already toggles
        // recommend and asks the refresh layout to begin refreshing.
        setDropdownTabText(shortSortTypes[0]);
        binding.dataLayout.itemDataList.setAdapter(new MenuListAdapter(mContext, datas));
        // The list and its mask start hidden, with no leftover animation.
        reset();
        binding.dataLayout.itemDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is visible when tapped, so this call closes it.
                setDropDownVisibiliy();
                DropdownItemBean item = (DropdownItemBean) parent.getAdapter().getItem(position);
                if (item != null) {
                    sortType = item.getId();
                    setDropdownTabText(item.getShortName());
                    ((MenuListAdapter) parent.getAdapter()).setSelectPostion(position);
                    beginRefreshing();
                }
            }
        });

        // The dropdown is set to GONE only when the mask's exit animation ends, because hide()
        // itself only starts the animations.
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
     * Opens or closes the sort list based on its current visibility.
     */
    public void setDropDownVisibiliy() {
        if (binding.dataLayout.itemDataList.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Every call also flips recommend through setRecommend and starts a refresh, so choosing a
     * sort entry flips that flag as well.
     */
    private void setDropdownTabText(String text) {
        binding.dataLayout.chooseType.setText(text);
        binding.dataLayout.chooseType.setTextColor(R.color.main_text_color);
        setRecommend();
    }

    void reset() {
        binding.dataLayout.chooseType.setChecked(true, true);
        binding.dataLayout.itemDataList.setVisibility(View.GONE);
        binding.dataLayout.mask.setVisibility(View.GONE);
        binding.dataLayout.itemDataList.clearAnimation();
        binding.dataLayout.mask.clearAnimation();
    }

    /**
     * The mask appears at once, while the list plays dropdownIn as it becomes visible.
     */
    public void show() {
        binding.dataLayout.chooseType.setChecked(true, false);
        binding.dataLayout.mask.clearAnimation();
        binding.dataLayout.mask.setVisibility(View.VISIBLE);
        binding.dataLayout.itemDataList.clearAnimation();
        binding.dataLayout.itemDataList.startAnimation(dropdownIn);
        binding.dataLayout.itemDataList.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves visibility unchanged; the dropdownMaskOut listener calls reset() to hide both views
     * after the animation.
     */
    public void hide() {
        if (binding.dataLayout.itemDataList != null) {
            binding.dataLayout.itemDataList.clearAnimation();
            binding.dataLayout.itemDataList.startAnimation(dropdownOut);
            binding.dataLayout.mask.clearAnimation();
            binding.dataLayout.mask.startAnimation(dropdownMaskOut);
        }
    }

    public void setRecommend() {
        // Toggles rather than sets, so each call inverts the flag before refreshing.
        chooseBarBean.setRecommend(!chooseBarBean.isRecommend());
        beginRefreshing();
    }

    public void setShowStock() {
        if (binding.dataLayout.itemDataList.getVisibility() == View.VISIBLE) {
            hide();
        }
        // Toggled value is read by loadGoodsOrSpecialItem as show_stock 1 or 0.
        chooseBarBean.setShowStock(!chooseBarBean.isShowStock());
        beginRefreshing();
    }

    /**
     * nextPage is rewound before the refresh layout starts, so the refresh fetches the first page
     * with the current sort and filters.
     */
    public void beginRefreshing() {
        nextPage = 1;
        binding.dataLayout.goodsSpecialLayout.beginRefreshing();
    }

    /**
     * Stops both the pull-to-refresh indicator and the loading view.
     */
    public void endRefreshing() {
        binding.dataLayout.goodsSpecialLayout.endRefreshing();
        binding.dataLayout.loading.loadingCompleted();
    }

    /**
     * Observable state for the choose bar, bound to the layout by setBean in the constructor. It
     * starts with stock shown, recommend on and no attribute selected.
     */
    public class ChooseBarBean extends BaseObservable implements Serializable {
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

    /**
     * Handles each goods page response and updates paging, the list and the views that show it.
     */
    private class GoodsResponseHandler extends FastJsonHttpResponseHandler<SearchSpecialGoodsBean> {

        @Override
        public void onFailureClick() {
            // 重新请求数据
            loadGoodsOrSpecialItem();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,SearchSpecialGoodsBean response) {
            handleGoodsResponse(statusCode, headers, response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
            mLogingLayout.loadingCompleted();
            loadMoreLayout.endLoadingMore();
            endRefreshing();
            //请求失败
        }

        public GoodsResponseHandler(Context context, Class<SearchSpecialGoodsBean> clazz) {
            super(context, clazz);
        }

        /**
         * A null bean leaves the views and indicators untouched. An empty or null next_page sets
         * nextPage to 0, which ends paging, while "3" sets it to 3; a non-numeric value throws
         * NumberFormatException.
         */
        public void handleGoodsResponse(int statusCode, Header[] headers,SearchSpecialGoodsBean bean) {
            if (bean != null) {
                String next_page = bean.getNextPage();
                totals = bean.getTotals();
                if (next_page == null || "".equals(next_page)) {
                    nextPage = 0;
                } else {
                    nextPage = Integer.parseInt(next_page);
                }
                //2级列表显示
                showRecyclerView(true);
                List goods = bean.getGoods();
                // Goods take priority: specials are shown only when the goods list is empty, and
                // the choose bar is hidden for specials.
                if (goods == null || goods.isEmpty()) {
                    List speicals = bean.getSpecials();
                    // With neither goods nor specials, only the no-data view remains visible and
                    // the adapter is left as it was.
                    if (speicals == null || speicals.isEmpty()) {
                        //1级列表隐藏
                        showCoordLayoutView(false);
                        //2级列表隐藏
                        showRecyclerView(false);
                        //显示无数据模块
                        showNoDataLayoutView(true);
                    } else {
                        showChooseBarLayoutView(false);
                        setGoodsSpecailApdater(new ArrayList<>(speicals), true);
                    }
                } else {
                    showChooseBarLayoutView(true);
                    setGoodsSpecailApdater(new ArrayList<>(goods), false);
                }
                endRefreshing();
            }
        }
    }

    /**
     * Stores the filter attributes for showDialog, then starts the goods request that actionSearch
     * deferred.
     */
    private class FilterResponseHandler extends FastJsonHttpResponseHandler<GoodsFilterBean> {

        @Override
        public void onFailureClick() {
            loadAttrTypeData();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,GoodsFilterBean response) {
            handleFilterResponse(statusCode, headers, response);
        }

        public FilterResponseHandler(Context context, Class<GoodsFilterBean> clazz) {
            super(context, clazz);
        }

        public void handleFilterResponse(int statusCode, Header[] headers,GoodsFilterBean bean) {
            // On an unsuccessful or null response, attributes from an earlier search are kept.
            if (bean != null && bean.success()) {
                attributeDatas = bean.getAttributes();
            }
            // Goods are requested whether or not the attributes arrived, so a failed filter check
            // does not block the results.
            loadGoodsOrSpecialItem();
        }
    }
}
