/*
 * Declares a single void request keyed by an int id, with nothing returned.
 */
package com.brisaren.isport.activity.model;

public interface ActChallengeRecordModel {

    //获取我的挑战记录
    void getSpecialActivitiesMyRecord(int id);


}
