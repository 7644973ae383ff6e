/*
 * Shows a pull-to-refresh grid of brands loaded page by page from a server list request, with a
 * banner header and a tab bar offering an order toggle and a sort picker. Every reload path
 * funnels into loadNewData: creation, a user change in onResume, a matching bus event, a sort or
 * order change, and a header or footer pull. loadNewData resets or keeps the shared list and page
 * cursor, then calls loadData, which builds the query from sortType, flashDown, nextPage and the
 * likeBrand argument. The response handler stores the next page and hands off to updataView, which
 * appends to brandList and either builds the adapter once or notifies it, while headOrFoot tells
 * initRefreshInfo which pull animation to end.
 */
package com.app.shanjiang.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.LikeBrandGridAdapter;
import com.app.shanjiang.data.DataHomeType;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventBusUtils;
import com.app.shanjiang.main.frame.ContentFragment2;
import com.app.shanjiang.model.BrandData;
import com.app.shanjiang.model.LikeBrandData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.app.shanjiang.view.expandtab.CommonViewRight;
import com.app.shanjiang.view.expandtab.ExpandTabView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeBrandFragment extends ContentFragment2 implements IsCanRefresh, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    public Activity mActivity;
    private ExpandTabView headExpandTabView;//头部筛选按钮容器
    private CommonViewRight viewRight;//右侧排序的Grid布局
    private ArrayList<View> mViewArray = new ArrayList<View>();//装载popwindow的集合

    private View view;
    private String[] brandTypes; //品牌类型
    private String[] rightValue;
    ArrayList<String> rightList = new ArrayList<String>();
    private DataHomeType[] dataClassify;
    private PullToRefreshView mPullToRefreshView;
    private GridViewWithHeaderAndFooter gridView;

    /**
     * Records which gesture started the pending request: 0 for none or initial, 1 for a header
     * pull, 2 for a footer pull. initRefreshInfo resets it to 0 after each response.
     */
    private int headOrFoot = -1;
    /**
     * Replaced by the server's value after each successful response. An empty value makes
     * isCanRefresh return false, which stops further footer loads.
     */
    private String nextPage = "1";  //下一页页码，为空时没有更多数据
    private View layout_no;
    private LikeBrandGridAdapter adapter;
    private String uid;

    /**
     * sortType holds the index picked in viewRight, and flashDown is set to 1 or 0 by the top
     * toggle; both go straight into the query string.
     */
    private int sortType = 0;//排序类型   默认0
    private int flashDown = 0;//是否倒序

    /**
     * The adapter is built on this list, so it is cleared in place and appended to rather than
     * reassigned.
     */
    private List<BrandData> brandList = new ArrayList<BrandData>();
    private boolean likeBrand;
    private View topView;
    private ImageView topViewIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Registered in onCreate and unregistered in onDestroy, so refreshData receives events for
        // the fragment's whole life, not only while its view is shown.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(Event event) {
        // Only events with code 65541 trigger a full reload from page one; all other events are
        // ignored.
        if (65541 == event.getEventCode()) {
            loadNewData(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls. On reuse it is first detached
        // from its old parent, because a view that still has a parent cannot be added again, and
        // all setup is skipped.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.like_brand_view, container, false);
            // Requires an arguments bundle; when none was set, getArguments returns null and this
            // line throws.
            this.likeBrand = this.getArguments().getBoolean("likeBrand", false);
            initView();

            // initChoseData must run before initListener, because it creates viewRight, which
            // initListener dereferences.
            initChoseData();
            initListener();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored user id differs from the last one seen. Since uid starts
        // null, a non-null stored id never equals it, so the first resume loads.
        String uidOR = SharedSetting.getUser_id(getActivity(), "");
        if (!uidOR.equals(this.uid)) {
            this.uid = uidOR;
            loadNewData(0);
        }
    }

    private void initView() {
        layout_no = view.findViewById(R.id.layout_no);
        // The banner is inflated with no parent and is attached to the grid only when updataView
        // builds the first adapter.
        topView = View.inflate(mActivity, R.layout.like_brand_top_view, null);
        topViewIv = (ImageView) topView.findViewById(R.id.iv);
        headExpandTabView = view.findViewById(R.id.expandtab_view);
        gridView = view.findViewById(R.id.gridView);

        mPullToRefreshView = view.findViewById(R.id.scrollView1);
        mPullToRefreshView.setIsCanRefresh(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setDefOnFoot();
    }


    private void initListener() {
        headExpandTabView.setOnTopClickListener(new ExpandTabView.OnTopClickListener() {
            @Override
            public void updateData(boolean flash_down, boolean isTop, boolean isBottom, boolean isShowChoice) {
                // Only top-toggle clicks reload; flash_down maps to 1 or 0.
                if (isTop) {
                    flashDown = flash_down ? 1 : 0;
                    headExpandTabView.setShowStockStatus(headExpandTabView.getShowStockStatus());
                    loadNewData(0);
                }
            }
        });

        viewRight.setOnSelectListener(new CommonViewRight.OnSelectListener() {
            @Override
            public void updateIndexValue(int index) {
                // Index 0 shows a fixed title, and any other index shows its entry in rightValue,
                // which is read from the same array as rightList, so the indexes match.
                headExpandTabView.setTopTitle(1, index == 0 ? "默认排序" : rightValue[index]);
                headExpandTabView.onPressBack(false);
                sortType = index;
                loadNewData(0);
            }
        });
    }

    private void initChoseData() {
        brandTypes = getResources().getStringArray(R.array.brand_types);
        dataClassify = MainApp.getAppInstance().getDataClassify();
        String[] rightStr = getResources().getStringArray(R.array.brand_right);

        for (int i = 0; i < rightStr.length; i++) {
            rightList.add(rightStr[i]);
        }
        rightValue = getResources().getStringArray(R.array.brand_right);
        viewRight = new CommonViewRight(mActivity, rightList);

        // Slot 0 is left null and viewRight sits at index 1, the same tab index that
        // setTopTitle(1, ...) uses in initListener.
        mViewArray.add(null);
        mViewArray.add(viewRight);

        headExpandTabView.setStyle(1);
        headExpandTabView.setDefaultChecked(false);
        headExpandTabView.setValue(mViewArray, brandTypes, false, null, true);
        headExpandTabView.setBargianDrawables();
    }

    /**
     * 关闭显示的popwindow
     */
    public void closePupWindows() {
        if (headExpandTabView != null) {
            headExpandTabView.onPressBack(true);
        }
    }


    @Override
    public boolean isCanRefresh() {
        // TextUtils.isEmpty treats null as empty, so a null nextPage also blocks footer loading.
        return !TextUtils.isEmpty(nextPage);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadNewData(2);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadNewData(1);
    }

    /**
     * 加载数据
     *
     * @param isFull 0初始  1 下拉刷新  2上拉加载
     */
    private void loadNewData(int isFull) {
        // Modes 0 and 1 clear the list and restart at page "1". Mode 0 passes false so the loading
        // view is used, while modes 1 and 2 pass true. Mode 2 keeps the list and requests the
        // stored page: after page 1 returns nextPage "2", a footer pull sends nowpage=2 and
        // appends the results.
        if (isFull == 0) {
            brandList.removeAll(brandList);
            headOrFoot = 0;
            nextPage = "1";
            loadData(false);
        } else if (isFull == 1) {
            brandList.removeAll(brandList);
            headOrFoot = 1;
            nextPage = "1";
            loadData(true);
        } else if (isFull == 2) {
            headOrFoot = 2;
            loadData(true);
        }

    }

    //加载数据
    private void loadData(boolean isLoad) {
        View loading = isLoad ? null : view.findViewById(R.id.loading);

        StringBuffer sb = new StringBuffer();
        // With sortType 2, flashDown 1 and nextPage "3", the query ends
        // &sort_type=2&flash_down=1&nowpage=3. &likeBrand=1 is added only when the fragment
        // argument was true.
        sb.append(JsonRequest.HOST).append("m=Brand&a=likeBrandlist")
                .append("&sort_type=").append(sortType)
                .append("&flash_down=").append(flashDown)
                .append("&nowpage=").append(nextPage);
        if(likeBrand){
            sb.append("&likeBrand=1");
        }
        String url = sb.toString();

        JsonRequest.get(mActivity, url, new FastJsonHttpResponseHandler(mActivity, LikeBrandData.class, loading) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object o) {
                LikeBrandData Data = (LikeBrandData) o;
                handleResult(statusCode, headers, Data);
            }

            @Override
            public void onFailureClick() {
                // The retry reuses the current sort, order and nextPage values and always passes
                // the loading view.
                loadData(false);
            }

            public void handleResult(int statusCode, Header[] headers, LikeBrandData mData) {
                // On a null or failed response, the pull animation is ended and the empty layout
                // is shown, but brandList and nextPage keep their old values.
                if (mData == null || !mData.success()) {
                    initRefreshInfo();
                    layout_no.setVisibility(View.VISIBLE);
                    return;
                }
                // Stored before updataView, so a later isCanRefresh check sees the new cursor.
                nextPage = mData.getNextPage();
                updataView(mData);
            }
        });
    }

    //刷新界面
    private void updataView(LikeBrandData mData) {
        initRefreshInfo();

        if (mData.getBrands() != null && mData.getBrands().size() > 0) {
            brandList.addAll(mData.getBrands());
        }


        // The check covers the whole accumulated list, so an empty later page keeps the earlier
        // brands visible.
        if (brandList == null || brandList.size() == 0) {
            layout_no.setVisibility(View.VISIBLE);
            return;
        } else {
            layout_no.setVisibility(View.GONE);
        }


        // The adapter, banner and header are set up only on the first non-empty result. After that
        // only notifyDataSetChanged runs, so banner titles in later responses are not applied.
        if (adapter == null) {
            // A missing or empty title falls back to the bundled banner; otherwise the title is
            // loaded as an image URL.
            if (mData.getTitle() == null || "".equals(mData.getTitle())) {
                topViewIv.setImageDrawable(getResources().getDrawable(R.drawable.collection_banner));
            } else {
                topViewIv.setVisibility(View.VISIBLE);
                APIManager.loadUrlImage(mData.getTitle(), topViewIv);
            }
            adapter = new LikeBrandGridAdapter(mActivity, brandList, getFragmentManager(), false);
            gridView.addHeaderView(topView);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void initRefreshInfo() {
        // Only header pulls (1) and footer pulls (2) have an animation to end; a header completion
        // also resets the footer state with setDefOnFoot.
        if (headOrFoot == 1) {
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.setDefOnFoot();
        } else if (headOrFoot == 2) {
            mPullToRefreshView.onFooterRefreshComplete();
        }
        headOrFoot = 0;
    }

}
