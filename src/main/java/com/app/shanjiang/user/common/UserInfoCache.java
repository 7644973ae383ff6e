/*
 * Keeps the signed-in user's profile in one private SharedPreferences file and exposes it through
 * a process-wide singleton. Values are written either field by field through the setters or all at
 * once through setUserInfo, which is often given a bean built by createUserInfo from a login
 * response. getUserInfo returns a bean whose getters, except the nickname, read the file on each
 * call. isLogin treats a non-empty stored user id as signed in, and clearCache removes the profile
 * fields so that check turns false. Levels are stored per user, under a key joining level_ and the
 * id.
 */
package com.app.shanjiang.user.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.shanjiang.model.LoginResponce;
import com.app.shanjiang.user.model.UserInfoBean;
import com.app.shanjiang.util.AESCrypt;
import com.orhanobut.logger.Logger;

import java.security.GeneralSecurityException;

public class UserInfoCache {
    public char[] key = {'*', '*', '*', '*', '*', '*', '*', '*', '*'};

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once even across threads.
     */
    static class InstanceHolder {
        static final UserInfoCache instance = new UserInfoCache();
    }

    public final static UserInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isLogin(Context context) {
        UserInfoBean userinfo = getUserInfo(context);

        // A missing id reads back as the empty string, so a cleared or never-written id counts as
        // signed out.
        return (userinfo != null
                && userinfo.getUserId() != null
                && !"".equals(userinfo.getUserId()));
    }

    public UserInfoBean getUserInfo(final Context context) {
        // Nothing is copied here. Each getter reads the preferences when called, so a bean kept
        // around reflects later writes, and the level is looked up under the currently stored id.
        return new UserInfoBean() {
            @Override
            public String getUserId() {
                return UserInfoCache.getInstance().getUserId(context);
            }

            @Override
            public String getUserName() {
                return UserInfoCache.getInstance().getUserName(context);
            }

            @Override
            public String getNickName() {
                // This view always returns null, even though a nick_name entry is stored.
                return null;
            }

            @Override
            public UserTypeEnum getUserType() {
                return UserInfoCache.getInstance().getUserType(context);
            }

            @Override
            public boolean autoLogin() {
                return UserInfoCache.getInstance().autoLogin(context);
            }

            @Override
            public String getAvatar() {
                return UserInfoCache.getInstance().getAvater(context);
            }

            @Override
            public String getSharePrice() {
                return UserInfoCache.getInstance().getSharePrice(context);
            }

            @Override
            public String getMyStock() {
                return UserInfoCache.getInstance().getMyStock(context);
            }

            @Override
            public String getMyWealth() {
                return UserInfoCache.getInstance().getMyWealth(context);
            }

            @Override
            public String getLevel() {
                return UserInfoCache.getLevel(context, UserInfoCache.getInstance().getUserId(context));
            }
        };
    }

    public UserInfoBean createUserInfo(final LoginResponce userinfo) {
        // A plain wrapper over the login response: each getter forwards to it when called, and the
        // nickname reuses the user name.
        return new UserInfoBean() {

            @Override
            public String getUserId() {
                return userinfo.getUserId();
            }

            @Override
            public String getUserName() {
                return userinfo.getUserName();
            }

            @Override
            public String getNickName() {
                return userinfo.getUserName();
            }

            @Override
            public UserTypeEnum getUserType() {
                // genderOfValue never returns null, so setUserInfo can call getValue on the
                // result; unknown numbers become NEW.
                return UserTypeEnum.genderOfValue(userinfo.getUserType());
            }

            @Override
            public boolean autoLogin() {
                return userinfo.isAutoLogin();
            }

            @Override
            public String getAvatar() {
                return userinfo.getHeadIcon();
            }

            @Override
            public String getSharePrice() {
                return userinfo.getSharePrice();
            }

            @Override
            public String getMyStock() {
                return userinfo.getMyStock();
            }

            @Override
            public String getMyWealth() {
                return userinfo.getMyWealth();
            }

            @Override
            public String getLevel() {
                return userinfo.getLevel();
            }
        };
    }

    public void setUserInfo(Context context, UserInfoBean userinfo) {
        try {
            // If the id is null, the level-key concat throws before commit, so nothing is written
            // and the error is only logged. Using one commit makes all the other fields land
            // together.
            String uid = userinfo.getUserId();
            // nick_name receives the user name, and the level goes under the per-user key level_
            // plus the id.
            context.getSharedPreferences(USER, Context.MODE_PRIVATE).edit()
                    .putString("mkf_user_id", uid)
                    .putString("user_name", userinfo.getUserName())
                    .putInt("userType", userinfo.getUserType().getValue())
                    .putString("avater", userinfo.getAvatar())
                    .putString("sharePrice", userinfo.getSharePrice())
                    .putString("myStock", userinfo.getMyStock())
                    .putString("myWealth", userinfo.getMyWealth())
                    .putString("nick_name", userinfo.getUserName())
                    .putString("level_".concat(uid), userinfo.getLevel())
                    .putBoolean("isLoginUpdate", userinfo.autoLogin())
                    .commit();
        } catch (Exception e) {
            Logger.e("setUserInfo error" + e.getMessage());
        }

    }

    public void clearCache(Context context) {
        try {
            // Storing null removes a string entry, so the getters fall back to their empty-string
            // defaults. userType -1 reads back as UNKNOWN, while level_ entries and sex are left
            // in place.
            getPreferences(context).edit()
                    .putString("mkf_user_id", null)
                    .putBoolean("isLoginUpdate", false)
                    .putString("avater", null)
                    .putString("user_name", null)
                    .putString("nick_name", null)
                    .putString("sharePrice", null)
                    .putString("myStock", null)
                    .putString("myWealth", null)
                    .putInt("userType", -1)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户信息部分缓存在文件中
    public static final String USER = "com.app.shanjiang.main.user";

    /**
     * All accessors, static or not, go through this one private file named by USER.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public String getUserId(Context context) {
        return getPreferences(context).getString("mkf_user_id", "");
    }

    public void setUserId(Context context, String userId) {
        // commit writes synchronously on the calling thread; its boolean result is ignored here
        // and in the other setters.
        getPreferences(context).edit().putString("mkf_user_id", userId)
                .commit();
    }

    public String getUserName(Context context) {
        return getPreferences(context).getString("user_name", "");
    }

    public void setUseName(Context context, String userName) {
        getPreferences(context).edit().putString("user_name", userName)
                .commit();
    }

    public String getNikeName(Context context) {
        return getPreferences(context).getString("nick_name", "");
    }

    public void setNikeName(Context context, String nikeName) {
        getPreferences(context).edit().putString("nick_name", nikeName)
                .commit();
    }

    public boolean autoLogin(Context context) {
        return getPreferences(context).getBoolean("isLoginUpdate", false);
    }

    public void setAutoLogin(Context context, boolean autoLogin) {
        getPreferences(context).edit().putBoolean("isLoginUpdate", autoLogin)
                .commit();
    }

    public String getAvater(Context context) {
        return getPreferences(context).getString("avater", "");
    }

    public void setAvater(Context context, String avater) {
        getPreferences(context).edit().putString("avater", avater)
                .commit();
    }

    /**
     * Keyed per user, so levels of several accounts can coexist; a null uid throws from concat.
     */
    public static void setLevel(Context context, String uid, String level) {
        getPreferences(context).edit().putString("level_".concat(uid), level)
                .commit();
    }

    public static String getLevel(Context context, String uid) {
        return getPreferences(context).getString("level_".concat(uid), "");
    }

    public String getSex(Context context) {
        return getPreferences(context).getString("sex", "");
    }

    public void setSex(Context context, String sex) {
        getPreferences(context).edit().putString("sex", sex)
                .commit();
    }

    public UserTypeEnum getUserType(Context context) {
        // A missing entry reads as 0, which is NEW, while the -1 written by clearCache maps to
        // UNKNOWN.
        return UserTypeEnum.genderOfValue(getPreferences(context).getInt("userType", 0));
    }

    public void setUserType(Context context, int userType) {
        getPreferences(context).edit().putInt("userType", userType)
                .commit();
    }

    public String getSharePrice(Context context) {
        return getPreferences(context).getString("sharePrice", "");
    }

    public void setSharePrice(Context context, String sharePrice) {
        getPreferences(context).edit().putString("sharePrice", sharePrice).commit();
    }

    public String getMyStock(Context context) {
        return getPreferences(context).getString("myStock", "");
    }

    public void setMyStock(Context context, String myStock) {
        getPreferences(context).edit().putString("myStock", myStock).commit();
    }

    public String getMyWealth(Context context) {
        return getPreferences(context).getString("myWealth", "");
    }

    public void setMyWealth(Context context, String myWealth) {
        getPreferences(context).edit().putString("myWealth", myWealth).commit();
    }

    private static String decrypt(String value, String key) {
        // An empty or null key short-circuits to the empty string before any decryption is tried.
        if (TextUtils.isEmpty(key))
            return "";
        String decrypt = "";
        try {
            // String.valueOf turns a null value into the text "null" rather than failing. On a
            // GeneralSecurityException the empty string is returned after logging.
            decrypt = AESCrypt.decrypt(String.valueOf(value), key);

        } catch (GeneralSecurityException e) {
            com.orhanobut.logger.Logger.e("解密　SYUserInfoCache AESCrypt.decrypt ERROR ", e);
        }
        return decrypt;
    }

    private static String encrypt(String value, String key) {
        String encrypt = "";
        try {
            // Same fallbacks as decrypt, except that an empty key is passed through to AESCrypt.
            encrypt = AESCrypt.encrypt(String.valueOf(value), key);
        } catch (GeneralSecurityException e) {
            com.orhanobut.logger.Logger.e("加密　SYUserInfoCache AESCrypt.encrypt ERROR ", e);
        }
        return encrypt;
    }

}
