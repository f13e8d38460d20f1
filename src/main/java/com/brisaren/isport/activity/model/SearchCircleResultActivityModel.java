/*
 * Declares the same keyword-search signature that ActCircleListPageModel declares.
 */
package com.brisaren.isport.activity.model;

public interface SearchCircleResultActivityModel {

    void getSearchCircles(String keyword,int pageIndex,int pageSize);


}
