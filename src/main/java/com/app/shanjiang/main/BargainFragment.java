/*
 * Shows the user's bargain items in a vertical RecyclerView, loaded from the server and filtered
 * by this fragment's bargain type. onCreateView inflates the layout once and starts the first
 * load, and later calls reuse the cached view. BargainListHandler either builds the adapter or
 * shows the empty view. initAdapterData then wires the adapter's callbacks: row clicks open a web
 * page, pay clicks are recorded, visible countdowns are refreshed, and on the in-progress list
 * finished items are moved out. onResume reloads only when a pay click was recorded and the
 * app-wide paySuccess flag is set.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.BargainAdapter;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.BargainBean;
import com.app.shanjiang.model.BargainListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BargainFragment extends ContentFragment implements BargainAdapter.OnRecyclerViewItemClickListener{

    private CustomClipLoading mLogingLayout;

    private View mContentView;
    private String userId;
    private View noDataView;
    private RecyclerView bargainListView;
    /**
     * Set by PayUpdateListener when the adapter reports a pay click, then read and cleared in
     * onResume.
     */
    private boolean onClickPay = false;
    private BargainAdapter bargainAdapter;
    /**
     * Holds the items removed as finished in the latest completion pass and is exposed through
     * getStatusList. It stays null until the first such pass.
     */
    private List<BargainBean> statusList;
    private DataSetChanged mDataSetChanged;
    /**
     * Stays null when the no-argument constructor is used. In that case loadBargainData adds no
     * bargain_status parameter and no completion listener is installed.
     */
    private MyBargainActivity.BargainType bargainType;

    public BargainFragment() {}
    public BargainFragment(MyBargainActivity.BargainType bargainType) {
        this.bargainType = bargainType;
    }
    public void setDataSetChanged(DataSetChanged dataSetChanged) {
        this.mDataSetChanged = dataSetChanged;
    }
    public interface DataSetChanged {
        void notifyData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = MainApp.getAppInstance().getUser_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view. It must be detached from its previous parent first, because an
        // Android view can have only one parent and re-adding it would throw
        // IllegalStateException.
        if (mContentView != null ) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        } else {
            // Inflating and loading happen only on first creation, so coming back to this fragment
            // shows the old list without fetching it again.
            mContentView = inflater.inflate(R.layout.bargaining, container, false);
            initView();
            loadBargainData();
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed. paySuccess is reset here so one success causes one reload,
        // and onClickPay is reset even when payment failed, so a later resume with no new pay
        // click does not reload.
        if(onClickPay){
            if(MainApp.getAppInstance().paySuccess) {
                MainApp.getAppInstance().paySuccess=false;
                loadBargainData();
            }
            onClickPay = false;
        }
    }

    private void initView(){
        noDataView = mContentView.findViewById(R.id.no_data_tv);
        mLogingLayout = (CustomClipLoading) mContentView.findViewById(R.id.loading);
        bargainListView = (RecyclerView) mContentView.findViewById(R.id.bargain_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bargainListView.setHasFixedSize(true);
        bargainListView.setLayoutManager(layoutManager);
        bargainListView.setItemAnimator(new NoAlphaItemAnimator());
    }

    /**
     * Fills the list with two hard-coded sample items instead of server data, using a local
     * adapter that is not kept in the bargainAdapter field.
     */
    private void demoData(){
        List<BargainBean> bargainBeans = new ArrayList<BargainBean>();
        BargainBean bargainBean1 = new BargainBean();
        bargainBean1.setGoodsId("267");
        bargainBean1.setGoodsName("Nike 时尚新款2016");
        bargainBean1.setBargainInfo("已有8人闪电，共需10人");
        bargainBean1.setPrice("1");
        BargainBean bargainBean2 = new BargainBean();
        bargainBean2.setGoodsId("262");
        bargainBean2.setGoodsName("iphone7 256G金色版");
        bargainBean2.setBargainInfo("已有2人闪电，共需10人");
        bargainBean2.setPrice("5");

        bargainBeans.add(bargainBean1);
        bargainBeans.add(bargainBean2);
        if(bargainBeans!=null){
            BargainAdapter bargainAdapter = new BargainAdapter(getActivity(),
                    bargainBeans);
            bargainListView.setAdapter(bargainAdapter);
            bargainListView.setHasFixedSize(true);
        }
    }

    private void showNoDataLayoutView(boolean isCan){
        noDataView.setVisibility(isCan ? View.VISIBLE : View.GONE);
    }
    public List<BargainBean> getStatusList() {
        return this.statusList;
    }

    /**
     * Appends to the current adapter when one exists. Otherwise it creates the adapter from these
     * beans and hides the empty view.
     */
    public void addCompeteStatusListData(List<BargainBean> beans) {
        if (this.bargainAdapter != null) {
            bargainAdapter.addListDataAll(beans);
            bargainAdapter.notifyDataSetChanged();
        } else {
            initAdapterData(beans);
            showNoDataLayoutView(false);
        }
    }

    private void loadBargainData(){
        // For BGRGAINING the URL becomes HOST + "m=Goods&a=bargainList&bargain_status=1", and for
        // COMPLETE it ends in "&bargain_status=2".
        StringBuffer loadUrl = new StringBuffer().append(JsonRequest.HOST).append("m=Goods&a=bargainList");
        if(MyBargainActivity.BargainType.BGRGAINING == bargainType) loadUrl.append("&bargain_status=1");
        else if(MyBargainActivity.BargainType.COMPLETE == bargainType) loadUrl.append("&bargain_status=2");
        String url = loadUrl.toString();
        JsonRequest.get(getActivity(),url, new BargainListHandler(getActivity(), BargainListBean.class));
    }

    private class BargainListHandler extends FastJsonHttpResponseHandler{

        public BargainListHandler(Context context,
                                     Class<BargainListBean> classType) {
            // Hands the loading view to the base handler; it is non-null here because initView
            // runs before any load.
            super(context, classType, mLogingLayout);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, Object response) {
            BargainListBean bargainListBean = (BargainListBean) response;
            // A null response changes neither the list nor the empty view, but the loading
            // indicator is still stopped.
            if(bargainListBean!=null){
                List<BargainBean> goods = bargainListBean.getGoods();
                if(goods!=null && !goods.isEmpty()){
                    // Every successful load replaces the adapter with a new one rather than
                    // merging into the old list.
                    initAdapterData(goods);
                    showNoDataLayoutView(false);
                } else {
                    showNoDataLayoutView(true);
                }
            }
            mLogingLayout.loadingCompleted();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            mLogingLayout.loadingCompleted();
        }

        @Override
        public void onFailureClick() {
            // Retries the same request, with the same type filter, when the user taps the failure
            // view.
            loadBargainData();
        }

    }

    @Override
    public void onItemClick(View view, BargainBean bargainBean) {
        if(bargainBean != null) {
            startWebViewActivity(bargainBean.getBargainUrl());
        }
    }

    /**
     * The target page address travels to PromotionDetailActivity under this extra key.
     */
    private void startWebViewActivity(String activeUrl){
        Intent intent = new Intent(getActivity(), PromotionDetailActivity.class);
        intent.putExtra("PromotionDetailActivity_activeUrl",activeUrl);
        startActivity(intent);
    }

    private void initAdapterData(List<BargainBean> bargainBeans){
        bargainAdapter = new BargainAdapter(getActivity(),bargainBeans);
        bargainListView.setAdapter(bargainAdapter);
        bargainAdapter.setPayUpdateDataListener(new PayUpdateListener());
        bargainAdapter.setOnItemClickListener(this);
        // Only the in-progress list moves finished items out; other types keep all their rows.
        if(MyBargainActivity.BargainType.BGRGAINING == bargainType) {
            bargainAdapter.setOnBargainCompleteListener(new BargainAdapter.BargainCompleteListener() {
                @Override
                public void execute() {
                    //通知已完成
                    List<BargainBean> bargainBeans = bargainAdapter.getListData();
                    // An item counts as finished when getBargainTime is 0. With times 0, 30 and 0,
                    // the first and third go into statusList, are removed from the adapter, and
                    // notifyData fires. If none are 0, removeDatas gets an empty list and nothing
                    // is notified.
                    if (bargainBeans != null && !bargainBeans.isEmpty()) {
                        statusList = new ArrayList<BargainBean>();
                        for (BargainBean bargainBean : bargainBeans) {
                            if (bargainBean.getBargainTime() == 0) statusList.add(bargainBean);
                        }
                        bargainAdapter.removeDatas(statusList);
                        if (statusList != null && !statusList.isEmpty() && mDataSetChanged != null) {
                            mDataSetChanged.notifyData();
                        }
                    }
                }
            });
        }
        bargainAdapter.setNotifyDataSetChangedItem(new BargainAdapter.NotifyDataSetChangedItem() {
            @Override
            public void notifyDataItem() {
                // Updates countdown text on the rows already on screen instead of rebinding the
                // adapter. Child i maps to adapter position firstPosition + i; for example, with
                // first visible 5 and 4 children, positions 5 to 8 are updated.
                int firstPosition = ((LinearLayoutManager) bargainListView.getLayoutManager()).findFirstVisibleItemPosition();
                List<BargainBean> bargainBeans = bargainAdapter.getListData();
                if (bargainBeans != null && !bargainBeans.isEmpty()) {
                    int itemCount = bargainListView.getChildCount();
                    for (int i = 0; i < itemCount; i++) {
                        BargainBean bargainBean = (BargainBean) bargainAdapter.getItem(i + firstPosition);
                        if (bargainBean != null) {
                            LinearLayout layouts = (LinearLayout) bargainListView.getChildAt(i);
                            // Wraps the existing row view in a new holder only to reach its views
                            // for setTimeText.
                            BargainAdapter.BargainViewHolder bargainViewHolder = bargainAdapter.new BargainViewHolder(layouts);
                            // Status "0" shows the bargain countdown, while "1" or "2" show the
                            // payment countdown. Rows with any other status are left unchanged.
                            if ("0".equals(bargainBean.getStatus())) {
                                bargainAdapter.setTimeText(bargainViewHolder, bargainBean.getBargainTime());
                            }else if("1".equals(bargainBean.getStatus())
                                    || "2".equals(bargainBean.getStatus())){
                                bargainAdapter.setTimeText(bargainViewHolder, bargainBean.getBargainPayTime());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only records the click; whether to reload is decided in onResume after the user returns from
     * paying.
     */
    private class PayUpdateListener implements BargainAdapter.OnPayUpdateDataListener{
        @Override
        public void clickPay() {
            onClickPay = true;
        }
    }

}
