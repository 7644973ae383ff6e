/*
 * Message-center screen backed by MessageCenterViewModel, which receives the binding and reloads
 * its data on every resume. All messages are marked read either from the title bar action or when
 * an EventBus event with code 65537 arrives. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. onDestroy also releases the session listener held by the view model's
 * fragment.
 */
package com.app.shanjiang.user.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityMessageCenterBinding;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventBusUtils;
import com.app.shanjiang.main.SwipeBackBaseActivity;
import com.app.shanjiang.user.viewmodel.MessageCenterViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterActivity extends SwipeBackBaseActivity {
    private ActivityMessageCenterBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the view model, because the view model is constructed with
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_center);
        MessageCenterViewModel model = new MessageCenterViewModel(this, binding);
        binding.setViewModel(model);
        binding.executePendingBindings();
        setTitleBarLayout(binding.titleBarLayoutIc.titleBarLayout);
        setHeadTitle(getString(R.string.message_centre),getString(R.string.one_key_read)) ;
        EventBusUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the foreground, not only at creation.
        binding.getViewModel().refreshData();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the other clicks first; only the title action is added here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_action:
                binding.getViewModel().oneKeyReadMsg();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oneKeyReadMsgEventBus(Event event) {
        // Only event code 65537 triggers the mark-all-read; every other code is ignored.
        if (65537 == event.getEventCode()) {
            // 一键已读
            binding.getViewModel().oneKeyReadMsg();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The fragment may not exist, so the listener is released only when it does.
        if (binding.getViewModel().getFragment() != null) {
            binding.getViewModel().getFragment()
                    .getBinding().getViewModel()
                    .unRemoveSesstionListener();
        }
    }
}
