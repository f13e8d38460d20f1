/*
 * Holds one page of results: paging counts and first and last flags around a list of ContentBean
 * entries. sort is kept as an untyped Object.
 */
package com.brisaren.isport.bean.sportschallenge;

import java.util.List;

public class ActivityDaySportHistoryBean {
        public int totalPages;
        public int totalElements;
        public boolean last;
        public int numberOfElements;
        public int size;
        public int number;
        public Object sort;
        public boolean first;
        public List<ContentBean> content;
}
