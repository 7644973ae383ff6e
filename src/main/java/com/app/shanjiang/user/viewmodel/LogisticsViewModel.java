/*
 * Shows order-logistics messages for its fragment in the row list inherited from
 * BaseRecyclerViewModel. The constructor sets the empty hint and immediately requests the Message
 * module's OrderMessage list, appending any returned items or showing the empty view. Tapping a
 * row marks it read locally and on the server, then opens UserOrderDetailActivity for its order
 * number. Only a successful read reply publishes event code 65539 with the LOGISTICS tab; loading
 * the list publishes nothing.
 */
package com.app.shanjiang.user.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentLogisticsBinding;
import com.app.shanjiang.event.Event;
import com.app.shanjiang.event.EventPublish;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.user.model.LogisticsBean;
import com.app.shanjiang.user.model.LogisticsListBean;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;

import java.util.List;

import org.apache.http.Header;

public class LogisticsViewModel extends BaseRecyclerViewModel<LogisticsBean> {

    private Context mContext;
    private FragmentLogisticsBinding binding;

    /**
     * The request starts inside the constructor, so the binding must already provide emptyLayout
     * and loading when this view model is created.
     */
    public LogisticsViewModel(FragmentLogisticsBinding binding) {
        super(R.layout.item_logistics);
        this.binding = binding;
        mContext = binding.getRoot().getContext();
        setEmptyTextHint();
        loginLogisticesDatas();
    }

    private void setEmptyTextHint() {
        binding.emptyLayout.emptyView.setText(mContext
                .getString(R.string.logistices_empty_hint));
    }

    /**
     * The query is appended directly after JsonRequest.HOST, and binding.loading is handed to the
     * handler along with the expected bean class.
     */
    private void loginLogisticesDatas() {
        StringBuilder builder = new StringBuilder(JsonRequest.HOST);
        builder.append("m=Message").append("&a=OrderMessage");
        JsonRequest.get(mContext, builder.toString(),
                new FastJsonHttpResponseHandler(mContext,
                        LogisticsListBean.class, binding.loading) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            Object response) {
                        onListLoaded(statusCode, headers,
                                (LogisticsListBean) response);
                    }

                    public void onListLoaded(int statusCode, Header[] headers,
                            LogisticsListBean res) {
                        // A null or unsuccessful response returns without touching the rows or the
                        // empty view.
                        if (res == null || !res.success()) {
                            return;
                        }
                        List<LogisticsBean> items = res.getItems();
                        // No items only reveals the empty view; with items, the list held by the
                        // enclosing view model grows and the empty view is left as it was.
                        if (items == null || items.isEmpty()) {
                            binding.emptyLayout.emptyView
                                    .setVisibility(View.VISIBLE);
                        } else {
                            LogisticsViewModel.this.items.addAll(items);
                        }
                    }
                });
    }

    /**
     * A null row is ignored. The local read flag is set before the request is sent, so later taps
     * on the same row send no further read request, even if this one fails. Navigation happens
     * whether or not the row was already read and without waiting for the reply.
     */
    @Override
    public void onItemClick(View view, int position, View v, LogisticsBean t) {
        if (t != null) {
            if (!t.isRead()) {
                t.setRead(true);;
                readMessage(t.getMessageId());
            }
            Intent intent = new Intent(mContext, UserOrderDetailActivity.class);
            intent.putExtra("order_no", t.getOrderNo());
            mContext.startActivity(intent);
        }
    }

    /**
     * Appends the message id to the query as given and sends a GET whose reply is parsed as
     * BaseBean.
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
                        // On a null or failed reply no event is sent, while the row's local read
                        // flag set by onItemClick stays true.
                        if (res == null || !res.success()) {
                            return;
                        }
                        EventPublish.sendEvent(new Event<>(
                                65539,
                                TradeMessageViewModel.TradeTypeTab.LOGISTICS));
                    }
                });
    }
}
