/*
 * Shows the return-goods screen by inflating its data-binding layout and giving that binding to a
 * new ReturnGoodsViewModel, which becomes the layout's variable.
 */
package com.app.shanjiang.user.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentReturnGoodsBinding;
import com.app.shanjiang.main.BaseFragment;
import com.app.shanjiang.user.viewmodel.ReturnGoodsViewModel;

public class ReturnGoodsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentReturnGoodsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_return_goods, container, false);
        // The view model gets the binding itself, so it can reach the views directly as well as
        // through bound expressions.
        ReturnGoodsViewModel viewModel = new ReturnGoodsViewModel(binding);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
