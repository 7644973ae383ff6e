/*
 * Screen for buying goods together with matching collocation goods, built with data binding.
 * onCreate inflates the layout and gives a new view model the binding and the launching intent.
 * The activity then binds itself as the title provider and the click listener. onClick maps each
 * known view id to one view-model action, such as a spec dialog, choosing an option or adding to
 * cart; the back button closes the screen.
 */
package com.app.shanjiang.goods.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityCollocationGoodsBinding;
import com.app.shanjiang.goods.viewmodel.CollocationViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;

public class CollocationActivity extends SwipeBackBaseActivity implements TitleBarListener,ViewOnClickListener{
    private ActivityCollocationGoodsBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_collocation_goods);
        // The view model must be set before any click arrives, because onClick reads it back
        // through binding.getViewModel().
        binding.setViewModel(new CollocationViewModel(binding,getIntent()));
        binding.executePendingBindings();
        binding.setTitleBar(this);
        binding.setListener(this);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.conllocation);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.edit_spec_iv:
                binding.getViewModel().showMainGoodsDialog();
                break;
            case R.id.choose_option:
                binding.getViewModel().actionChoose();
                break;
            case R.id.edit_collon_spec_iv:
            // The edit icon and the spec text both open the same collocation dialog.
            case R.id.choose_spec_tv:
                binding.getViewModel().showCollocationDialog();
                break;
            case R.id.buy_tv:
                binding.getViewModel().conllocationCart();
                break;
        }
    }
}
