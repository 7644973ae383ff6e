/* Stand-in for the Qiyu (Unicorn) SDK's POPManager: the shop sessions and their shops, empty unless added; listeners hear each change. */
package com.qiyukf.unicorn.api.pop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POPManager {
    private static final List<Session> sessions = new ArrayList<Session>();
    private static final Map<String, ShopInfo> shops = new HashMap<String, ShopInfo>();
    private static final List<OnSessionListChangeListener> listeners = new ArrayList<OnSessionListChangeListener>();

    public static synchronized List<Session> getSessionList() {
        return new ArrayList<Session>(sessions);
    }

    public static void addSession(Session session, ShopInfo shop) {
        synchronized (POPManager.class) {
            sessions.add(session);
            shops.put(session.getContactId(), shop);
        }
        for (OnSessionListChangeListener l : new ArrayList<OnSessionListChangeListener>(listeners)) {
            l.onSessionUpdate(getSessionList());
        }
    }

    public static synchronized ShopInfo getShopInfo(String shopId) {
        return shops.get(shopId);
    }

    public static synchronized void clearUnreadCount(String shopId) {
        for (Session s : sessions) {
            if (s.getContactId().equals(shopId)) s.setUnreadCount(0);
        }
    }

    public static synchronized void addOnSessionListChangeListener(OnSessionListChangeListener listener, boolean add) {
        if (add) listeners.add(listener);
        else listeners.remove(listener);
    }
}
