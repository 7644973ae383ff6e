/*
 * Builds a pull-down refresh header with a rotating circle and a GIF slot, and drives the circle
 * from the refresh-state callbacks of BGARefreshViewHolder. getRefreshHeaderView inflates the
 * header and loads the rotation once. Every other method reads the views it creates, so it must
 * run first; otherwise circleLoading and mRefreshHeaderView are null. The circle starts when the
 * user releases to refresh or when refreshing begins, and stops at onEndRefreshing. The GIF view
 * is looked up lazily and cached in loadGif.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.app.shanjiang.R;

import pl.droidsonroids.gif.GifImageView;

public class BGASDJJRefreshViewHolder extends BGARefreshViewHolder {

    /**
     * A single rotation loaded from R.anim.sdjj_circle, shared by both start callbacks and
     * cancelled in stopCircleLoading.
     */
    private Animation animation;
    private ImageView circleLoading;
    private GifImageView loadGif;


    public BGASDJJRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.refresh_header, null);
            LinearLayout headLayout = (LinearLayout) mRefreshHeaderView.findViewById(R.id.refresh_header_layout);//加载完成时显示的布局
            View layoutLoading = mRefreshHeaderView.findViewById(R.id.layoutLoading);//正在进行加载时显示的布局
            // Shows the loading layout at once, so the circle is visible while the header is being
            // pulled.
            layoutLoading.setVisibility(View.VISIBLE);
            circleLoading = (ImageView) mRefreshHeaderView.findViewById(R.id.iv_loading_circle);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.sdjj_circle);
        }
        return mRefreshHeaderView;
    }

    //开源GIF载入库
    public void setLoadGIF(int reid) {
        if (loadGif == null) {
            // Needs getRefreshHeaderView to have run, since the lookup reads mRefreshHeaderView;
            // after the first call the cached view is reused.
            loadGif = (GifImageView) mRefreshHeaderView.findViewById(R.id.loadGif);
            loadGif.setImageResource(reid);
        } else {
            loadGif.setImageResource(reid);
        }
    }

    public GifImageView getGifImage(){
      if(loadGif == null){
          loadGif = (GifImageView) mRefreshHeaderView.findViewById(R.id.loadGif);
      }
       return  loadGif;
    }

    public void setLoadGIF(Bitmap bitmap) {
        if (loadGif == null) {
            loadGif = (GifImageView) mRefreshHeaderView.findViewById(R.id.loadGif);
            loadGif.setImageBitmap(bitmap);
        } else {
            loadGif.setImageBitmap(bitmap);
        }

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
        // The getAnimation check keeps a second call, such as a release followed by refreshing,
        // from restarting the rotation midway.
        if (circleLoading.getAnimation() == null) {
            circleLoading.startAnimation(animation);
        }
    }

    @Override
    public void changeToRefreshing() {
        if (circleLoading.getAnimation() == null) {
            circleLoading.startAnimation(animation);
        }
    }

    @Override
    public void onEndRefreshing() {
        stopCircleLoading();
    }

    public void stopCircleLoading() {
        if (circleLoading != null) {
            try {
                // clearAnimation detaches the rotation so that getAnimation returns null again,
                // which lets the next release or refresh restart it; any exception thrown here is
                // ignored.
                circleLoading.clearAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            } catch (Exception exception) {

            }
        }
    }


}
