/*
 * Runs a goods list screen whose data and UI state live in a ClassifyGoodsViewModel built from the
 * data binding and the launching Intent, while the activity only routes events to it. The activity
 * registers itself on the binding as title source and click listener, and as the refresh layout's
 * delegate. Each click id, pull-to-refresh and load-more request is then forwarded to the view
 * model read back from the binding. A tap on the like button by a logged-out user goes to
 * LoginActivity for a result under LIKE, and a RESULT_OK return opens the goods favourites, as a
 * logged-in tap does at once.
 */
package com.app.shanjiang.mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityClassifyGoodsBinding;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.FavorActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.mall.viewmodel.ClassifyGoodsViewModel;
import com.app.shanjiang.tool.Util;

public class ClassifyGoodsItemsActivity extends SwipeBackBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,TitleBarListener,ViewOnClickListener {
    /**
     * Request code for the login round trip started by the like button; onActivityResult matches
     * on it.
     */
    public static final int LIKE = 0x68;
    private ActivityClassifyGoodsBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_classify_goods);
        // The view model gets the binding and Intent in its constructor; every handler below
        // reaches it again through binding.getViewModel().
        ClassifyGoodsViewModel viewModel = new ClassifyGoodsViewModel(binding,intent);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        // Listeners are attached only after setViewModel, because getTitleName and the refresh
        // callbacks read the view model from the binding.
        initListener();
    }

    private void initListener() {
        binding.setTitleBar(this);
        binding.setListener(this);
        binding.goodslistRefreshLayout.setDelegate(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is read first and super.onClick runs for every click before the id-based dispatch
        // below.
        super.onClick(v);
        if(id== R.id.chooseType){
            // chooseType and mask call the same toggle, so the mask closes the drop-down that
            // chooseType opened.
            binding.getViewModel().setDropDownVisibiliy();
        }else if(id==R.id.show_stock_tv){
            binding.getViewModel().setShowStock();
        }else if(id==R.id.sort_choose_btn){
            binding.getViewModel().showDialog();
        }else if(id==R.id.mask){
            binding.getViewModel().setDropDownVisibiliy();
        }else if (id==R.id.like_btn){
            if(!Util.getLoginStatus(this)){
                Intent likeIntent = new Intent(this, LoginActivity.class);
                // The login screen receives the extra "type" as 1, and its result comes back in
                // onActivityResult under LIKE.
                likeIntent.putExtra("type",1);
                startActivityForResult(likeIntent,LIKE);
            }else{
                startFavActivity();
            }
        }else if(id==R.id.list_top_btn){
            binding.goodsRecycler.scrollToPosition(0);
        }else if(id==R.id.btn_action){
            Intent  intent =getIntent();
            // The search screen receives the "sex" extra this screen was launched with, which is
            // null if it was never set.
            MallSearchActivity.start(this,intent.getStringExtra("sex"));
        }
    }

    private void startFavActivity() {
        Intent intent = new Intent(this, FavorActivity.class);
        intent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
        startActivity(intent);
    }

    @Override
    public String getTitleName() {
        return binding.getViewModel().getTitleName();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        binding.getViewModel().refreshingGoodsData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The view model's boolean goes back to the refresh layout unchanged.
        return binding.getViewModel().loadMoreData();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so a cancelled login leaves the user here; super still runs
        // for every result.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case LIKE:
                    startFavActivity();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
