/*
 * Declares a single fetch, getListDayParticipantsIng, keyed only by a circle id.
 */
package com.brisaren.isport.fragment.model;

public interface FragListDayParticipantsIngModel {
    void getListDayParticipantsIng(String circleId);

}
