/*
 * Runs the mall search screen, splitting its work among three view models that share one binding
 * and the launching Intent. MallHistorySearchViewModel handles keyword history and starts a
 * search, KeywordViewModel switches between history keys and guessed keywords, and
 * SearchDataViewModel drives the result list's filters, sorting, refresh and paging. Text changes
 * go through SearchTextWatcher to pick which keyword list to show. Pressing Enter with non-blank
 * text starts the search. The like button uses the same login-for-result round trip as the goods
 * list screen, and other screens open this one through start().
 */
package com.app.shanjiang.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityHistorySearchBinding;
import com.app.shanjiang.goods.viewmodel.FavorViewModel;
import com.app.shanjiang.listener.ViewOnClickListener;
import com.app.shanjiang.main.FavorActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.mall.viewmodel.KeywordViewModel;
import com.app.shanjiang.mall.viewmodel.MallHistorySearchViewModel;
import com.app.shanjiang.mall.viewmodel.SearchDataViewModel;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.SearchTextView;

public class MallSearchActivity extends SwipeBackBaseActivity implements View.OnKeyListener, BGARefreshLayout.BGARefreshLayoutDelegate, ViewOnClickListener, SearchTextView.ClearCallBack {
    /**
     * Same request code value as in ClassifyGoodsItemsActivity; results are delivered to the
     * activity that asked, so the two don't clash.
     */
    public static final int  LIKE =0x68;
    private ActivityHistorySearchBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_search);
        // Each view model is set on the binding right after creation, because the handlers below
        // read all three back from it.
        MallHistorySearchViewModel viewModel = new MallHistorySearchViewModel(binding, getIntent());
        binding.setViewModel(viewModel);
        KeywordViewModel keyViewModel = new KeywordViewModel(binding, getIntent());
        binding.setKeyViewModel(keyViewModel);
        SearchDataViewModel dataViewModel = new SearchDataViewModel(binding, getIntent());
        binding.setDataViewModel(dataViewModel);
        initListener();
        // Unlike the goods list screen, pending bindings are run here only after the listeners are
        // attached.
        binding.executePendingBindings();
    }



    private void initListener() {
        binding.setListener(this);
        binding.searchCompleteTv.setOnKeyListener(this);
        // The clear callback is registered statically on SearchTextView rather than on a view
        // instance; clearAllUi is what it calls.
        SearchTextView.setClearCallBack(this);
        // LengthFilter caps the box at 10 characters, so longer typed or pasted text is cut to its
        // first 10.
        binding.searchCompleteTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        binding.searchCompleteTv.addTextChangedListener(new SearchTextWatcher());
        binding.dataLayout.goodsSpecialLayout.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        super.onClick(v);
        if (id == R.id.clear_keyword_iv) {
            binding.getViewModel().deleteALLKeywords();
        } else if (id == R.id.search_cancel_tv) {
            // The keyboard is hidden before finish() so it doesn't stay up over the previous
            // screen.
            Util.hidekeyboard(this,binding.searchCompleteTv);
            finish();
        }else if (id== R.id.chooseType){
            binding.getDataViewModel().setDropDownVisibiliy();
        }else if(id==R.id.show_stock_tv){
            binding.getDataViewModel().setShowStock();
        }else if(id==R.id.sort_choose_btn){
            binding.getDataViewModel().showDialog();
        }else if(id==R.id.mask){
            binding.getDataViewModel().setDropDownVisibiliy();
        }else if (id==R.id.like_btn){
            if(!Util.getLoginStatus(this)){
                Intent likeIntent = new Intent(this, LoginActivity.class);
                likeIntent.putExtra("type",1);
                startActivityForResult(likeIntent,LIKE);
            }else{
                startFavActivity();
            }
        }else if(id==R.id.list_top_btn){
            // Scrolls the search result list back to its first item.
            binding.dataLayout.goodsSpecailRecycler.scrollToPosition(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden and the binding released; any exception from this is swallowed so
        // teardown carries on.
        try {
            Util.hidekeyboard(this,binding.searchCompleteTv);
            binding = null;
        }catch (Exception e){

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns true only when Enter starts a search; otherwise false is returned and the view
        // handles the key itself.
        boolean enter = false;
        // Only ACTION_DOWN is checked, so one Enter press doesn't search again on its ACTION_UP.
        if (KeyEvent.KEYCODE_ENTER == keyCode &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            String keyword = binding.searchCompleteTv.getText().toString().trim();
            // Text is trimmed first, so input of only spaces, such as "   ", becomes "" and shows
            // the empty-keyword toast.
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(MallSearchActivity.this, getString(R.string.keyword_empty_hint), Toast.LENGTH_SHORT).show();
            } else {
                // The keyword read here only decides whether to search; it isn't passed to
                // searchKeyword.
                binding.getViewModel().searchKeyword();
                enter = true;
            }
        }
        return enter;
    }

    @Override
    public void clearAllUi() {
        // Called back from SearchTextView when its text is cleared; the result side is reset
        // through the data view model.
        binding.getDataViewModel().clearKeyword();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        binding.getDataViewModel().refreshingData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return binding.getDataViewModel().loadMoreData();
    }


    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // While the click-keyword flag is set, one text change is consumed: the flag is reset
            // and neither history nor guesses are loaded.
            if (binding.getViewModel().isClickKeyword()) {
                binding.getViewModel().setClickKeyword(false);
            } else if (TextUtils.isEmpty(s)&&count==0) {
                binding.getKeyViewModel().visibleHistoryKeys();
            }  else {
                binding.getKeyViewModel().loadGuessKeyWord(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
    /**
     * Static entry point used by the other mall screens; the "sex" value is stored as given, null
     * included, and the target activity is set with setClass.
     */
    public static void start(Context context, String sex) {
        Intent starter = new Intent();
        starter.putExtra("sex", sex);
        starter.setClass(context, MallSearchActivity.class);
        context.startActivity(starter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login for LIKE continues straight to favourites; any other result only
        // reaches super.
        if(resultCode==RESULT_OK){
            switch (requestCode){
            case    LIKE:
                startFavActivity();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startFavActivity() {
        Intent intent = new Intent(MallSearchActivity.this, FavorActivity.class);
        // The FAVOR_GOODS enum constant goes in as a Serializable extra under "favor_type".
        intent.putExtra("favor_type", FavorViewModel.FavorTypeEnume.FAVOR_GOODS);
        startActivity(intent);
    }
}
