/*
 * Declares one void call taking a category id and a page index, both as strings.
 */
package com.brisaren.isport.activity.model;

public interface ActHardEvaluatModel {

    void doGetEvaluatArtList(String categoryId, String pageIndex);
}
