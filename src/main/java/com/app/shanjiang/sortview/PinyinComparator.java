/*
 * Orders SortModel entries by their sort letters, then by name, with a null name treated as an
 * empty one.
 */
package com.app.shanjiang.sortview;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序，"#" 排在最后；同一字母内按名称
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        int c = rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
        if (c != 0) {
            return c;
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return n1.compareTo(n2);
    }

    private static String rank(String letters) {
        return letters == null || "#".equals(letters) ? "\uffff" : letters;
    }
}
