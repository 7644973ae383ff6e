/*
 * Address edit screen whose view model is built from the launching Intent, with a Save action
 * shown in the title bar. Clicks on back, region, delivery time and save all arrive in onClick.
 * Saving hands the view model a callback that returns RESULT_OK with the view model's intent and
 * closes the screen. The view model is told to dismiss its progress dialog on pause and to clean
 * up on destroy.
 */
package com.app.shanjiang.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityUserAddressDetailBinding;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.user.viewmodel.UserAddressDetailViewModel;

public class UserAddressDetailActivity extends SwipeBackBaseActivity implements TitleBarListener, ViewOnClickListener {
    private ActivityUserAddressDetailBinding binding;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, UserAddressDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_address_detail);
        binding.setViewModel(new UserAddressDetailViewModel(binding,getIntent()));
        binding.executePendingBindings();
        binding.setTitleBar(this);
        binding.setListener(this);
        // The title action is shown and labelled as Save; its clicks reach the text_action case
        // below.
        binding.titleLayout.textAction.setVisibility(View.VISIBLE);
        binding.titleLayout.textAction.setTextSize(14);
        binding.titleLayout.textAction.setText(getResources().getString(R.string.imgs_save));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.region_choose_tv://地区选择
                binding.getViewModel().openChooseAreaDialog();
                break;
            case R.id.delivery_time_view_tv://配送时间
                binding.getViewModel().showBestTimeDialog();
                break;
            case R.id.text_action://保存
                // The result intent comes from the view model, and the screen closes only once the
                // view model invokes this callback.
                binding.getViewModel().saveAddressDetail(new UserAddressDetailViewModel.SaveAddressDetailCallback() {
                    @Override
                    public void callback(Intent intent) {
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitleName() {
        // A true "add_address" extra selects the add title; an absent extra counts as false and
        // selects the edit title.
        boolean isFromOrder=getIntent().getBooleanExtra("add_address",false);
        if (isFromOrder){
            return getResources().getString(R.string.add_user_address_title);
        }else {
            return getResources().getString(R.string.user_address_title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is dismissed whenever the screen leaves the foreground.
        binding.getViewModel().progressDialogDismiss();
    }

    @Override
    protected void  onDestroy(){
        super.onDestroy();
        // The view model's own cleanup runs after the base class's onDestroy.
        binding.getViewModel().onDestroy();
    }
}
