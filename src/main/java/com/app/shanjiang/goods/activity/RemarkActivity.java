/*
 * Order remark screen where the user chooses whether an invoice is needed, picks a personal or
 * company invoice type and submits. onCreate binds a view model built from the binding and the
 * launching intent, then binds this activity as the title provider and the click listener. Each
 * click is forwarded to the view model, and submitting hands the view model's data back to the
 * caller as the activity result.
 */
package com.app.shanjiang.goods.activity;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.RemarkViewBinding;
import com.app.shanjiang.goods.viewmodel.RemarkViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;

public class RemarkActivity extends SwipeBackBaseActivity implements TitleBarListener,ViewOnClickListener {
    private RemarkViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this,R.layout.remark_view);
        binding.setViewModel(new RemarkViewModel(binding,getIntent()));
        binding.executePendingBindings();
        binding.setTitleBar(this);
        binding.setListener(this);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.order_remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.no_need_layout:
                // Both invoice rows call the same setter, so the view model keeps a single
                // need/no-need flag.
                binding.getViewModel().setInvoice(false);
                break;
            case R.id.need_layout:
                binding.getViewModel().setInvoice(true);
                break;
            case R.id.personal_tv:
                // The type constants come from the view model, so the activity and the view model
                // agree on their values.
                binding.getViewModel().changedInvoiceType(RemarkViewModel.PERSONAL_TYPE);
                break;
            case R.id.company_tv:
                binding.getViewModel().changedInvoiceType(RemarkViewModel.COMPANY_TYPE);
                break;
            case R.id.submit_btn:
                // The result is set and the screen closed only when verification passes; otherwise
                // the screen stays open so the user can correct the input.
                if(binding.getViewModel().verificationData()){
                    setResult(Activity.RESULT_OK,binding.getViewModel().submitInfo());
                    finish();
                }
                break;
        }
    }
}
