/* Stand-in for the Qiyu (Unicorn) SDK's ProductDetail: the goods or order card sent along with a consultation.
 * As in the SDK, Builder.create() returns the builder's card, so setters called afterwards still apply. */
package com.qiyukf.unicorn.api;

public class ProductDetail {
    private String title;
    private String desc;
    private String picture;
    private String note;
    private int show;
    private boolean alwaysSend;

    public String getTitle() { return title; }

    public String getDesc() { return desc; }

    public String getPicture() { return picture; }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) { detail.title = title; return this; }

        public Builder setDesc(String desc) { detail.desc = desc; return this; }

        public Builder setPicture(String picture) { detail.picture = picture; return this; }

        public Builder setNote(String note) { detail.note = note; return this; }

        public Builder setShow(int show) { detail.show = show; return this; }

        public Builder setAlwaysSend(boolean alwaysSend) { detail.alwaysSend = alwaysSend; return this; }

        public ProductDetail create() { return detail; }
    }
}
