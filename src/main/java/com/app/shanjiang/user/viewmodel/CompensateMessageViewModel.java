/*
 * Loads the compensation message list for its fragment into the row list inherited from
 * BaseRecyclerViewModel, and publishes event code 65539 tagged with the COMPENSATE tab. The
 * constructor only wires the binding and the empty-state text; no request runs until a caller
 * invokes loginLogisticesDatas. That request parses the Message module's compensateMessage
 * response into CompensateMessageListBean, then either appends its items and posts the event, or
 * shows the empty view when there are none.
 */
package com.app.shanjiang.user.viewmodel;

import android.content.Context;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentCompensateMessageBinding;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventPublish;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.user.model.CompensateMessageBean;
import com.app.shanjiang.user.model.CompensateMessageListBean;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.List;

import org.apache.http.Header;

public class CompensateMessageViewModel extends
        BaseRecyclerViewModel<CompensateMessageBean> {

    /**
     * Taken from the binding's root view and used for string lookups, the network calls and their
     * handlers.
     */
    private Context mContext;
    private FragmentCompensateMessageBinding binding;

    /**
     * Passes the row layout to the base class, then sets only the empty-state text; the empty
     * view's visibility is left as the layout defines it.
     */
    public CompensateMessageViewModel(FragmentCompensateMessageBinding binding) {
        super(R.layout.item_compensate_message);
        this.binding = binding;
        mContext = binding.getRoot().getContext();
        setEmptyTextHint();
    }

    private void setEmptyTextHint() {
        binding.emptyLayout.emptyView
                .setText(mContext.getString(R.string.compensatec_empty_hint));
    }

    /**
     * The query is appended directly after JsonRequest.HOST. Results are added to the existing
     * rows without clearing them, so every call appends the returned messages again after whatever
     * is already listed.
     */
    public void loginLogisticesDatas() {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=compensateMessage");
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(
                        mContext, CompensateMessageListBean.class,
                        binding.loading) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        onListLoaded(statusCode, headers,
                                (CompensateMessageListBean) response);
                    }

                    public void onListLoaded(int statusCode, Header[] headers,
                            CompensateMessageListBean res) {
                        // A null or unsuccessful response returns here, so the list, the empty
                        // view and the event are all left untouched.
                        if (res == null || !res.success()) {
                            return;
                        }
                        List<CompensateMessageBean> items = res.getItems();
                        // A missing or empty item list only reveals the empty view; nothing in
                        // this class hides it again.
                        if (items == null || items.isEmpty()) {
                            binding.emptyLayout.emptyView
                                    .setVisibility(View.VISIBLE);
                        } else {
                            // Appends to the list held by the enclosing view model, not the local
                            // variable of the same name, and posts the event only when at least
                            // one message was added.
                            CompensateMessageViewModel.this.items.addAll(items);
                            EventPublish
                                    .sendEvent(new Event<>(
                                            65539,
                                            TradeMessageViewModel.TradeTypeTab.COMPENSATE));
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, View v,
            CompensateMessageBean t) {
    }

    /**
     * Marks one message read on the server by appending its id to the query as given. On a
     * successful reply it posts the same event code with the COMPENSATE tab; a null or failed
     * reply posts nothing.
     */
    private void readMessage(String messageId) {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=readMessage");
        builder.append("&message_id=").append(messageId);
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
                        if (res == null || !res.success()) {
                            return;
                        }
                        EventPublish.sendEvent(new Event<>(
                                65539,
                                TradeMessageViewModel.TradeTypeTab.COMPENSATE));
                    }
                });
    }
}
