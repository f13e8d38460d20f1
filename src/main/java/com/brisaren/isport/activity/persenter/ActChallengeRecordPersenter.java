/*
 * Presenter for a user's challenge record. getSpecialActivitiesMyRecord passes the challenge group
 * id to ActChallengeRecordModel. The model's success or failure callback then relays the
 * DaySportChallengeRecord or the Throwable to the view, only while one is attached.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActChallengeRecordModel;
import com.brisaren.isport.activity.model.imp.ActChallengeRecordModelImp;
import com.brisaren.isport.activity.model.listener.ActChallengeRecordModelListener;
import com.brisaren.isport.activity.view.ActChallengeRecordView;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.sportschallenge.DaySportChallengeRecord;

public class ActChallengeRecordPersenter extends BasePersenter<ActChallengeRecordView> implements
		ActChallengeRecordModelListener {

	/**
	 * Created with this presenter as listener, so the two overrides below receive the model's
	 * results.
	 */
	private ActChallengeRecordModel mActChallengeRecordModel = new ActChallengeRecordModelImp(this);

	/**
	 * 获取挑战赛记录
	 * 
	 * @param challengeGroupId
	 *            活动id
	 */
	public void getSpecialActivitiesMyRecord(int challengeGroupId) {
		mActChallengeRecordModel.getSpecialActivitiesMyRecord(challengeGroupId);
	}

	@Override
	public void getSpecialActivitiesMyRecordSuccess(DaySportChallengeRecord daySportChallengeRecord) {
		if (isViewAttached()) {
			mActView.get().getSpecialActivitiesMyRecordSuccess(daySportChallengeRecord);
		}
	}

	@Override
	public void myRecordError(Throwable exception) {
		if (isViewAttached()) {
			// The whole Throwable goes to the view rather than just its message, so the view
			// decides how to present it.
			mActView.get().error(exception);
		}
	}

}
