/*
 * Drives the mall category screen. It shows the search button in the title bar, fetches the
 * category list once, and on success builds one MallClassifyFragment tab per category in the view
 * pager. The FragmentManager passed to the constructor is carried through to the tab adapter when
 * the response arrives.
 */
package com.app.shanjiang.mall.viewmodel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.TabAdapter;
import com.app.shanjiang.databinding.ActivityMallClassifyBinding;
import com.app.shanjiang.mall.fragment.MallClassifyFragment;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallCatTypeListBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商城 分类 主页面 ViewModel
 *
 */
public class MallClassifyViewModel extends BaseViewModel {
    private ActivityMallClassifyBinding binding;
    private Context mContext;

    /**
     * The title bar is set up first, then the request is sent. The pager has no adapter until a
     * successful response arrives.
     */
    public MallClassifyViewModel(ActivityMallClassifyBinding binding, FragmentManager fm) {
        this.binding = binding;
        this.mContext = binding.getRoot().getContext();
        initPageView(binding);
        loadMallClassifyData(fm);
    }

    private void initPageView(ActivityMallClassifyBinding binding) {
        binding.titleLayout.btnAction.setVisibility(View.VISIBLE);
        binding.titleLayout.btnAction.setImageResource(R.drawable.shop_search);
    }

    private void loadMallClassifyData(FragmentManager fm) {
        StringBuffer url = new StringBuffer();
        url.append(JsonRequest.HOST).append("m=Mall&a=mallCatType");

        JsonRequest.get(mContext, url.toString(), new FastJsonHttpResponseHandler<MallCatTypeListBean>(mContext, MallCatTypeListBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, MallCatTypeListBean bean) {
                // A null or unsuccessful response leaves the pager without tabs.
                if (bean != null && bean.success()) {
                    initTabAdapter(bean, fm);
                }
            }

        });
    }

    /**
     * Builds titles and fragments in one loop, so tab i's title belongs to fragment i and each
     * fragment gets its own category. An empty category list gives a pager with no pages.
     */
    private void initTabAdapter(MallCatTypeListBean bean, FragmentManager fm) {
        List<MallCatTypeBean> catTypes = bean.getCatTypes();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>(catTypes.size());
        for (MallCatTypeBean data : catTypes) {
            titles.add(data.getCatName());
            fragments.add(new MallClassifyFragment(data));
        }
        TabAdapter adapter = new TabAdapter(fm, fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.classifyTabLayout.setViewPager(binding.viewPager);
    }


}
