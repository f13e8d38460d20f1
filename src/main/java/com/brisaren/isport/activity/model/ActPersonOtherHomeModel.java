/*
 * Declares one void paged request that passes the user id as a string.
 */
package com.brisaren.isport.activity.model;

public interface ActPersonOtherHomeModel {
    void doGetPersonDynamic(String userId, int page, int row);
}
