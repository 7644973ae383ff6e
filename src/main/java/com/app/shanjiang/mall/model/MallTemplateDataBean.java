/*
 * Carries display data for one template section in a single object: title and icon, an image and
 * type, brand fields and flags, a nested list of MallTemplateItemBean entries with a position, and
 * a block of single-goods fields. Every value is stored and returned exactly as set, and only
 * getTemplateItemSize derives anything, from the nested list. In the goods block, goodsTotal,
 * goodsId and stocknum are ints, while the prices, discount, label and sale count stay strings
 * with no parsing.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;
import java.util.List;

public class MallTemplateDataBean implements Serializable {
    private String templateTitle;
    private String titleIcon;
    private String imageUrl;//这个是专题/分类 /品牌的图片链接
    private int type;//这个是专题/分类 的type
    private String brandId;
    private String brandName;
    /**
     * These brand counters match the same-named fields of MallBrandItemBean in name and type, but
     * here they sit beside template and goods fields in one object.
     */
    private int max;
    private int likeNum;
    private long saleTime;
    private String cutPrice;
    /**
     * This flag has only the setDown setter, and isMore in this class returns the stored more
     * field directly instead of deriving it from brandId.
     */
    private boolean isDown;
    private boolean more;
    private boolean zanBrand;
    private boolean likeBrand;
    private boolean hideSeparate;

    /**
     * A separate int from type; both start at 0 and nothing in this class links one to the other.
     */
    private int tType;

    /**
     * Kept by reference, so the list passed to setTemplateItem is the same one that
     * getTemplateItem returns and getTemplateItemSize counts.
     */
    private List<MallTemplateItemBean> templateItem;
    private int position;
    
    /**
     * 以下属性属于首页类型
     */
    private int goodsTotal;//多少个商品

    private String goodsName;
    /**
     * An int here, while MallGoodsInfoBean keeps goodsId as a String, so moving a value between
     * the two needs a conversion.
     */
    private int goodsId;
    private String label;//标签
    private String discount;//几折
    private String saleType;//1正价2秒杀3限时抢购
    private String crazyPrice;//原价
    private String shopPrice;//"shopPrice": "2.00",  折扣价
    private String flashPrice;//疯狂价 "flashPrice": "6.00",
    private String saleNum;//已经出售了多少
    /**
     * A plain count with no sold-out or low-stock checks in this class; 0 is both the default and
     * a possible real value.
     */
    private int stocknum;

    public boolean isHideSeparate() {
        return hideSeparate;
    }

    public void setHideSeparate(boolean hideSeparate) {
        this.hideSeparate = hideSeparate;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isZanBrand() {
        return zanBrand;
    }

    public void setZanBrand(boolean zanBrand) {
        this.zanBrand = zanBrand;
    }

    public boolean isLikeBrand() {
        return likeBrand;
    }

    public void setLikeBrand(boolean likeBrand) {
        this.likeBrand = likeBrand;
    }

    public int gettType() {
        return tType;
    }

    public void settType(int tType) {
        this.tType = tType;
    }

    public List<MallTemplateItemBean> getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(List<MallTemplateItemBean> templateItem) {
        this.templateItem = templateItem;
    }

    /**
     * Counts the nested list on every call, so templateItem must be set first; a null list makes
     * size() throw a NullPointerException. With three items set, it returns 3.
     */
    public int getTemplateItemSize() {
        return templateItem.size();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

	public int getGoodsTotal() {
		return goodsTotal;
	}

	public void setGoodsTotal(int goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public String getCrazyPrice() {
		return crazyPrice;
	}

	public void setCrazyPrice(String crazyPrice) {
		this.crazyPrice = crazyPrice;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getFlashPrice() {
		return flashPrice;
	}

	public void setFlashPrice(String flashPrice) {
		this.flashPrice = flashPrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public int getStocknum() {
		return stocknum;
	}

	public void setStocknum(int stocknum) {
		this.stocknum = stocknum;
	}

   }
