/*
 * One page of a paged result: page number and size, overall counts, first and last flags, income
 * and consume totals, and the page's items of type T.
 */
package com.brisaren.isport.bean.mine;

import java.util.List;

/**
 * number : 1
 * size : 10
 * totalElements : 11
 * totalPages : 2
 * numberOfElements : 10
 * first : false
 * last : false
 */

public class IngergralResultBean<T> {

    public int number;
    public int size;
    public int totalElements;
    public int totalPages;
    public int numberOfElements;
    public boolean first;
    public boolean last;
    public int incomeTotal;
    public int consumeTotal;
    public List<T> list;
    public Object sort;

}
