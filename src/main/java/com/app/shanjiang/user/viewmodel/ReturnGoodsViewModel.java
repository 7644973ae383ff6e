/*
 * View model for the list of return-order messages, built on BaseRecyclerViewModel with one item
 * layout. The constructor sets the empty-state text and immediately requests the message list; the
 * results are appended to the base class's items, or the empty view is shown. A click marks the
 * message read locally, reports the read to the server once, and opens the return detail screen; a
 * successful read report publishes an event tagged with the RETURN trade tab.
 */
package com.app.shanjiang.user.viewmodel;

import android.content.Context;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentReturnGoodsBinding;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventPublish;
import com.app.shanjiang.main.RejectDetailActivity;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.user.model.ReturnOrderMessageBean;
import com.app.shanjiang.user.model.ReturnOrderMessageListBean;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.List;

import org.apache.http.Header;

public class ReturnGoodsViewModel extends BaseRecyclerViewModel<ReturnOrderMessageBean> {

    private Context mContext;
    private FragmentReturnGoodsBinding binding;

    public ReturnGoodsViewModel(FragmentReturnGoodsBinding binding) {
        // Each row of the recycler list uses this layout.
        super(R.layout.item_return_goods_message);
        this.binding = binding;
        // The context comes from the binding's root view, and it must be set before the hint and
        // the request, which both use it.
        mContext = binding.getRoot().getContext();
        setEmptyTextHint();
        loadReturnMessages();
    }

    private void setEmptyTextHint() {
        binding.emptyLayout.emptyView.setText(mContext
                .getString(R.string.return_goods_empty_hint));
    }

    private void loadReturnMessages() {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=returnMessage");
        // The binding's loading view is also passed to the response handler.
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(mContext,
                        ReturnOrderMessageListBean.class, binding.loading) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        // The untyped handler delivers an Object, which is cast to the list type
                        // it was asked to parse.
                        onListLoaded(statusCode, headers,
                                (ReturnOrderMessageListBean) response);
                    }

                    public void onListLoaded(int statusCode, Header[] headers,
                            ReturnOrderMessageListBean res) {
                        // A null or failed response leaves the list as it is and does not show the
                        // empty view.
                        if (res == null || !res.success()) {
                            return;
                        }
                        List<ReturnOrderMessageBean> items = res.getItems();
                        // An empty or missing item list shows the empty view, and only then.
                        if (items == null || items.isEmpty()) {
                            binding.emptyLayout.emptyView
                                    .setVisibility(View.VISIBLE);
                        } else {
                            // Qualified with the outer class because this code runs in the
                            // handler's anonymous class; adding to the base class's items is what
                            // fills the list.
                            ReturnGoodsViewModel.this.items.addAll(items);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, View v, ReturnOrderMessageBean t) {
        if (t != null) {
            // The server call is made only the first time a message is opened. Setting the flag
            // first updates the row at once, and if the request fails the message still stays
            // marked read locally.
            if (!t.isRead()) {
                t.setRead(true);
                readMessage(t.getMessageId());
            }
            // The detail screen opens on every click, whether or not the message was already read.
            RejectDetailActivity.start(mContext, t.getReturnNo());
        }
    }

    private void readMessage(String messageId) {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=readMessage");
        builder.append("&message_id=").append(messageId);
        // The request passes messageId as given.
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(mContext,
                        BaseBean.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        onMessageRead(statusCode, headers, (BaseBean) response);
                    }

                    public void onMessageRead(int statusCode, Header[] headers,
                            BaseBean res) {
                        // When the server refuses the read or gives no answer, no event is sent.
                        if (res == null || !res.success()) {
                            return;
                        }
                        // Published only after the server confirms the read, tagged with the
                        // RETURN tab of TradeMessageViewModel.
                        EventPublish.sendEvent(new Event<>(
                                65539,
                                TradeMessageViewModel.TradeTypeTab.RETURN));
                    }
                });
    }
}
