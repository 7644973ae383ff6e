/*
 * Carries one goods entry's id, three image links and two prices as text, plus a boolean flag and
 * an int kind, through plain getters and setters with no checks. It is Serializable, and every
 * field is a String, boolean or int, so the whole entry can be written out with the object.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class HomeGoodsBean implements Serializable {
    private String goodsId;
    private String imgUrl;
    private String img320url;
    private String img640url;
    private String crazyPrice;
    private String flashPrice;
    /**
     * more defaults to false, so an entry is a normal item unless a setter marks it.
     */
    private boolean more;//最后的更多按钮
    /**
     * type defaults to 0, the goods case in the note beside it, so an entry whose type is never
     * set counts as goods.
     */
    private int type;//0商品,1暂定专场

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImg320url() {
        return img320url;
    }

    public void setImg320url(String img320url) {
        this.img320url = img320url;
    }

    public String getImg640url() {
        return img640url;
    }

    public void setImg640url(String img640url) {
        this.img640url = img640url;
    }

    public String getCrazyPrice() {
        return crazyPrice;
    }

    public void setCrazyPrice(String crazyPrice) {
        this.crazyPrice = crazyPrice;
    }

    public String getFlashPrice() {
        return flashPrice;
    }

    public void setFlashPrice(String flashPrice) {
        this.flashPrice = flashPrice;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
