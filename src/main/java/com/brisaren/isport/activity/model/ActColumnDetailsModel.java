/*
 * Declares one void call taking an int category id, with page index and page size passed as
 * strings.
 */
package com.brisaren.isport.activity.model;

public interface ActColumnDetailsModel {
    void doGetArtCategory(int categoryId,String pageIndex,String pageSize);
}
