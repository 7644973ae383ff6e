/*
 * Shows the mall category screen. onCreate sets the layout through data binding, passes the
 * binding and the support fragment manager to a MallClassifyViewModel, and then registers the
 * activity as the title bar listener. Clicking the action button opens MallSearchActivity with the
 * "sex" extra taken from the intent that started this screen.
 */
package com.app.shanjiang.mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityMallClassifyBinding;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.mall.viewmodel.MallClassifyViewModel;

public class MallClassifyActivity extends SwipeBackBaseActivity implements TitleBarListener,ViewOnClickListener {
    private ActivityMallClassifyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
       binding = DataBindingUtil.setContentView(this,R.layout.activity_mall_classify);
       // The view model stays a local and is not set on the binding; it gets the binding and the
       // fragment manager to work with.
       MallClassifyViewModel viewModel= new MallClassifyViewModel(binding,getSupportFragmentManager());
       initListener();
    }

    private void initListener() {
        binding.setTitleBar(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then only the action button id is matched here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_action:
                Intent  intent =getIntent();
                // The "sex" extra is passed on unchanged. If the starting intent lacks it,
                // getStringExtra returns null.
                MallSearchActivity.start(this,intent.getStringExtra("sex"));
                break;
        }
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.mall_classify);
    }
}
