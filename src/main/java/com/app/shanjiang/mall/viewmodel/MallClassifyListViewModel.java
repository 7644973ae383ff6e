/*
 * Builds the list for a mall category screen. It requests data for one parent category and sex,
 * then flattens the response into three kinds of rows: section titles, rows of up to four category
 * cells, and brand cards. The constructor starts the request at once. On success, each row's index
 * is matched to a layout, the rows are appended to items, and then, on the UI thread, the adapter
 * receives the brand range kept in startEnd and a click handler for category cells. Taps on title
 * and brand rows go through onItemClick, which opens other screens.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentMallClassifyBinding;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.mall.activity.ClassifyGoodsItemsActivity;
import com.app.shanjiang.mall.activity.MallSaleTopActivity;
import com.app.shanjiang.mall.adapter.ClassifyAdapter;
import com.app.shanjiang.mall.model.MallBrandItemBean;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallClassifyBean;
import com.app.shanjiang.mall.model.MallClassifyTransBean;
import com.app.shanjiang.mall.model.MallHotBrandListBean;
import com.app.shanjiang.mall.model.MallHotCatTypeListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.ThreadUtil;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter.LayoutManagers;

import org.apache.http.Header;

/**
 * 商城 分类 列表 ViewModel
 *
 */
public class MallClassifyListViewModel extends BaseRecyclerViewModel<MallClassifyTransBean> {
    /**
     * Gives access to the loading indicator and to the recycler, whose adapter is cast to
     * ClassifyAdapter once data arrives.
     */
    private FragmentMallClassifyBinding binding;
    /**
     * Parent category for the whole screen. Its id goes into the request and into the title-tap
     * intent, so it must not be null.
     */
    private MallCatTypeBean catTypeBean;
    /**
     * First and last index of the hot brand block in the row list. It keeps its initial {0, 0}
     * when the response has no brand section.
     */
    private int[] startEnd = new int[2];
    /**
     * Taken from the binding's root view and used to build intents and start activities.
     */
    private Context mContext;
    /**
     * Read from the launching intent's "sex" extra and forwarded to the request and to the screens
     * opened on tap.
     */
    private String sex;

    public MallClassifyListViewModel(Intent intent, FragmentMallClassifyBinding binding, MallCatTypeBean catTypeBean) {
        // Default row layout; rows matched in the success loop get their own layout through
        // setSpecialView.
        super(R.layout.item_cat_type);
        sex=intent.getStringExtra("sex");
        // Grid with four spans, orientation value 1, not reversed.
        setLayoutManager(LayoutManagers.grid(4, 1, false));
        this.binding = binding;
        this.catTypeBean = catTypeBean;
        this.mContext = binding.getRoot().getContext();
        // Loading starts inside the constructor, so the binding must already be inflated when this
        // object is created.
        loadMallClassifyDatas(catTypeBean);
    }

    /**
     * Builds a GET URL from JsonRequest.HOST with module, action, sex and category id. The
     * response is parsed into MallClassifyBean.
     */
    private void loadMallClassifyDatas(MallCatTypeBean catTypeBean) {
        beginLoading();
        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Mall&a=mallClassify");
        url.append("&sex=").append(sex);
        url.append("&catId=").append(catTypeBean.getCatId());

        JsonRequest.get(mContext, url.toString(), new FastJsonHttpResponseHandler<MallClassifyBean>(mContext, MallClassifyBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, MallClassifyBean bean) {
                // The indicator is stopped before the success check, so a body that is null or not
                // successful also ends loading.
                endLoading();
                if (bean != null && bean.success()) {
                    List<MallClassifyTransBean> datas = transformationData(bean);
                    int size = datas.size();
                    // Index i is the row's position in datas, and each of the three row types is
                    // bound to its layout here, before the rows are added to items.
                    for (int i = 0; i < size; i++) {
                        MallClassifyTransBean data = datas.get(i);
                        if (data.getType() == MallClassifyType.TITLE.getId()) {
                            setSpecialView(i, R.layout.item_type_title);
                        } else if (data.getType() == MallClassifyType.CAT_TYPE.getId()) {
                            setSpecialView(i, R.layout.item_cat_type);
                        } else if (data.getType() == MallClassifyType.BRAND.getId()) {
                            setSpecialView(i, R.layout.item_hot_brand);
                        }
                    }
                    // Rows are appended, not replaced, so items gains one entry per transformed
                    // row.
                    items.addAll(datas);
                    // The adapter calls run through ThreadUtil.runInUIThread because they touch
                    // the recycler's adapter.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ClassifyAdapter mainAdapter = (ClassifyAdapter) binding.classifyRecyler.getAdapter();
                            // Passes the brand index range computed in transformationData.
                            mainAdapter.startTime(startEnd);
                            mainAdapter.setCatTypeOnClickListener(new ClassifyAdapter.CatTypeOnClickListener() {
                                @Override
                                public void onClick(View view, MallCatTypeBean bean) {
                                    if(bean!=null){
                                        Intent intent = new Intent(mContext, ClassifyGoodsItemsActivity.class);
                                        // The sex extra is attached only when it is non-empty.
                                        if(!Util.isEmpty(sex)){
                                            intent.putExtra("sex",sex);
                                        }
                                         // The category id is sent as a string, not an int.
                                         intent.putExtra("cat_id",String.valueOf(bean.getCatId()));
                                        intent.putExtra("title", bean.getCatName());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                }
            }

        });

    }

    private void endLoading() {
        this.binding.loading.loadingCompleted();
    }

    private void beginLoading() {
        this.binding.loading.beginLoading();
    }

    /**
     * The ids are the int values stored in MallClassifyTransBean.type and compared in every branch
     * on row type.
     */
    public enum MallClassifyType {
        TITLE(1),
        BRAND(2),
        CAT_TYPE(3);

        private int type;

        MallClassifyType(int type) {
            this.type = type;
        }

        public int getId() {
            return type;
        }
    }

    /**
     * Fills items with fixed sample rows in this order: title at 0, four brand cards at 1 to 4,
     * title at 5, a category row at 6, and a row with no type set at 7. It then wires the adapter
     * the same way as the success path.
     */
    private void getDemoData() {
        List<MallClassifyTransBean> datas = new ArrayList<>();
        MallClassifyTransBean transBean;
        //标题
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.TITLE.getId());
        transBean.setTitle("测试");
        datas.add(transBean);

        //正常的
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.BRAND.getId());
        transBean.setBrandName("Nike");
        transBean.setCutPrice("减200");
        datas.add(transBean);
        //已满的
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.BRAND.getId());
        transBean.setCutPrice("减200");
        transBean.setMax(100);
        transBean.setLikeNum(80);
        transBean.setBrandName("Nike");
        datas.add(transBean);
        //全满的
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.BRAND.getId());
        transBean.setCutPrice("减200");
        transBean.setMax(100);
        transBean.setLikeNum(100);
        transBean.setBrandName("Nike");
        datas.add(transBean);
        //会过时的
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.BRAND.getId());
        transBean.setCutPrice("减200");
        transBean.setMax(100);
        transBean.setLikeNum(100);
        transBean.setSaleTime(200000);
        transBean.setBrandName("Nike");
        datas.add(transBean);
        //标题
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.TITLE.getId());
        transBean.setTitle("测试");
        datas.add(transBean);

        //品类
        int size = datas.size();

        List<MallCatTypeBean> catTypes = new ArrayList<>();
        MallCatTypeBean catType = new MallCatTypeBean();
        catType.setCatId(200);
        catType.setCatName("衬衫");
        catTypes.add(catType);
        // The same MallCatTypeBean instance is added four times, which gives one full row of four
        // cells.
        catTypes.add(catType);
        catTypes.add(catType);
        catTypes.add(catType);
        transBean = new MallClassifyTransBean();
        transBean.setType(MallClassifyType.CAT_TYPE.getId());
        transBean.setItems(catTypes);

        datas.add(transBean);
        //品类
        catTypes = new ArrayList<>();
        catType = new MallCatTypeBean();
        catType.setCatId(200);
        catType.setCatName("T恤");
        catTypes.add(catType);
        transBean = new MallClassifyTransBean();
        transBean.setItems(catTypes);
        datas.add(transBean);
        size = datas.size();
        // Only title and brand rows get a special layout in this loop.
        for (int i = 0; i < size; i++) {
            MallClassifyTransBean data = datas.get(i);
            if (data.getType() == MallClassifyType.TITLE.getId()) {
                setSpecialView(i, R.layout.item_type_title);
            } else if (data.getType() == MallClassifyType.BRAND.getId()) {
                setSpecialView(i, R.layout.item_hot_brand);
            }
        }
        items.addAll(datas);
        // The sample brand range is {1, 4}, the four brand cards only. In transformationData the
        // range starts at the brand title row instead.
        startEnd[0] = 1;
        startEnd[1] = 4;
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                ClassifyAdapter mainAdapter = (ClassifyAdapter) binding.classifyRecyler.getAdapter();
                mainAdapter.startTime(startEnd);
                mainAdapter.setCatTypeOnClickListener(new ClassifyAdapter.CatTypeOnClickListener() {
                    @Override
                    public void onClick(View view, MallCatTypeBean bean) {
                        if(bean!=null){
                            Intent intent = new Intent(mContext, ClassifyGoodsItemsActivity.class);
                            if(!Util.isEmpty(sex)){
                                intent.putExtra("sex",sex);
                            }
                            intent.putExtra("cat_id",String.valueOf(bean.getCatId()));
                            intent.putExtra("title", bean.getCatName());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        });

    }

    /**
     * Output order is, for each hot category group, its title row followed by its category rows,
     * then the brand title followed by one card per brand. A null or empty group list adds
     * nothing, and a null brand section leaves startEnd untouched.
     */
    private List<MallClassifyTransBean> transformationData(MallClassifyBean data) {
        List<MallClassifyTransBean> datas = new ArrayList<>(0);
        MallClassifyTransBean transBean;
        List<MallHotCatTypeListBean> hotCatTypes = data.getHotCatTypes();

        if (hotCatTypes != null && !hotCatTypes.isEmpty()) {
            for (MallHotCatTypeListBean item : hotCatTypes) {
                transBean = new MallClassifyTransBean();
                transBean.setTitle(item.getTitle());
                transBean.setIcon(item.getIcon());
                // The top flag is copied only for category titles. The brand title does not set
                // it.
                transBean.setTop(item.isTop());
                transBean.setType(MallClassifyType.TITLE.getId());
                datas.add(transBean);
                createCatTypeItems(datas, item);
            }
        }
        MallHotBrandListBean hotBrands = data.getHotBrands();
        if (hotBrands != null) {
            transBean = new MallClassifyTransBean();
            transBean.setTitle(hotBrands.getTitle());
            transBean.setIcon(hotBrands.getIcon());
            transBean.setType(MallClassifyType.TITLE.getId());
            datas.add(transBean);
            // Example: if the category groups produced 5 rows, the brand title lands at index 5,
            // so startEnd[0] = 5. With three brands the list then ends at index 8, so startEnd[1]
            // = 8.
            startEnd[0] = datas.size() - 1;
            createBrandItems(datas, hotBrands);
            // With an empty brand list, both ends point at the title row.
            startEnd[1] = datas.size() - 1;
        }
        return datas;
    }

    /**
     * Appends one BRAND row per brand in list order. brands.getItems() must not be null.
     */
    private void createBrandItems(List<MallClassifyTransBean> datas, MallHotBrandListBean brands) {
        for (MallBrandItemBean item : brands.getItems()) {
            MallClassifyTransBean transBean = new MallClassifyTransBean();
            transBean.setBrandId(item.getBrandId());
            transBean.setBrandName(item.getBrandName());
            transBean.setImgUrl(item.getImgUrl());
            transBean.setMax(item.getMax());
            transBean.setLikeNum(item.getLikeNum());
            transBean.setSaleTime(item.getSaleTime());
            transBean.setCutPrice(item.getCutPrice());
            transBean.setType(MallClassifyType.BRAND.getId());
            datas.add(transBean);
        }
    }

    /**
     * Splits a group's categories into rows of at most four cells. For example, 10 categories give
     * rows of 4, 4 and 2, that is, three CAT_TYPE rows. An empty list adds no rows, and a null
     * list throws.
     */
    private void createCatTypeItems(List<MallClassifyTransBean> datas, MallHotCatTypeListBean catType) {
        // Taken once, before any row is added, so every row of this group records the same
        // position, which is the index of its first row.
        int position = datas.size();
        int index = 0;
        List<MallCatTypeBean> items = catType.getItems();
        SparseArray<List<MallCatTypeBean>> temp = new SparseArray<>();
        MallClassifyTransBean transBean;
        int length = items.size();
        List<MallCatTypeBean> data;
        for (int i = 0; i < length; i++) {
            // temp maps row index to that row's cell list. A missing entry means the current row
            // has not been created yet.
            data = temp.get(index);
            if (data == null) {
                data = new ArrayList<>();
                temp.put(index, data);
                transBean = new MallClassifyTransBean();
                transBean.setPosition(position);
                transBean.setType(MallClassifyType.CAT_TYPE.getId());
                transBean.setItems(data);
                // The row is added to datas as soon as it is created, and its cell list keeps
                // filling afterwards because the same list object is shared.
                datas.add(transBean);
            }
            data.add((items.get(i)));
            // Once a row holds four cells, the index moves on, so the next category finds no list
            // and opens a new row.
            if (data.size() == 4) {
                index++;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, View viewRoot, MallClassifyTransBean item) {
        // Category rows are skipped here because their individual cells are handled by the
        // adapter's CatTypeOnClickListener.
        if (item != null && item.getType() != MallClassifyType.CAT_TYPE.getId()) {
            if (item.getType() == MallClassifyType.BRAND.getId()) {
                Intent intent = new Intent(mContext, SpecialGoodsActivity.class);
                intent.putExtra("fromType", "");
                intent.putExtra("SpecialGoodsActivity_isBrand", true);
                intent.putExtra("SpecialGoodsActivity_gsId", item.getBrandId());
                intent.putExtra("SpecialGoodsActivity_title", item.getBrandName());
                // FLAG_ACTIVITY_SINGLE_TOP reuses SpecialGoodsActivity if it is already on top of
                // the task instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            } else if (item.getType() == MallClassifyType.TITLE.getId()) {  // 跳转到 热销TOP
                // Every title row, whichever section it heads, opens the sale-top screen for the
                // screen's parent category, not for the tapped section.
                Intent intent = new Intent(mContext, MallSaleTopActivity.class);
                // Unlike the category-cell tap, sex is attached here even when it is null or
                // empty.
                intent.putExtra("sex",sex);
                intent.putExtra("cat_id",String.valueOf(catTypeBean.getCatId()));
                mContext.startActivity(intent);
            }
        }
    }
}
