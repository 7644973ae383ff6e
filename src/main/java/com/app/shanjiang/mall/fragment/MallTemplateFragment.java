/*
 * Shows the mall home page: it fetches a template for the chosen sex, flattens it into typed rows
 * and hands them to a grid list with an optional banner header. The request starts from
 * onCreateView through lazyLoad, or again from pull-to-refresh and changedUserRefreshData, and
 * TemplateDataHandler turns the reply into rows with transformationData. The first successful
 * reply creates the adapter; later ones replace its rows only when they came from a refresh.
 * Scrolling past item 15 slides the like, back-to-top and goods-index buttons into view, and the
 * index button tracks the last visible recommended goods row. Clicks on brands, goods, templates
 * and banners build intents or JumpPageData and start other screens.
 */
package com.app.shanjiang.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.main.FavorActivity;
import com.app.shanjiang.main.JuZanFragment;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.frame.LazyFragment;
import com.app.shanjiang.mall.adapter.MallBannerAdapter;
import com.app.shanjiang.mall.adapter.MallRecycleAdapter;
import com.app.shanjiang.mall.model.MallBannerBean;
import com.app.shanjiang.mall.model.MallBrandBean;
import com.app.shanjiang.mall.model.MallBrandItemBean;
import com.app.shanjiang.mall.model.MallTemplateBean;
import com.app.shanjiang.mall.model.MallTemplateDataBean;
import com.app.shanjiang.mall.model.MallTemplateItemBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.BGASDJJRefreshViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.FlowIndicator;
import com.app.shanjiang.ui.MyAdGallery;
import com.app.shanjiang.ui.UserDialogFragment;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.StatisticsUtils;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商城
 */
public class MallTemplateFragment extends LazyFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MallRecycleAdapter.OnBrandViewItemClickListener, MallRecycleAdapter.OnGoodsViewItemClickListener, MallRecycleAdapter.OnTemplateViewItemClickListener {
    //收藏登录请求码
    public static final int LIKE = 104;
    /**
     * Auto-scroll interval handed to the banner gallery together with the banner count.
     */
    private final int DEFAULT_ANIMATION_DURATION = 3000;
    /**
     * Default banner height as a fraction of screen width, used when the reply carries no ratio: a
     * 1080 px wide screen gives a 405 px banner.
     */
    private final float BANNER_RADIO = 0.375F;
    /**
     * When false, lazyLoad requests data as soon as the view is created; when true it waits until
     * the fragment is prepared, visible and has no adapter yet.
     */
    private boolean lazyLoad;//是否懒加载
    /**
     * Null is allowed; requests and jump data then fall back to the ALL sex id.
     */
    private UserDialogFragment.Sex sex;
    /**
     * Set once the first load has been requested; changedUserRefreshData refreshes only after
     * that, so a user change before any load triggers no request.
     */
    private boolean initLoadData;
    private FlowIndicator mallIndicator;
    private RecyclerView mRecyclerView;
    private CustomClipLoading mLogingLayout;
    private BGARefreshLayout mRefreshLayout;
    private MallRecycleAdapter adapter;
    private boolean isPrepared;
    private View mContentView;
    private MallBannerAdapter bannerAdapter;
    private MyAdGallery bannerGallery;
    /**
     * Last user id seen by changedUserRefreshData; starting from an empty string means a first
     * call with an empty stored id does not refresh.
     */
    private String uid = "";//防止频繁重复加载
    //FloatActionReleView
    private View likeBtn, listTopBtn;
    private View indexRelayBtn;
    //购物导航位置信息
    private TextView gsIndexTextTv;
    private TextView gsTotalTextTv;
    /**
     * Whether the floating buttons are currently shown; it makes each crossing of the scroll
     * threshold animate once instead of on every scroll event.
     */
    private boolean itemLoad;
    //底部推荐开始结束索引位置
    private int[] startEnd = new int[2];

    public MallTemplateFragment() {
        super();
        itemLoad = false;
    }

    /**
     * Used by the hosting screen to pick the sex and whether loading waits for visibility; the
     * no-argument constructor leaves sex null and lazyLoad false.
     */
    public MallTemplateFragment(UserDialogFragment.Sex sex, boolean lazyLoad) {
        super();
        this.sex = sex;
        this.lazyLoad = lazyLoad;
        itemLoad = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (null != mContentView) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
            view = mContentView;
        } else {
            // Must be set before lazyLoad runs just below, otherwise a lazy fragment would not
            // pass the prepared check.
            isPrepared = true;
            mContentView = inflater.inflate(R.layout.mall_template_view, container, false);
            initView();
            lazyLoad();
            view = mContentView;
        }
        return view;
    }

    private void initView() {
        mLogingLayout = (CustomClipLoading) mContentView.findViewById(R.id.loading);
        mRefreshLayout = (BGARefreshLayout) mContentView.findViewById(R.id.swipe_refresh_Layout);
        mRefreshLayout.setDelegate(this);
        BGASDJJRefreshViewHolder refreshViewHolder = new BGASDJJRefreshViewHolder(getContext(), false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setEnabled(true);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.mall_recyler);
        // Four spans per row; how many spans each row type takes is decided by the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        // ItemScrollListener reads the layout manager when it is constructed, so it has to be
        // added after setLayoutManager above.
        mRecyclerView.addOnScrollListener(new ItemScrollListener());
        initFloatActionView();
    }

    private void initFloatActionView() {
        //喜欢，置顶
        likeBtn = mContentView.findViewById(R.id.like_btn);
        listTopBtn = mContentView.findViewById(R.id.list_top_btn);
        indexRelayBtn = mContentView.findViewById(R.id.gs_gridview_index_relay);
        //初始化定位
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startFobAction();
            }
        }, 200);
        //首次加载
        gsIndexTextTv = (TextView) mContentView.findViewById(R.id.gs_gridview_index_text);
        gsTotalTextTv = (TextView) mContentView.findViewById(R.id.gs_gridview_total_text);
        //加载监听
        likeBtn.setOnClickListener(this);
        listTopBtn.setOnClickListener(this);
    }

    /**
     * 定位
     */
    private void startFobAction() {
        // Pushes the floating buttons below their resting place so they start hidden: the like
        // button moves down by the top of list_top_acion, the other two by that plus twice the
        // back-to-top button's height and bottom margin. With top 0, height 40 and margin 8 the
        // like button stays at 0 and the others move 96 px.
        View focusView = likeBtn;
        View listTop = listTopBtn;

        View item_scrollView = mContentView.findViewById(R.id.list_top_acion);
        int listSpace1 = item_scrollView.getTop();

        // Despite their names these two values are the measured height and the bottom margin from
        // the layout params, not fixed dip sizes.
        int margin_16dip = listTop.getHeight();
        int margin_4dip = getMarginBottom(listTop);
        ViewHelper.setTranslationY(focusView, listSpace1);
        ViewHelper.setTranslationY(listTop, listSpace1 + 2 * (margin_16dip + margin_4dip));

        //初始化购物导航
        ViewHelper.setTranslationY(indexRelayBtn, listSpace1 + 2 * (margin_16dip + margin_4dip));
    }

    /**
     * 获取margin_bottom数值
     */
    private int getMarginBottom(View listTop) {
        // Layout params without margins, such as plain ViewGroup.LayoutParams, count as a zero
        // margin.
        ViewGroup.LayoutParams layoutParams = listTop.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            return marginLayoutParams.bottomMargin;
        }
        return 0;
    }


    /**
     * @param leftValue 是否显示
     * @param listTop   移动的视图
     */
    private void listNumber(boolean leftValue, View listTop) {
        // Shown means translation 0; hidden means one button height plus bottom margin below, e.g.
        // 40 + 8 gives 48 px, which replaces the larger offset set by startFobAction.
        int start = leftValue ? 0 : listTop.getHeight() + getMarginBottom(listTop);
        ViewPropertyAnimator.animate(listTop).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(start);
    }

    /**
     * Moves the first view but measures the offset on the second, so the index button slides by
     * the same distance as the back-to-top button.
     */
    private void listNumber(boolean leftValue, View indexRelayBtn, View listTop) {
        int start = leftValue ? 0 : listTop.getHeight() + getMarginBottom(listTop);
        ViewPropertyAnimator.animate(indexRelayBtn).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(start);
    }

    /**
     * 显示，隐藏切换
     *
     * @param leftValue 是否显示
     * @param focusView 收藏
     * @param userTrial 计算移动距离的视图
     */
    private void myLike(boolean leftValue, View focusView, View userTrial) {
        // Same rule as listNumber, measured on userTrial: the like button hides by the back-to-top
        // button's height plus margin.
        int start = leftValue ? 0 : userTrial.getHeight() + getMarginBottom(userTrial);
        ViewPropertyAnimator.animate(focusView).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200L).translationY(start);
    }

    /**
     * 移动
     */
    private void updateGoodsPostionValue(int position) {
        //处理底部商品标题
        if (position >= 0) {
            //更新进度值
            MallTemplateDataBean ackBean = adapter.getItem(position - 1);
            if (ackBean != null) {
                if (4 == ackBean.getType()) {
                    int index = position - ackBean.getPosition();
                    String indexText = String.valueOf(index);
                    gsIndexTextTv.setText(indexText);
                    int totalNumber = ackBean.getGoodsTotal();
                    String totalText = String.valueOf(totalNumber);
                    gsTotalTextTv.setText(totalText);
                    //出现进度，消失list
                    indexRelayBtn.setVisibility(View.VISIBLE);
                    listTopBtn.setVisibility(View.GONE);
                } else {
                    indexRelayBtn.setVisibility(View.GONE);
                    listTopBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 数据刷新
     */
    public void changedUserRefreshData() {
        // Called when the logged-in user may have changed; only a different id starts a refresh,
        // and beginRefreshing reaches loadMallSexTypeData(true) through the refresh delegate.
        try {
            String userId = SharedSetting.getUser_id(getActivity(), "");
            if (!userId.equals(uid)) {
                uid = userId;
                //重新刷新数据
                if (initLoadData) {
                    mRefreshLayout.beginRefreshing();
                }
            }
        } catch (Exception e) {
            //防止登录退出或者登录过程界面被销毁异常
            Logger.e("getSharedPreferences(java.lang.String, int)' on a null object reference", e);
        }
    }

    @Override
    protected void lazyLoad() {
        // A non-lazy fragment loads on every call; a lazy one loads only once the view exists, it
        // is visible and no adapter has been built.
        if (!lazyLoad || (isPrepared && isVisible && adapter == null)) {
            loadMallSexTypeData(false);
            initLoadData = true;
        }
    }

    /**
     * 加载模板数据
     */
    private void loadMallSexTypeData(boolean refreshData) {
        // Builds the home request URL with the sex id; a null sex or null id sends the ALL id. The
        // first load passes the loading view to the handler, while a refresh leaves the
        // pull-to-refresh header as the only indicator.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(JsonRequest.HOST).append("m=Mall&a=home");
        stringBuffer.append("&sex=").append((null == sex || null == sex.getId()) ? UserDialogFragment.Sex.ALL.getId() : sex.getId());
        if (refreshData) {
            JsonRequest.get(getActivity(), stringBuffer.toString(), new TemplateDataHandler(getActivity(), MallTemplateBean.class,refreshData));
        } else {
            JsonRequest.get(getActivity(), stringBuffer.toString(), new TemplateDataHandler(getActivity(), MallTemplateBean.class, refreshData, mLogingLayout));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMallSexTypeData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more, so the list is filled only by the single home
        // request.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Without a login the login screen is opened for result with request code LIKE, and
            // onActivityResult opens the favourites after a successful login. The list scrolls to
            // the top in either case.
            case R.id.like_btn:
                //点赞回调
                if (!Util.getLoginStatus(getContext())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, LIKE);
                } else {
                    startFavActivity();
                }
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.list_top_btn:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private void startFavActivity() {
        Intent intent = new Intent(getActivity(), FavorActivity.class);
        intent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
        getActivity().startActivity(intent);
    }

    /**
     * 推荐品牌跳转
     */
    @Override
    public void onBrandItemClick(View view, MallTemplateDataBean mallBrandBean) {
        // A "more" item opens the full brand list with the likeBrand flag; any other brand opens
        // the goods page for that brand, carrying its id, name and down flag.
        if (mallBrandBean != null) {
            //进行跳转页面
            if (mallBrandBean.isMore()) {
                //跳转全部聚赞
                Intent intent = new Intent(getContext(), JuZanFragment.class);
                //喜欢品牌
                intent.putExtra("likeBrand", mallBrandBean.isLikeBrand());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SpecialGoodsActivity.class);
                intent.putExtra("fromType", "聚赞");//聚赞SpecialActivity
                intent.putExtra("SpecialGoodsActivity_isBrand", true);//SpecialActivity查看是品牌还是商品
                intent.putExtra("isDown", mallBrandBean.isDown());//跳转下聚页面
                intent.putExtra("SpecialGoodsActivity_gsId", mallBrandBean.getBrandId());//品牌id
                intent.putExtra("SpecialGoodsActivity_title", mallBrandBean.getBrandName());//品牌名称
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * 推荐商品跳转
     */
    @Override
    public void onGoodsItemClick(View view, MallTemplateDataBean mallBrandBean) {
        // The goods id is held as an int in the row and sent as a string extra.
        if (mallBrandBean != null) {
            //进行跳转商品详情
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            intent.putExtra("fromPage", "商城首页");
            intent.putExtra("GoodsDetailActivity_gsId", String.valueOf(mallBrandBean.getGoodsId()));//商品id
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * 模板商品跳转
     */
    @Override
    public void onTemplateItemClick(View view, MallTemplateItemBean mallBrandBean) {
        if (mallBrandBean != null) {
            // The template item is turned into JumpPageData and CommJumpPage chooses the target
            // screen.
            CommJumpPage.JumpTo(getContext(), pageData(mallBrandBean), null);
        }
    }

    /**
     * 跳转数据
     */
    private JumpPageData pageData(MallTemplateItemBean template) {
        JumpPageData data = new JumpPageData();
        // Type "6" marks a template that opens a mall category by template id. Its sex falls back
        // to ALL when sex is null, and the isSexLikeCats check below overrides it with the
        // specific sex when one is set.
        if (template.getType().equals("6")) {
            //替换模板普通商品
            data.setMallCat(true);
            data.setTemplateId(template.getTplItemId());//模板id
            data.setSex(null == sex ? UserDialogFragment.Sex.ALL.getId() : sex.getId());
        }
        if (isSexLikeCats()) {
            //加入性别跳转参数
            data.setSex(sex.getId());
        }
        data.setFromMall(true);
        data.setLinkId(template.getLink());        //商品ID
        // The type string has to be numeric; parseInt throws NumberFormatException otherwise.
        data.setType(Integer.parseInt(template.getType()));
        data.setName(template.getName());
        data.setImgUrl(template.getImgUrl());
        return data;
    }

    /**
     * 跳转数据
     */
    private JumpPageData pageMallBannerData(MallBannerBean mallBannerBean) {
        JumpPageData data = new JumpPageData();
        data.setLinkId(mallBannerBean.getLink());
        // Banner types 4 and 5 are swapped before jumping, so a banner of type 4 is opened as type
        // 5 and the reverse; every other type passes through unchanged.
        if (4 == mallBannerBean.getType()) {
            data.setType(5);
        } else if (5 == mallBannerBean.getType()) {
            data.setType(4);
        } else {
            data.setType(mallBannerBean.getType());
        }
        return data;
    }

    /**
     * 是否是喜欢性别
     */
    private boolean isSexLikeCats() {
        // True only for a non-null sex whose id is neither empty nor the ALL id.
        return null != sex && !Util.isEmpty(sex.getId()) && !UserDialogFragment.Sex.ALL.getId().equals(sex.getId());
    }

    /**
     * 商城Banner
     */
    private View addHeadBannderView(List<MallBannerBean> bannerBeen, String bannerRatio) {
        // Banner height comes from BANNER_RADIO unless a "width:height" ratio string is given, in
        // which case it is height divided by width times screen width: "16:9" on a 1080 px screen
        // gives 607 px. The ratio must contain a colon and two numbers, or the split or parse
        // throws.
        int bunnerWidgetWidth = MainApp.getAppInstance().getScreenWidth();
        int bunnerWidgetHeight = (int) (bunnerWidgetWidth * BANNER_RADIO);
        View view = View.inflate(getContext(), R.layout.mall_banner, null);

        if (!Util.isEmpty(bannerRatio)) {
            String[] ratio = bannerRatio.split(":");
            float value = MainApp.getAppInstance().getScreenWidth();
            bunnerWidgetHeight = (int) ((Float.parseFloat(ratio[1]) / Float.parseFloat(ratio[0])) * value);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bunnerWidgetHeight);
        view.setLayoutParams(layoutParams);
        mallIndicator = (FlowIndicator) view.findViewById(R.id.mall_indicator);
        bannerGallery = (MyAdGallery) view.findViewById(R.id.mall_banner);
        int size = bannerBeen.size();
        mallIndicator.setCount(size);
        mallIndicator.setDrawHuan();
        // A single banner hides the page indicator, since there is nothing to page through.
        mallIndicator.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        bannerGallery.setScrollProp(DEFAULT_ANIMATION_DURATION, size);
        bindBannerViewData(bannerBeen, bannerGallery);
        return view;
    }


    private void bindBannerViewData(List<MallBannerBean> bannerBeen, MyAdGallery bannerGallery) {
        // A null or empty list leaves the gallery untouched, so a refresh without banners keeps
        // the old ones. Listeners and the timer are set up only when the adapter is first created;
        // later calls just swap its data.
        if (bannerBeen != null && !bannerBeen.isEmpty()) {
            if (bannerAdapter == null) {
                //banner图
                bannerAdapter = new MallBannerAdapter(getContext(), bannerBeen);
                bannerGallery.setAdapter(bannerAdapter);
                bannerGallery.startTimer();
                bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The gallery's position is mapped through bannerAdapter.getPosition
                        // before being shown on the indicator.
                        mallIndicator.setSeletion(bannerAdapter.getPosition(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MallBannerBean mallBannerBean = (MallBannerBean) parent.getAdapter().getItem(position);
                        // Each banner click both jumps and logs the banner id for statistics.
                        CommJumpPage.JumpTo(getContext(), pageMallBannerData(mallBannerBean), null);
                        //数据统计
                        StatisticsUtils.newInstance(getContext()).mallBrannerLog(mallBannerBean.getBannerId());
                    }
                });
            } else {
                bannerAdapter.setListData(bannerBeen);
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 创建模板内容数据
     */
    private List<MallTemplateDataBean> transformationData(MallTemplateBean mallTemplateBean) {
        // Flattens the reply into rows in display order: brand title (type 1) and brands (type 2),
        // template rows (type 3), down-brand title and brands, then the recommended goods title
        // and goods (type 4). A null reply gives null, which onSuccess ignores.
        List<MallTemplateDataBean> templateDataBeen = null;
        if (mallTemplateBean != null) {
            templateDataBeen = new ArrayList<MallTemplateDataBean>(0);
            MallBrandBean presentBean = mallTemplateBean.getBrands();
            MallTemplateDataBean mallTempData;
            if (presentBean != null) {
                mallTempData = new MallTemplateDataBean();
                mallTempData.setHideSeparate(true);
                mallTempData.setTitleIcon(presentBean.getIcon());
                mallTempData.setTemplateTitle(presentBean.getTitle());
                mallTempData.setType(1);
                templateDataBeen.add(mallTempData);
                //添加上聚聚
                createBrandItemData(templateDataBeen, presentBean.getItems(), false, true);
            }
            //添加模板商品
            createTemplateItemData(templateDataBeen, mallTemplateBean.getTemplates());
            presentBean = mallTemplateBean.getDownBrands();
            //推荐在热卖前面
            startEnd[0] = (templateDataBeen.size() == 0) ? 0 : templateDataBeen.size() - 1;
            if (presentBean != null) {
                mallTempData = new MallTemplateDataBean();
                mallTempData.setHideSeparate(true);
                mallTempData.setTitleIcon(presentBean.getIcon());
                mallTempData.setTemplateTitle(presentBean.getTitle());
                mallTempData.setType(1);
                templateDataBeen.add(mallTempData);


                //创建下聚模板数据，显示格式采用聚聚
                createBrandItemData(templateDataBeen, presentBean.getItems(), true, false);
            }
            //添加推荐好货
            MallTemplateBean.MallGoodsItemBean recomenItem = mallTemplateBean.getGoods();
            if (null != recomenItem) {
                createRecommenGoodsItemData(templateDataBeen, recomenItem);
            }
        }
        return templateDataBeen;
    }


    /**
     * 创建聚聚数据
     */
    private void createBrandItemData(List<MallTemplateDataBean> templateDataBeen, List<MallBrandItemBean> items, boolean zan, boolean like) {
        MallTemplateDataBean mallBrandData;
        // Every brand item becomes one type 2 row; a null or empty list adds nothing, not even for
        // rows already titled by the caller.
        if (items != null && !items.isEmpty()) {
            for (MallBrandItemBean brandItem : items) {
                mallBrandData = new MallTemplateDataBean();
                mallBrandData.setType(2);
                mallBrandData.setBrandId(brandItem.getBrandId());
                mallBrandData.setBrandName(brandItem.getBrandName());
                mallBrandData.setImageUrl(brandItem.getImgUrl());
                mallBrandData.setDown(brandItem.isDown());
                mallBrandData.setCutPrice(brandItem.getCutPrice());
                mallBrandData.setSaleTime(brandItem.getSaleTime());
                mallBrandData.setLikeNum(brandItem.getLikeNum());
                mallBrandData.setMax(brandItem.getMax());
                mallBrandData.setMore(brandItem.isMore());
                mallBrandData.setZanBrand(zan);
                mallBrandData.setLikeBrand(like);
                templateDataBeen.add(mallBrandData);
            }
        }
    }

    /**
     * 创建模板数据
     */
    private void createTemplateItemData(List<MallTemplateDataBean> templateDataBeen, List<MallTemplateBean.MallTemplates> templates) {
        if (templates != null && !templates.isEmpty()) {
            MallTemplateDataBean mallTemplateData;
            List<MallTemplateItemBean> templateItem;
            for (MallTemplateBean.MallTemplates template : templates) {
                // Templates with no items are dropped rather than shown as empty rows.
                templateItem = template.getItem();
                //大于0组合成新格式
                if (templateItem != null && !templateItem.isEmpty()) {
                    mallTemplateData = new MallTemplateDataBean();
                    mallTemplateData.setType(3);
                    mallTemplateData.setTemplateItem(templateItem);
                    mallTemplateData.settType(template.getTType());
                    templateDataBeen.add(mallTemplateData);
                }
            }
        }
    }

    /*
     * 推荐商品热卖
     */
    private void createRecommenGoodsItemData(List<MallTemplateDataBean> templateDataBeen, MallTemplateBean.MallGoodsItemBean mallGoodsItem) {
        MallTemplateDataBean mallTempData;
        List<MallTemplateBean.MallGoodsItemBean.MallGoodsBean> modelBeen = mallGoodsItem.getItems();
        MainApp.getAppInstance().getScreenWidth();
        // An empty goods list adds neither the title nor any goods, and startEnd[1] then keeps its
        // earlier value.
        if (modelBeen != null && !modelBeen.isEmpty()) {
            mallTempData = new MallTemplateDataBean();
            mallTempData.setHideSeparate(false);
            mallTempData.setTitleIcon(mallGoodsItem.getIcon());
            mallTempData.setTemplateTitle(mallGoodsItem.getTitle());
            mallTempData.setType(1);
            templateDataBeen.add(mallTempData);
            int total = modelBeen.size();
            // position is the row index the first goods row will take. With 10 rows before the
            // title, the title sits at 10, position is 11 and startEnd[1] becomes 9, the last row
            // before the title. Every goods row stores this position and the total so
            // updateGoodsPostionValue can show an index out of a total.
            int position = templateDataBeen.size();
            startEnd[1] = position - 2;
            for (MallTemplateBean.MallGoodsItemBean.MallGoodsBean item : modelBeen) {
                mallTempData = new MallTemplateDataBean();
                mallTempData.setType(4);
                mallTempData.setPosition(position);
                mallTempData.setGoodsTotal(total);
                // Goods id and stock number arrive as strings and must parse as ints, or
                // NumberFormatException stops the whole transformation.
                mallTempData.setGoodsId(Integer.parseInt(item.getGoodsId()));//商品id
                mallTempData.setGoodsName(item.getGoodsName());
                mallTempData.setStocknum(Integer.parseInt(item.getStocknum()));
                mallTempData.setLabel(item.getLabel());
                mallTempData.setDiscount(item.getDiscount());
                mallTempData.setSaleType(item.getSaleType());
                mallTempData.setCrazyPrice(item.getCrazyPrice());
                mallTempData.setFlashPrice(item.getFlashPrice());
                mallTempData.setShopPrice(item.getShopPrice());
                mallTempData.setSaleNum(item.getSaleNum());
                mallTempData.setImageUrl(item.getImgUrl());
                templateDataBeen.add(mallTempData);
            }
        }
    }

    /**
     * 商城模板数据获取
     */
    private class TemplateDataHandler extends FastJsonHttpResponseHandler<MallTemplateBean> {
        /**
         * Tells onSuccess whether this reply may replace rows already in an existing adapter.
         */
        public boolean refreshData = false;

        public TemplateDataHandler(Context context, Class<MallTemplateBean> classOfT, boolean refreshData) {
            super(context, classOfT);
            this.refreshData = refreshData;
        }

        public TemplateDataHandler(Context context, Class<MallTemplateBean> classOfT, boolean refreshData, View loading) {
            super(context, classOfT, loading);
            this.refreshData = refreshData;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, MallTemplateBean response) {
            // The first usable reply builds the adapter, attaches the banner header only if
            // banners exist, and ends the loading view. Later replies change the list only for
            // refreshes; a retried non-refresh load after the adapter exists changes nothing. If
            // the first reply had no banners, bannerGallery stays null and later banners are not
            // shown.
            if (response != null) {
                List<MallTemplateDataBean> datas = transformationData(response);
                if (datas != null) {
                    if (adapter == null) {
                        adapter = new MallRecycleAdapter(getActivity(), startEnd, datas);
                        //添加banner头部
                        List<MallBannerBean> bannerBeen = response.getBanners();
                        if (bannerBeen != null && !bannerBeen.isEmpty()) {
                            adapter.addHeaderView(addHeadBannderView(response.getBanners(), response.getBannerRatio()));
                        }
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnBrandItemClickListener(MallTemplateFragment.this);
                        adapter.setOnGoodsItemClickListener(MallTemplateFragment.this);
                        adapter.setOnTemplateItemClickListener(MallTemplateFragment.this);
                        mLogingLayout.loadingCompleted();
                    } else {

                        if (refreshData) {
                            adapter.setDatas(datas);
                            if (bannerGallery != null) {
                                bindBannerViewData(response.getBanners(), bannerGallery);
                            }
                        }
                    }
                    // Skipped when transformationData returns null, so the refresh header is
                    // stopped only for a usable reply or by onFailure.
                    mRefreshLayout.endRefreshing();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            // Both indicators are stopped because a failure may come from either the first load or
            // a refresh.
            mRefreshLayout.endRefreshing();
            mLogingLayout.loadingCompleted();
        }

        @Override
        public void onFailureClick() {
            //刷新数据
            loadMallSexTypeData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only a successful return from the login screen started by the like button opens the
        // favourites; other request codes and cancelled logins do nothing here.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case LIKE:
                    startFavActivity();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 滚动监听
     */
    private class ItemScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Captured once when the listener is constructed; the cast assumes the grid manager set in
         * initView.
         */
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When scrolling stops the back-to-top button always replaces the goods index,
            // whatever updateGoodsPostionValue showed while scrolling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                indexRelayBtn.setVisibility(View.GONE);
                listTopBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // findLastVisibleItemPosition returns -1 for an empty list, and
            // updateGoodsPostionValue ignores negative positions.
            int position = layoutManager.findLastVisibleItemPosition();
            // Once the last visible position passes 15 all three buttons slide up to their resting
            // place. Going back to 15 or below slides them down again, and itemLoad keeps each
            // direction from animating twice in a row.
            if (position > 15) {
                //显示置顶
                if (!itemLoad) {
                    itemLoad = true;
                    myLike(true, likeBtn, listTopBtn);
                    //listTop
                    listNumber(true, listTopBtn);
                    //关系购物index导航
                    View v = listTopBtn;
                    listNumber(true, indexRelayBtn, v);
                }
            } else {
                if (itemLoad) {
                    itemLoad = false;
                    myLike(false, likeBtn, listTopBtn);
                    listNumber(false, listTopBtn);
                    View v = listTopBtn;
                    listNumber(false, indexRelayBtn, v);
                }
            }
            updateGoodsPostionValue(position);
        }
    }
}
