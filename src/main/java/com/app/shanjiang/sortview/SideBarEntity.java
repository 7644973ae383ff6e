/*
 * Immutable pair of a group's letter and its first position in the list, produced by
 * StickyLvAdapter and read by SideBar for coloring and jumps.
 */
package com.app.shanjiang.sortview;

/**
 * 侧边字母栏的一个分组：首字母及其在列表中的起始位置
 */
public class SideBarEntity {
    private final String letter;
    private final int position;

    public SideBarEntity(String letter, int position) {
        this.letter = letter;
        this.position = position;
    }

    public String getLetter() {
        return letter;
    }

    public int getPosition() {
        return position;
    }
}
