/* Stand-in for the Qiyu (Unicorn) SDK's YSFUserInfo: the signed-in user handed to customer service. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The user's fields as a JSON array of {key, value, ...}. */
    public String data;
}
