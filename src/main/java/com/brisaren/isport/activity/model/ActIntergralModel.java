/*
 * Declares one void paged request taking a page index and then a page size.
 */
package com.brisaren.isport.activity.model;

public interface ActIntergralModel {

    void getIntegralDatas(int pageIndex ,int size);
}
