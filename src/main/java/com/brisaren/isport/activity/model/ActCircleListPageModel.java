/*
 * Declares five void calls. Only the unofficial-list call and the keyword-search call take paging
 * arguments, and the search call also takes a page size.
 */
package com.brisaren.isport.activity.model;

public interface ActCircleListPageModel {

    void doGetMineCircleDatas();

    void doGetPopOfficialCircleDatas();

    void doGetUnofficialCircleDatas(int pageIndex);

    void getSearchCircles(String keyword,int pageIndex,int pageSize);

    void sendJoinCircleRequest(int circleId);

}
