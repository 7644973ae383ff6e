/*
 * Hosts the sale-top page for one category. The category passed to the constructor goes, with the
 * host activity's intent and the inflated binding, into MallSaleTopPageViewModel, which becomes
 * the layout's view model.
 */
package com.app.shanjiang.mall.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentSaleTopBinding;
import com.app.shanjiang.main.BaseFragment;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.viewmodel.MallSaleTopPageViewModel;

public class MallSaleTopFragment extends BaseFragment {

    private MallCatTypeBean catType;

    public MallSaleTopFragment(MallCatTypeBean catType) {
        this.catType = catType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSaleTopBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sale_top, container, false);
        binding.setViewModel(new MallSaleTopPageViewModel(binding, getActivity().getIntent(), catType));
        // Applies bindings at once, so the returned view already shows view-model data.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
