/*
 * Declares one void call keyed by a user id string.
 */
package com.brisaren.isport.activity.model;

public interface ActPkHistoryModel {
    void doGetHistoryPk(String userId);

}
