/*
 * Orders SortModel entries by their sort letter string.
 */
package com.selnelix.deliwallet.utils;

import com.selnelix.deliwallet.Bean.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // A null letter sorts as "#".
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        // "@" vs "A" gives -1 and "#" vs "@" gives 1; other pairs use String.compareTo, so "A"
        // comes before "B".
        if (a.equals("@") || b.equals("#")) {
            return -1;
        }
        if (a.equals("#") || b.equals("@")) {
            return 1;
        }
        return a.compareTo(b);
    }
}
