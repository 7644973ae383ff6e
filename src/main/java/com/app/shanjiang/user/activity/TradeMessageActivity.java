/*
 * Transaction-message screen with logistics, return and compensation tabs. onCreate reads the
 * starting tab from the "trade_type" extra and builds TradeMessageViewModel with the binding and
 * the fragment manager. EventBus events with code 65539 carry a tab, and that tab's count is
 * updated. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.app.shanjiang.user.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityTradeMessageBinding;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventBusUtils;
import com.app.shanjiang.listener.TitleBarListener;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.user.viewmodel.TradeMessageViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeMessageActivity extends SwipeBackBaseActivity implements TitleBarListener{

    private ActivityTradeMessageBinding binding;

    private TradeMessageViewModel viewModel;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, TradeMessageActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
         // Only the back button is handled here.
         switch (v.getId()){
             case R.id.btn_back:
                 finish();
                 break;
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_trade_message);
        // If the extra is absent, type is null and is passed on to the view model unchanged.
        TradeMessageViewModel.TradeTypeTab type=(TradeMessageViewModel.TradeTypeTab) getIntent().getSerializableExtra("trade_type");
        // The view model is kept in a field, not set on the binding, because the event handler
        // below needs it.
        viewModel=new TradeMessageViewModel(binding,getSupportFragmentManager(),type);
        binding.executePendingBindings();
        binding.setTitleBar(this);
        EventBusUtils.register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMessageUpdateNumber(Event event) {
         // The event data must be a TradeTypeTab or the cast throws; tab values other than the
         // three checked do nothing.
         if (65539==event.getEventCode()){
              TradeMessageViewModel.TradeTypeTab tab=(TradeMessageViewModel.TradeTypeTab)event.getData();
              if (tab==TradeMessageViewModel.TradeTypeTab.LOGISTICS){
                  viewModel.updateOrderNumer(true);
              }else if (tab==TradeMessageViewModel.TradeTypeTab.RETURN){
                  viewModel.updateReturnNumer(true);
              }else if (tab==TradeMessageViewModel.TradeTypeTab.COMPENSATE){
                  viewModel.updateCompensateNumber(true);
              }
         }
    }
    @Override
    public String getTitleName() {
        return getResources().getString(R.string.transaction_info);
    }

}
