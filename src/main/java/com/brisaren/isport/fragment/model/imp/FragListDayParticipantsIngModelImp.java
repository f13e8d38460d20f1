/*
 * Requests the users still taking part in a given activity and passes the parsed participant
 * information, or the exception on failure, to the listener.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.fragment.model.FragListDayParticipantsIngModel;
import com.brisaren.isport.fragment.model.listener.FragListDayParticipantsIngListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragListDayParticipantsIngModelImp implements FragListDayParticipantsIngModel {

	private FragListDayParticipantsIngListener mFragListDayParticipantsIngListener;

	public FragListDayParticipantsIngModelImp(FragListDayParticipantsIngListener mFragListDayParticipantsIngListener) {
		this.mFragListDayParticipantsIngListener = mFragListDayParticipantsIngListener;
	}
	
	@Override
	public void getListDayParticipantsIng(String activityId) {
		String url = AllocationApi.getSpecialActivitiesOnGoingUsers(activityId);
		XUtil.Get(url, null, new StringXCallBack() {			
			@Override
			public void onNormalSuccess(String result) {
				// An empty body is ignored, so neither callback runs; any other body is parsed
				// with Gson into DaySportsParticipantInformation.
				if(!"".equals(result)){
					DaySportsParticipantInformation mDaySportsParticipantInformation = new Gson().fromJson(result, DaySportsParticipantInformation.class);
					mFragListDayParticipantsIngListener.getListDayParticipantsIngSuccess(mDaySportsParticipantInformation);
				}
			}
			@Override
			public void onRespondError(Throwable exception) {
				mFragListDayParticipantsIngListener.fragListDayParticipantsIngerror(exception);
			}
		});
	}

}
