/* Stand-in for ShareSDK's Platform: no platform service or client app is reachable, so sign-in (showUser)
 * and share report an error to the listener (on the main thread, after the call returns), never success. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb(getName());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, new Throwable(getName() + ": not authorised"));
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, unavailable());
    }

    /** Why this platform cannot take a share: no client or service is reachable. */
    protected Throwable unavailable() {
        return new Throwable(getName() + ": no client or service available");
    }

    private void fail(final int action, final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(Platform.this, action, t);
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) { params.put("title", title); }

        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public void setText(String text) { params.put("text", text); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }

        public void setUrl(String url) { params.put("url", url); }

        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public Object get(String key) { return params.get(key); }
    }
}
