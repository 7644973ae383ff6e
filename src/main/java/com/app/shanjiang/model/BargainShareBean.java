/*
 * Holds the data for sharing a bargain: a title, content, image URL, activity URL and an int
 * array. It is Serializable and, unlike most beans here, does not extend BaseBean.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class BargainShareBean implements Serializable {
    private int[] shareData;
    private String shareTitle;
    private String imgUrl;
    private String shareContent;

    /**
     * getShareData and setShareData pass the array reference through without copying, so a
     * caller's changes to its elements show up in this bean.
     */
    public int[] getShareData() {
        return shareData;
    }

    public void setShareData(int[] shareData) {
        this.shareData = shareData;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    private String activityUrl;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
