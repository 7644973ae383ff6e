/*
 * Declares the getters a user record must offer: id, names, user type, avatar, level and several
 * account values exposed as strings, plus the auto-login flag. It extends Serializable so
 * implementations can be stored or passed whole.
 */
package com.app.shanjiang.user.model;

import com.app.shanjiang.user.common.UserTypeEnum;

import java.io.Serializable;

public interface UserInfoBean extends Serializable {

    public String getUserId();

    public String getUserName();

    public boolean autoLogin();

    public UserTypeEnum getUserType();

    public String getAvatar();

    public String getNickName();

    public String getLevel();

    public String getMyStock();

    public String getMyWealth();

    public String getSharePrice();

}
