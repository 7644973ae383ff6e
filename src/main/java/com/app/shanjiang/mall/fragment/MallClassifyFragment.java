/*
 * Hosts one mall category list by binding the fragment_mall_classify layout to a
 * MallClassifyListViewModel built from the chosen category.
 */
package com.app.shanjiang.mall.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentMallClassifyBinding;
import com.app.shanjiang.main.BaseFragment;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.viewmodel.MallClassifyListViewModel;

public class MallClassifyFragment extends BaseFragment {

    private MallCatTypeBean catType;

    public MallClassifyFragment() {
    }

    /**
     * The category is held only in this field, so an instance created through the empty
     * constructor passes a null catType to the view model.
     */
    public MallClassifyFragment(MallCatTypeBean catType) {
        this.catType = catType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMallClassifyBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mall_classify, container, false);
        // The view model reads the hosting activity's intent, so getActivity must be non-null
        // here; pending bindings run at once so the returned view is already populated.
        binding.setViewModel(new MallClassifyListViewModel(getActivity().getIntent(), binding, catType));
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
