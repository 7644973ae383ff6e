package com.app.shanjiang.user.viewmodel;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityMessageCenterBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SessionListFragment;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.user.activity.MessageListActivity;
import com.app.shanjiang.user.activity.TradeMessageActivity;
import com.app.shanjiang.user.model.MessageResponce;
import com.app.shanjiang.user.model.MessageTypeResponce;
import com.app.shanjiang.util.UITool;
import com.app.shanjiang.view.RecycleViewDivider;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.apache.http.Header;

public class MessageCenterViewModel extends
        BaseRecyclerViewModel<MessageTypeResponce> {

    private List<MessageTypeResponce> newsList;
    private FragmentActivity activity;
    private ActivityMessageCenterBinding binding;
    private SessionListFragment fragment;

    public MessageCenterViewModel(FragmentActivity activity,
            ActivityMessageCenterBinding binding) {
        super(R.layout.item_rv_message_type);
        this.activity = activity;
        this.binding = binding;
        int padding = UITool.dip2px(MainApp.getAppInstance(), 13F);
        setItemDecoration(new RecycleViewDivider(MainApp.getAppInstance(),
                0, UITool.dip2px(
                        MainApp.getAppInstance(), 1.0F), MainApp.getAppInstance()
                        .getResources().getColor(R.color.divider_color),
                padding));
        // This runs from the constructor, so the activity's content container must already be set
        // up.
        addSessionFragment();
    }

    public SessionListFragment getFragment() {
        return fragment;
    }

    private void addSessionFragment() {
        fragment = new SessionListFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.content, fragment);
        // This allows the commit even after the activity has saved its state, at the risk of
        // losing the fragment on restore.
        transaction.commitAllowingStateLoss();
    }

    public void refreshData() {
        loadData();
    }

    private void loadData() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(JsonRequest.HOST).append("m=Message&a=SystemMsgCount");
        JsonRequest.get(MainApp.getAppInstance(), buffer.toString(),
                new FastJsonHttpResponseHandler(
                        MainApp.getAppInstance(), MessageResponce.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        onSystemMsgCount(statusCode, headers,
                                (MessageResponce) response);
                    }

                    public void onSystemMsgCount(int statusCode,
                            Header[] headers, MessageResponce responce) {
                        // A failed response, or one without news, leaves the shown list and its
                        // counts unchanged.
                        if (responce != null && responce.success()
                                && responce.getNews() != null) {
                            // The first successful response fills the list; later responses only
                            // refresh the counts of these same entries instead of adding them
                            // again.
                            if (newsList == null) {
                                newsList = responce.getNews();
                                items.addAll(newsList);
                            } else {
                                upateMessageNumber(responce);
                            }
                        }
                    }
                });
    }

    /**
     * Counts are copied by position, so later responses must list the types in the same order as
     * the first one. A longer list throws past the end of newsList; the exception is logged after
     * the earlier entries have been updated. With a shorter list, the remaining entries keep their
     * old counts.
     */
    private void upateMessageNumber(MessageResponce responce) {
        try {
            List<MessageTypeResponce> list = responce.getNews();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                newsList.get(index).setNumber(list.get(index).getNumber());
            }
        } catch (Exception e) {
            Logger.e("upateMessageNumber error ", e);
        }
    }

    @Override
    public void onItemClick(View view, int position, View v,
            MessageTypeResponce t) {
        if (t != null) {
            // Type 0 opens a message list for that type's name and URL, and type 1 opens trade
            // messages. Any other type does nothing.
            if (t.getType() == 0) {
                MessageListActivity.start(activity, t.getName(), t.getUrl());
            } else if (t.getType() == 1) {
                TradeMessageActivity.start(activity);
            }
        }
    }

    public void showReadDialog(final boolean isSession) {
        final Dialog dialog = new CustomDialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.txt_content);
        textView.setText(activity.getString(R.string.read_all_message_hint));
        TextView textCancle = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView textSure = (TextView) dialog.findViewById(R.id.btn_sure);
        dialog.show();
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears unread session messages only when the dialog was opened for
                // sessions and the fragment exists. Otherwise it just closes the dialog.
                if(isSession && fragment!=null){
                    fragment.getBinding().getViewModel().clearUnreadMsg();
                }
                dialog.dismiss();
            }
        });
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void oneKeyReadMsg() {
        showReadDialog(true);
    }
}
