/*
 * Builds the message-centre list of customer-service sessions from POPManager's session list and
 * keeps it current. The constructor fills items once and then registers a session-change listener.
 * Each update or delete callback rebuilds the whole list on the UI thread.
 * unRemoveSesstionListener removes that registration; until it is called, callbacks keep reaching
 * this object and its activity. Tapping a row opens the service chat for that row's contact id.
 */
package com.app.shanjiang.user.viewmodel;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentSessionListBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.user.model.SessionListResponce;
import com.app.shanjiang.util.UITool;
import com.app.shanjiang.view.RecycleViewDivider;
import com.app.shanjiang.viewmodel.BaseRecyclerViewModel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.pop.OnSessionListChangeListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.qiyukf.unicorn.api.pop.ShopInfo;

import java.util.List;

/**
 * 消息中心里的客服会话列表 (七鱼商家会话)
 */
public class SessionListViewModel extends BaseRecyclerViewModel<SessionListResponce> {

    /**
     * Used to post refreshes to the UI thread, to read the chat source title and as the host that
     * opens the chat screen.
     */
    private FragmentActivity activity;
    private FragmentSessionListBinding binding;

    /**
     * Both kinds of change trigger a full reload rather than applying the passed sessions or shop
     * id, so the rows mirror POPManager's current state.
     */
    private final OnSessionListChangeListener sessionListener = new OnSessionListChangeListener() {
        @Override
        public void onSessionUpdate(List<Session> sessions) {
            refreshSessions();
        }

        @Override
        public void onSessionDelete(String shopId) {
            refreshSessions();
        }
    };

    public SessionListViewModel(FragmentActivity activity, FragmentSessionListBinding binding) {
        super(R.layout.item_session_list);
        this.activity = activity;
        this.binding = binding;
        // Divider sizes are given in dp and converted to pixels for the current screen density.
        setItemDecoration(new RecycleViewDivider(MainApp.getAppInstance(),
                0, UITool.dip2px(MainApp.getAppInstance(), 1.0F),
                MainApp.getAppInstance().getResources().getColor(R.color.divider_color),
                UITool.dip2px(MainApp.getAppInstance(), 13F)));
        // Loading before registering gives the list content even if no change event ever arrives.
        loadSessions();
        // true registers this listener instance; unRemoveSesstionListener passes false with the
        // same instance to drop it.
        POPManager.addOnSessionListChangeListener(sessionListener, true);
    }

    private void refreshSessions() {
        // The listener may be called off the UI thread; posting keeps every rebuild of items on
        // the UI thread, where the list reads them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSessions();
            }
        });
    }

    private void loadSessions() {
        // Clearing first means a null session list leaves the list empty instead of showing stale
        // rows.
        items.clear();
        List<Session> sessions = POPManager.getSessionList();
        if (sessions == null) {
            return;
        }
        for (Session session : sessions) {
            // When no ShopInfo is known, the row has no icon and uses the contact id as its name;
            // for example, contact "shop42" with no shop becomes a row titled "shop42".
            ShopInfo shop = POPManager.getShopInfo(session.getContactId());
            String shopIcon = shop == null ? null : shop.getAvatar();
            String shopName = shop == null ? session.getContactId() : shop.getName();
            items.add(new SessionListResponce(shopIcon, shopName, session.getContent(),
                    session.getUnreadCount(), session.getTime(), session.getContactId()));
        }
    }

    /**
     * 一键已读: 清除所有会话的未读数
     */
    public void clearUnreadMsg() {
        // Only rows that have unread messages are sent to POPManager, and each count is zeroed in
        // place so the rows match without a reload.
        for (SessionListResponce item : items) {
            if (item.getUnReadCount() > 0) {
                POPManager.clearUnreadCount(item.getContactId());
                item.setUnReadCount(0);
            }
        }
    }

    /**
     * 页面销毁时不再监听会话变化
     */
    public void unRemoveSesstionListener() {
        POPManager.addOnSessionListChangeListener(sessionListener, false);
    }

    @Override
    public void onItemClick(View view, int position, View v, SessionListResponce item) {
        if (item != null) {
            // The source title is the message-centre string, and shopId routes the chat to the
            // tapped row's shop. The shop name becomes the chat screen title.
            ConsultSource source = new ConsultSource(null, activity.getString(R.string.message_centre), null);
            source.shopId = item.getContactId();
            Unicorn.openServiceActivity(activity, item.getShopName(), source);
        }
    }
}
