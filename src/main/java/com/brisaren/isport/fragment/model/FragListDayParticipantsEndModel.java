/*
 * Declares a single fetch, getFinishList, keyed only by a circle id.
 */
package com.brisaren.isport.fragment.model;

public interface FragListDayParticipantsEndModel {

    void getFinishList(String circleId);
}
