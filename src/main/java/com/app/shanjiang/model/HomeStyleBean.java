/*
 * Bundles the home-screen styling described by the notes beside each field: colors, icons and
 * loading images as strings, and three arrays for the big buttons. Getters and setters pass values
 * through untouched, with no parsing of colors or links. The class is Serializable, so a whole
 * style set can be kept or passed as one object.
 */
package com.app.shanjiang.model;

import java.io.Serializable;

public class HomeStyleBean implements Serializable {

    /**
     * Color fields are stored as raw text; this class never converts one into a color value, so a
     * null or malformed entry reaches the code that reads it unchanged.
     */
    private String homeTitle;//主界面标题颜色
    private String mainFontColor;//主界面字体颜色
    private String stockFontColor;//股票字体颜色
    private String bgColor;//弹框背景色
    private String loadingGif;//弹框的动图
    private String loading;//弹框loading加载图
    private String loadingBg;//弹框loading背景图
    private String moneyIcon;//红包的弹框金币小图标
    private String arrowIcon;//抽奖弹框的箭头角标
    private String wealthColor;//我的财富颜色
    private String wealthBg;//首页金币背景
    private String getStockIcon;//首页获得更多积分图标
    /**
     * The notes describe five buttons, yet nothing here checks the length of any of the three
     * arrays, so code that reads index 4 from a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] btnColor;//首页5个大按钮颜色
    private String[] btnIcon;//首页5个大按钮ICON
    private String[] btnFontColor;//首页5个大按钮字体颜色


    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getMainFontColor() {
        return mainFontColor;
    }

    public void setMainFontColor(String mainFontColor) {
        this.mainFontColor = mainFontColor;
    }

    public String getStockFontColor() {
        return stockFontColor;
    }

    public void setStockFontColor(String stockFontColor) {
        this.stockFontColor = stockFontColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public String getLoadingBg() {
        return loadingBg;
    }

    public void setLoadingBg(String loadingBg) {
        this.loadingBg = loadingBg;
    }

    public String getMoneyIcon() {
        return moneyIcon;
    }

    public void setMoneyIcon(String moneyIcon) {
        this.moneyIcon = moneyIcon;
    }

    public String getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowIcon(String arrowIcon) {
        this.arrowIcon = arrowIcon;
    }

    public String getWealthColor() {
        return wealthColor;
    }

    public void setWealthColor(String wealthColor) {
        this.wealthColor = wealthColor;
    }

    public String getWealthBg() {
        return wealthBg;
    }

    public void setWealthBg(String wealthBg) {
        this.wealthBg = wealthBg;
    }

    public String getGetStockIcon() {
        return getStockIcon;
    }

    public void setGetStockIcon(String getStockIcon) {
        this.getStockIcon = getStockIcon;
    }

    public String[] getBtnColor() {
        return btnColor;
    }

    /**
     * The setter keeps the caller's array itself rather than a copy, and the getter hands back
     * that same array, so writing into it from either side changes the stored style; the two other
     * array accessors behave the same way.
     */
    public void setBtnColor(String[] btnColor) {
        this.btnColor = btnColor;
    }

    public String[] getBtnIcon() {
        return btnIcon;
    }

    public void setBtnIcon(String[] btnIcon) {
        this.btnIcon = btnIcon;
    }

    public String[] getBtnFontColor() {
        return btnFontColor;
    }

    public void setBtnFontColor(String[] btnFontColor) {
        this.btnFontColor = btnFontColor;
    }
}
