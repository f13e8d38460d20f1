/*
 * Generic paging holder: page counters and first/last flags, plus a content list of T items.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class SortResultBean<T> {

    public int size;
    public int totalPages;
    public int number;
    public boolean first;
    public boolean last;
    public int numberOfElements;
    public int totalElements;
    public Object sort;
    public List<T> content;

}
