/*
 * One page of CircleListBean entries with totals, page size and number, first and last flags, and
 * an untyped sort.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class PopUnofficialCirclesBean {

    public int totalElements;
    public boolean last;
    public int totalPages;
    public int numberOfElements;
    public boolean first;
    public Object sort;
    public int size;
    public int number;
    public List<CircleListBean> content;
}
