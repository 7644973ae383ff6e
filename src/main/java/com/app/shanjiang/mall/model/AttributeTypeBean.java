/*
 * Holds one filterable attribute type: its name and type, its list of AttributeName values,
 * linkage, multiple and spread flags, and selection state as index arrays, an id string and a text
 * price range. Each current selection field has a previous-value partner. All members are plain
 * get/set pairs with no logic between them, so keeping current and previous values in step is up
 * to the caller.
 */
package com.app.shanjiang.mall.model;

import java.io.Serializable;
import java.util.List;

public class AttributeTypeBean implements Serializable {
    private List<AttributeName> attr;
    private boolean isLinkage;
    private boolean isMultiple;
    private String name;
    private String type;
    /**
     * Set to false here on purpose, though the other booleans also start false by Java default;
     * every object and array field starts null until set.
     */
    private boolean spread = false;

    private String attriTypeIds;

    /**
     * Kept by reference: setPositions stores the given array itself and getPositions returns that
     * same array, so writing to its elements later changes this bean's state too.
     */
    private int[] positions;
    /**
     * No method here copies positions or attriTypeIds into the previous fields, so any snapshot
     * must be taken and stored by the caller.
     */
    private int[] previousPositions;
    private boolean priceSeleted;
    /**
     * Both price bounds stay unparsed text, so nothing here checks that they are numbers or that
     * the minimum is not above the highest.
     */
    private String minimumPrice;
    private String highestPrice;
    private String previousAttriTypeIds;

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public List<AttributeName> getAttr() {
        return attr;
    }

    public void setAttr(List<AttributeName> attr) {
        this.attr = attr;
    }

    public boolean isLinkage() {
        return isLinkage;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttriTypeIds() {
        return attriTypeIds;
    }

    public void setAttriTypeIds(String attriTypeIds) {
        this.attriTypeIds = attriTypeIds;
    }

    public int[] getPositions() {
        return positions;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }

    public int[] getPreviousPositions() {
        return previousPositions;
    }

    public boolean isPriceSeleted() {
        return priceSeleted;
    }

    public void setPriceSeleted(boolean priceSeleted) {
        this.priceSeleted = priceSeleted;
    }

    public void setPreviousPositions(int[] previousPositions) {
        this.previousPositions = previousPositions;
    }

    public String getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(String minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public String getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(String highestPrice) {
        this.highestPrice = highestPrice;
    }

    public String getPreviousAttriTypeIds() {
        return previousAttriTypeIds;
    }

    public void setPreviousAttriTypeIds(String previousAttriTypeIds) {
        this.previousAttriTypeIds = previousAttriTypeIds;
    }
}
