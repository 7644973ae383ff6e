/*
 * Shows the mall home page, choosing between a three-tab pager (all, men, women) and a single
 * men's template fragment from the sex code stored in SharedSetting. addTabView makes that choice
 * and runs again from onResume and the changedUserOnResume methods when the stored code or user
 * changes. Selecting a tab refreshes that MallTemplateFragment through changedUserOnResume(int),
 * and the search button opens MallSearchActivity with the current tab index. The inflated root
 * view is cached, so setup runs once per instance.
 */
package com.app.shanjiang.mall.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.frame.ContentFragment2;
import com.app.shanjiang.mall.activity.MallSearchActivity;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.ui.TabBargainPageIndicator;
import com.app.shanjiang.ui.UserDialogFragment;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MallHomeFragment extends ContentFragment2 implements View.OnClickListener {

    private MyPagerAdapter adapter = null;
    private ViewPager mMallViewPager = null;
    private TabBargainPageIndicator indicator = null;
    private View view;
    private ImageView searchBtn;
    private MallTemplateFragment templateFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips inflation and initialisation when the fragment's view is
        // requested again.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.mall_home, container, false);
        setStatusTitleBarHeight();
        initView(view);
        return view;
    }

    private void setStatusTitleBarHeight() {
        // Below KitKat the title bar placeholder keeps the visibility and size from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View transparentTitleBar = view.findViewById(R.id.title_bar_layout);
            transparentTitleBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = transparentTitleBar.getLayoutParams();
            int statusBarHeight = super.getStatusBarHeight();
            // The placeholder takes exactly the status bar's height so the content starts below
            // it.
            lp.height = statusBarHeight;

            //状态栏字体颜色
            int flag = StatusBarUtils.statusBarLightMode(getActivity());
            // Results 1, 2 or 3 leave the placeholder's background untouched; any other result
            // paints it black.
            if (flag == 1 || flag == 2 || flag == 3) {

            } else {
                transparentTitleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If tabs are showing but the stored code is now MAN, addTabView switches to the
        // single-fragment layout.
        if (indicator.getVisibility()==View.VISIBLE){
            String sexValue = SharedSetting.getSexCode(getActivity());
            if (UserDialogFragment.Sex.MAN.getId().equals(sexValue)){
                addTabView(view);
            }
        }
    }

    /**
     * With a pager already built, the tab layout is restored and only the page currently shown is
     * refreshed; otherwise the layout is chosen again from the stored sex code.
     */
    public void changedUserOnResume() {
        if (adapter!=null&&mMallViewPager!=null){
            indicator.setVisibility(View.VISIBLE);
            mMallViewPager.setVisibility(View.VISIBLE);
            view.findViewById(R.id.title_tv).setVisibility(View.GONE);
            view.findViewById(R.id.man_fragment_content).setVisibility(View.GONE);
            // The cast assumes every page from the adapter is a MallTemplateFragment, as
            // addTabView builds them.
            MallTemplateFragment fragment = (MallTemplateFragment) adapter.getItem(mMallViewPager.getCurrentItem());
            fragment.changedUserRefreshData();
        }else if (getActivity()!=null){
            addTabView(view);
        }
    }

    public void changedUserOnResume(int pos) {
        if (adapter!=null&&mMallViewPager!=null){
            MallTemplateFragment fragment = (MallTemplateFragment) adapter.getItem(pos);
            fragment.changedUserRefreshData();
        }else if (getActivity()!=null){
            addTabView(view);
        }
    }

    private void initView(View view) {
        searchBtn = (ImageView) view.findViewById(R.id.search_iv);

        searchBtn.setOnClickListener(this);
        StartResponce startData = MainApp.getAppInstance().getStartData();
        if (startData != null){
            // When no start data is available, the button keeps the visibility set in the layout.
            if(startData.isHideSearch()){
                searchBtn.setVisibility(View.GONE);
            }else {
                searchBtn.setVisibility(View.VISIBLE);
            }
        }
        indicator = (TabBargainPageIndicator) view.findViewById(R.id.mall_tab_page);
        mMallViewPager = (ViewPager) view.findViewById(R.id.mall_pager);
        addTabView(view);
    }

    private void addTabView(View view) {
        List<Fragment> fragments = new ArrayList<>();
        String sexValue = SharedSetting.getSexCode(getActivity());
        // Only a non-empty code other than MAN gives tabs; MAN or an empty code both lead to the
        // single men's fragment.
        if (!UserDialogFragment.Sex.MAN.getId().equals(sexValue)&&!TextUtils.isEmpty(sexValue)) {
            indicator.setVisibility(View.VISIBLE);
            mMallViewPager.setVisibility(View.VISIBLE);
            // ViewPager raises limits below 1 to 1, so adjacent pages are still kept alive.
            mMallViewPager.setOffscreenPageLimit(0);
            view.findViewById(R.id.title_tv).setVisibility(View.GONE);
            view.findViewById(R.id.man_fragment_content).setVisibility(View.GONE);
            // The page order 0, 1, 2 must match the titles set below.
            fragments.add(new MallTemplateFragment(UserDialogFragment.Sex.ALL,true));
            fragments.add(new MallTemplateFragment(UserDialogFragment.Sex.MAN,true));
            fragments.add(new MallTemplateFragment(UserDialogFragment.Sex.WOMAN,true));

            // Each call builds new fragments and a new adapter, replacing the previous pager
            // contents.
            adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            mMallViewPager.setAdapter(adapter);
            indicator.setTextWidthTab(true);
            indicator.setViewPager(mMallViewPager);
            indicator.setOnPageChangeListener(new PageChangeListener());
            indicator.setTitleText(getString(R.string.all_single), 0);
            indicator.setTitleText(getString(R.string.sex_man), 1);
            indicator.setTitleText(getString(R.string.sex_woman), 2);
        }else {
            indicator.setVisibility(View.GONE);
            view.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
            mMallViewPager.setVisibility(View.GONE);
            // The single fragment is created and added once; later calls in this branch reuse it
            // without another transaction.
            if (templateFragment == null){
                templateFragment = new MallTemplateFragment(UserDialogFragment.Sex.MAN,false);
                replaceFragment(templateFragment);
            }
        }

    }

    private void replaceFragment(Fragment fragment) {
        view.findViewById(R.id.man_fragment_content).setVisibility(View.VISIBLE);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.man_fragment_content, fragment);
        // Allowing state loss avoids an exception when this runs after the activity has saved its
        // state, at the cost of the change not being saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                // The pager index is passed as text, for example "2" on the women's tab.
                MallSearchActivity.start(getContext(),String.valueOf(mMallViewPager.getCurrentItem()));
                break;
            default:
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each newly selected page reloads its data.
            changedUserOnResume(position);
        }
    }
}
