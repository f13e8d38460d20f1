/*
 * Declares one success callback taking a DaySportChallengeRecord and one failure callback taking a
 * Throwable.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.sportschallenge.DaySportChallengeRecord;

public interface ActChallengeRecordModelListener {

    void getSpecialActivitiesMyRecordSuccess(DaySportChallengeRecord result);

    void myRecordError(Throwable e);
}
