/*
 * View callbacks that get either the raw Throwable from a failure or a DaySportChallengeRecord on
 * success.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.sportschallenge.DaySportChallengeRecord;

public interface ActChallengeRecordView extends BaseView {

	void error(Throwable e);

	void getSpecialActivitiesMyRecordSuccess(DaySportChallengeRecord dayData);

}
