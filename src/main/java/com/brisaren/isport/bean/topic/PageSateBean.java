package com.brisaren.isport.bean.topic;

/**
 * Paging state of a list, copied from the last page the server sent. Pages start at 0.
 */
public class PageSateBean {
    public boolean last;
    public int totalPages;
    public int totalElements;
    public int numberOfElements;
    public boolean first;
    public int size;
    public int number;

    public void setState(boolean last, int totalPages, int totalElements, int numberOfElements, boolean first,
                         int size, int number) {
        this.last = last;
        this.totalPages = totalPages;
        this.totalElements = totalElements;
        this.numberOfElements = numberOfElements;
        this.first = first;
        this.size = size;
        this.number = number;
    }
}
