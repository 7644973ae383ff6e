/* Stand-in for ShareSDK's PlatformDb: the account a platform holds after sign-in (none here: sign-in is never authorised). */
package cn.sharesdk.framework;

import android.text.TextUtils;

public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;
    private String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(token);
    }

    public void removeAccount() {
        userId = null;
        userName = null;
        token = null;
    }
}
