/*
 * Declares the same three list calls that open ActCircleListPageModel, without its search or join
 * calls.
 */
package com.brisaren.isport.activity.model;

public interface ActCirclePageModel {
    void doGetMineCircleDatas();

    void doGetPopOfficialCircleDatas();

    void doGetUnofficialCircleDatas(int pageIndex);

}
