/* Stand-in for the Qiyu (Unicorn) SDK's POP session-list listener. */
package com.qiyukf.unicorn.api.pop;

import java.util.List;

public interface OnSessionListChangeListener {
    void onSessionUpdate(List<Session> sessions);

    void onSessionDelete(String shopId);
}
