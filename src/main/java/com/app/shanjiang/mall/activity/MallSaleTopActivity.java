/*
 * Shows the mall best-seller screen. onCreate binds the layout and builds a MallSaleTopViewModel
 * from the binding, the starting intent and the fragment manager. It stores the view model on the
 * binding so the layout and the handlers can reach it through binding.getViewModel(). Mask and
 * expand-button clicks toggle the cart popup. Taps in cartFlowlayout pass the adapter and position
 * to onCatTypeItemClick, and the action button opens the search screen with the "sex" extra.
 */
package com.app.shanjiang.mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityMallSaleTopBinding;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.mall.adapter.HotCatAdapter;
import com.app.shanjiang.mall.viewmodel.MallSaleTopViewModel;

public class MallSaleTopActivity extends SwipeBackBaseActivity implements AdapterView.OnItemClickListener,TitleBarListener,ViewOnClickListener {
    private ActivityMallSaleTopBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment

        binding = DataBindingUtil.setContentView(this,R.layout.activity_mall_sale_top);
        MallSaleTopViewModel viewModel= new MallSaleTopViewModel(binding,getIntent(),getSupportFragmentManager());
        // This must come before initListener, because the mask, expand and item-click handlers
        // read the view model back from the binding.
        binding.setViewModel(viewModel);
        initListener();
    }

    private void initListener() {
        binding.setTitleBar(this);
        // The activity acts as both the title bar listener and the click listener for views in the
        // layout.
        binding.setListener(this);
        binding.cartFlowlayout.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The mask and the expand button call the same toggle, so tapping either one flips the
            // popup's visibility.
            case R.id.mask:
                binding.getViewModel().setCartPupwindowVisibiliy();
                break;
            case R.id.spread_btn:
                binding.getViewModel().setCartPupwindowVisibiliy();
                break;
            case R.id.btn_action:
                Intent  intent =getIntent();
                MallSearchActivity.start(this,intent.getStringExtra("sex"));
                break;
        }
    }


    @Override
    public String getTitleName() {
        return getResources().getString(R.string.mall_sale_top);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast expects cartFlowlayout's adapter to be a HotCatAdapter. Any other adapter type
        // throws ClassCastException.
        HotCatAdapter adapter = (HotCatAdapter) parent.getAdapter();
        binding.getViewModel().onCatTypeItemClick(adapter,position,true);
    }
}
