/*
 * Declares two void calls keyed by an int PK id, plus a join call taking only a type string.
 */
package com.brisaren.isport.activity.model;

public interface ActPkDetailsModel {
    void getPkDetails(int pkId);

    void getPkNumber(int pkId);

    void doPostJoinPk(String type);
}
