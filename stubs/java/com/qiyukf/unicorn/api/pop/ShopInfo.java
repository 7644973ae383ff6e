/* Stand-in for the Qiyu (Unicorn) SDK's POP ShopInfo: a shop's name and avatar. */
package com.qiyukf.unicorn.api.pop;

public class ShopInfo {
    private final String name;
    private final String avatar;

    public ShopInfo(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    public String getName() { return name; }

    public String getAvatar() { return avatar; }
}
