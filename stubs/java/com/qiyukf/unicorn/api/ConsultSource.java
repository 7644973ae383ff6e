/* Stand-in for the Qiyu (Unicorn) SDK's ConsultSource: where a consultation starts (page, title, product, staff, shop). */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;
    public ProductDetail productDetail;
    public long groupId;
    public long staffId;
    public String shopId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
