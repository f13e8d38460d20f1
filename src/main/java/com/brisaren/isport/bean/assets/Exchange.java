/*
 * Paging holder with the same counters as SortResultBean, but its content is fixed to
 * ContentBeanOuterPacking items.
 */
package com.brisaren.isport.bean.assets;

import java.util.List;

public class Exchange {

//    number 当前页
//    totalElements 总条数
//    totalPages 总页码

    public int size;
    public int totalPages;
    public int number;
    public boolean first;
    public boolean last;
    public int numberOfElements;
    public int totalElements;
    public Object sort;
    public List<ContentBeanOuterPacking> content;

}
