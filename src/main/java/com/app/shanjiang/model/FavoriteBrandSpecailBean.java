/*
 * Describes one favorited brand or special entry with ids, titles, icons, sale text and a size
 * string, plus a view type and display flags. It is Serializable and, unlike the response beans,
 * does not extend BaseBean. Every method only reads or writes one field.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class FavoriteBrandSpecailBean implements Serializable {


    private String brandId;
    private String brandName;
    private String favTitle;
    /**
     * A string, while isDown is a boolean; the two are stored separately and never checked against
     * each other.
     */
    private String flashDown;
    private String imageUrl;
    /**
     * Exposed through isDown and setDown, so by JavaBeans naming the property is "down", not
     * "isDown".
     */
    private boolean isDown;
    /**
     * Defaults to false until set, and nothing in this class derives it from the other fields.
     */
    private boolean lastPosition;
    private String specialId;
    private String salePoint;
    private String saleTime;

    private String cornerIcon;
    private String title;
    private String titleIcon;
    /**
     * Stored as a string, and the class does not restrict its values.
     */
    private String specialType;

    private String wh;

    /**
     * An int here, whereas SpecialItems in ClassifyByCateResponce keeps viewType as a String, so
     * values cannot be moved between them without conversion.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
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

    public String getFavTitle() {
        return favTitle;
    }

    public void setFavTitle(String favTitle) {
        this.favTitle = favTitle;
    }

    public String getFlashDown() {
        return flashDown;
    }

    public void setFlashDown(String flashDown) {
        this.flashDown = flashDown;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public boolean isLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(boolean lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(String salePoint) {
        this.salePoint = salePoint;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getCornerIcon() {
        return cornerIcon;
    }

    public void setCornerIcon(String cornerIcon) {
        this.cornerIcon = cornerIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getWh() {
        return wh;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
