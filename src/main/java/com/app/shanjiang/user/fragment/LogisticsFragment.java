/*
 * Shows the logistics screen by inflating its data-binding layout and handing that binding to a
 * new LogisticsViewModel, which is then set as the layout's variable.
 */
package com.app.shanjiang.user.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentLogisticsBinding;
import com.app.shanjiang.main.BaseFragment;
import com.app.shanjiang.user.viewmodel.LogisticsViewModel;

public class LogisticsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLogisticsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_logistics, container, false);
        LogisticsViewModel viewModel = new LogisticsViewModel(binding);
        binding.setViewModel(viewModel);
        // executePendingBindings applies the view model to the views immediately rather than on
        // the next frame, so the returned root is already bound.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
