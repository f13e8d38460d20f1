/*
 * Holds one page of DynamicItemBean items in content, together with paging counters and first and
 * last flags.
 */
package com.brisaren.isport.bean;

import com.brisaren.isport.bean.circle.DynamicItemBean;

import java.util.List;

public class CircleDynamicBean {

    public List<DynamicItemBean> content;
    public int totalPages;
    public boolean last;
    public int totalElements;
    public int numberOfElements;
    public Object sort;
    public boolean first;
    public int size;
    public int number;

}
