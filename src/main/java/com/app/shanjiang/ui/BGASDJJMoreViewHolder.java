/*
 * Supplies only the load-more footer for a BGARefreshViewHolder: the pull-down header is null and
 * every refresh-state callback is empty. The footer is inflated once, on the first
 * getLoadMoreFooterView call, and is styled from the values stored by the setters, so those
 * setters take effect only if they run before that first call. Later calls return the same cached
 * view.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.app.shanjiang.R;

public class BGASDJJMoreViewHolder extends BGARefreshViewHolder {
    /**
     * Kept here as well as passed to the superclass because getLoadMoreFooterView checks it; when
     * false, no footer is built and null is returned.
     */
    private boolean mIsLoadingMoreEnabled = true;
    protected String mLodingMoreText = "亲,到底了!明天还有新货噢";
    /**
     * -1 marks "not set"; both resource fields keep it until their setter is called, and the
     * footer build skips any resource still at -1.
     */
    private int mLoadMoreBackgroundDrawableRes = -1;
    private int mLoadMoreBackgroundColorRes = -1;

    public BGASDJJMoreViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    @Override
    public View getRefreshHeaderView() {
        return null;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {

    }

    @Override
    public void changeToIdle() {

    }

    @Override
    public void changeToPullDown() {

    }

    @Override
    public void changeToReleaseRefresh() {

    }

    @Override
    public void changeToRefreshing() {

    }

    @Override
    public void onEndRefreshing() {

    }

    @Override
    public void setLoadMoreBackgroundDrawableRes(@DrawableRes int loadMoreBackgroundDrawableRes) {
        mLoadMoreBackgroundDrawableRes = loadMoreBackgroundDrawableRes;
    }

    @Override
    public void setLoadMoreBackgroundColorRes(@ColorRes int loadMoreBackgroundColorRes) {
        mLoadMoreBackgroundColorRes = loadMoreBackgroundColorRes;
    }

    /**
     * @param loadingMoreText 底部加载更多视图显示的文本
     */
    @Override
    public void setLoadingMoreText(String loadingMoreText) {
        mLodingMoreText = loadingMoreText;
    }

    @Override
    public View getLoadMoreFooterView() {
        if (mIsLoadingMoreEnabled) {
            if (mLoadMoreFooterView == null) {
                // mLoadMoreFooterView, mFooterStatusTv, mFooterChrysanthemumIv and
                // mFooterChrysanthemumAd are not declared in this class, so they belong to the
                // superclass; this block fills them only while the cached footer is still null.
                mLoadMoreFooterView = View.inflate(mContext, R.layout.refresh_footer, null);
                mLoadMoreFooterView.setBackgroundColor(Color.TRANSPARENT);
                // Backgrounds are applied in the order transparent, colour, drawable, so when both
                // resources are set the drawable wins: colour X followed by drawable Y leaves Y
                // showing.
                if (mLoadMoreBackgroundColorRes != -1) {
                    mLoadMoreFooterView.setBackgroundResource(mLoadMoreBackgroundColorRes);
                }
                if (mLoadMoreBackgroundDrawableRes != -1) {
                    mLoadMoreFooterView.setBackgroundResource(mLoadMoreBackgroundDrawableRes);
                }
                mFooterStatusTv = (TextView) mLoadMoreFooterView.findViewById(R.id.textView1);
                mFooterChrysanthemumIv = (ImageView) mLoadMoreFooterView.findViewById(R.id.footer_arrow);
                mFooterChrysanthemumIv.setVisibility(View.VISIBLE);
                // The cast needs the footer_arrow background in refresh_footer to be an
                // AnimationDrawable, otherwise a ClassCastException is thrown here.
                mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv.getBackground();
                // The text is read only at build time, so a later setLoadingMoreText call does not
                // change a footer that already exists.
                mFooterStatusTv.setText(mLodingMoreText);
            }
            return mLoadMoreFooterView;
        }
        return null;
    }
}
