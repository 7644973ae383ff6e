/*
 * Mutable row data for the letter-sorted lists: an id, a display name, an optional icon URL and
 * the sort letters, set through setters after construction.
 */
package com.app.shanjiang.sortview;

/**
 * 按拼音首字母排序的一项（品牌、省份）
 */
public class SortModel {
    private String id;
    private String name;
    private String brandIcon;
    /**
     * StickyLvAdapter groups rows by the first character of this value and shows the whole value
     * as the group header text; a null or empty value falls into the "#" group.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
