/* Stand-in for ShareSDK's OnekeyShare: show() hands its parameters to the chosen platform's share on the
 * main thread, so the result (an error: no platform is reachable) goes to the callback set before or after show(). */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private boolean silent;
    private boolean ssoDisabled;
    private String site;
    private String siteUrl;

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    /**
     * This stub opens no share page and ignores the silent, site and SSO settings; OnekeyShare
     * shows its editing page unless silent, and shows its platform grid when no platform is set.
     */
    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
                if (p == null) {
                    if (callback != null)
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    return;
                }
                p.setPlatformActionListener(callback);
                p.share(params);
            }
        });
    }
}
