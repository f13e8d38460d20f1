package com.brisaren.isport.util;

import com.brisaren.isport.bean.SortModel;

import java.util.Comparator;

/**
 * Orders the A-Z member list by sort letter, with the "#" group (names not starting with a
 * letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
