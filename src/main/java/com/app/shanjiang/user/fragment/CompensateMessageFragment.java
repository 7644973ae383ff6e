/*
 * Builds the compensation-message screen by inflating a data-binding layout and attaching a
 * CompensateMessageViewModel created from that same binding. Loading starts right away only when
 * the hosting activity's intent names the COMPENSATE tab. loadData reads the stored binding, so it
 * must not run before onCreateView.
 */
package com.app.shanjiang.user.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentCompensateMessageBinding;
import com.app.shanjiang.main.BaseFragment;
import com.app.shanjiang.user.viewmodel.CompensateMessageViewModel;
import com.app.shanjiang.user.viewmodel.TradeMessageViewModel;

public class CompensateMessageFragment extends BaseFragment{
    private FragmentCompensateMessageBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_compensate_message, container, false);
        CompensateMessageViewModel viewModel = new CompensateMessageViewModel(binding);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        // A missing or different "trade_type" extra leaves the list unloaded here, and a caller
        // can trigger it later through loadData.
        TradeMessageViewModel.TradeTypeTab type = (TradeMessageViewModel.TradeTypeTab) getActivity().getIntent().getSerializableExtra("trade_type");
        if(type != null && TradeMessageViewModel.TradeTypeTab.COMPENSATE == type) {
            loadData();
        }
        return binding.getRoot();
    }

    public void loadData() {
        binding.getViewModel().loginLogisticesDatas();
    }
}
