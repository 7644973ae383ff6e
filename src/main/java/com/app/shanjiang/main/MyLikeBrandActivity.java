/*
 * Shows the signed-in user's liked brands in a grid with a header view, fetched by a myLikeBrand
 * request. The view is inflated and loaded once, then reused; onResume reloads when the stored
 * user id has changed. A pull-down refresh sets headOrFoot to 1 so the next successful response
 * closes the refresh indicator through initRefreshInfo, while an unsuccessful or null response
 * only shows the empty layout.
 */
package com.app.shanjiang.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.LikeBrandGridAdapter;
import com.app.shanjiang.main.frame.ContentFragment2;
import com.app.shanjiang.model.LikeBrandData;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.apache.http.Header;

public class MyLikeBrandActivity extends ContentFragment2 implements IsCanRefresh, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

  private View view;
  private View topView;
  private GridViewWithHeaderAndFooter gridView;
  private LikeBrandGridAdapter adapter;
  private View layout_no;
  private String uid;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // On later calls the cached view is reused without reloading, after all children of its old
    // parent are removed so it can be attached again.
    if (view != null) {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        parent.removeAllViews();
      }
    } else {
      view = inflater.inflate(R.layout.my_like_brand_activity, container, false);
      uid = SharedSetting.getUser_id(getActivity(), "");
      initView();
      initListener();
      loadData(false);
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    String uid_now = SharedSetting.getUser_id(getActivity(), "");
    // Comparing with the id saved at creation detects a user switch; headOrFoot is set to 1 so the
    // reload also ends any pending header refresh, and no request is sent when the new id is
    // empty.
    if (!uid_now.equals(uid)) {
      headOrFoot = 1;
      uid = uid_now;
      if (!Util.isEmpty(uid)) {
        loadData(false);
      }
    }
  }

  private PullToRefreshView mPullToRefreshView;

  private void initView() {
    layout_no = view.findViewById(R.id.layout_no);
    topView = View.inflate(getActivity(), R.layout.my_like_brand_top_view, null);
    gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridView);
    mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.scrollView1);
    mPullToRefreshView.setIsCanRefresh(this);
    mPullToRefreshView.setOnFooterRefreshListener(this);
    mPullToRefreshView.setOnHeaderRefreshListener(this);
    mPullToRefreshView.setNotOnFoot();
  }

  private void initListener() {

  }

  public void loadData(boolean isShow) {
    // A pull refresh passes true, so no loading view is given to the handler; other loads show the
    // layout's loading view.
    View dialogview = isShow ? null : view.findViewById(R.id.loading);
    StringBuffer sub = new StringBuffer();
    sub.append(JsonRequest.HOST);
    sub.append("m=brand&a=myLikeBrand");
    String subUrl = sub.toString();
    JsonRequest.get(getActivity(), subUrl, new FastJsonHttpResponseHandler(getActivity(), LikeBrandData.class, dialogview) {

      @Override
      public void onSuccess(int statusCode, Header[] headers, Object json) {
        handleBrandData(statusCode, headers, (LikeBrandData) json);
      }

      @Override
      public void onFailureClick() {
        // Retrying from the failure prompt always uses the loading view.
        loadData(false);
      }

      public void handleBrandData(int statusCode, Header[] headers, LikeBrandData responseBean) {
        if (responseBean != null && responseBean.success()) {
          updataView(responseBean);
        } else {
          layout_no.setVisibility(View.VISIBLE);
        }
      }
    });

  }

  public void setNoLogin() {
    layout_no.setVisibility(View.VISIBLE);
  }

  private void updataView(LikeBrandData responseBean) {
    initRefreshInfo();
    // The first success adds the header once, before setting the adapter, so later responses only
    // swap the adapter's data and never add the header again.
    if (adapter == null) {
      adapter = new LikeBrandGridAdapter(getActivity(), responseBean.getBrands(), getFragmentManager(), true);
      gridView.addHeaderView(topView);
      gridView.setAdapter(adapter);
    } else {
      adapter.setData(responseBean.getBrands());
      adapter.notifyDataSetChanged();
    }
    // A null or empty brand list shows layout_no even though the grid was updated.
    if (responseBean.getBrands() == null || responseBean.getBrands().size() <= 0) {
      layout_no.setVisibility(View.VISIBLE);
    } else {
      layout_no.setVisibility(View.GONE);
    }
  }

  /**
   * -1 before any response, 1 while a header refresh awaits its response, 0 once a successful
   * response has been handled.
   */
  private int headOrFoot = -1;

  private void initRefreshInfo() {
    // Only a pending header refresh is completed; afterwards the state drops to 0, so later loads
    // do not complete it again.
    if (headOrFoot == 1) mPullToRefreshView.onHeaderRefreshComplete();
    headOrFoot = 0;
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {

  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    headOrFoot = 1;
    loadData(true);
  }

  @Override
  public boolean isCanRefresh() {
    return false;
  }

}
