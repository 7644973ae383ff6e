/*
 * Serves a fixed list of fragments to a ViewPager by position. It also carries an optional reload
 * callback that reLoad forwards to, so the host can re-fetch the current page without touching the
 * fragments.
 */
package com.app.shanjiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换的Fragment适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private OnReloadListener onReloadListener;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * 重新加载当前页面
     */
    public void reLoad() {
        // With no listener registered the call does nothing, so calling reLoad before
        // setOnReloadListener has no effect.
        if (onReloadListener != null) {
            onReloadListener.onReload();
        }
    }

    public interface OnReloadListener {
        void onReload();
    }
}
