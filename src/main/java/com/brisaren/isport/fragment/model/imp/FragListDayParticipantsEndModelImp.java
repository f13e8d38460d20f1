/*
 * Requests the users who have finished a given activity and passes the parsed participant
 * information, or the exception on failure, to the listener.
 */
package com.brisaren.isport.fragment.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.fragment.model.FragListDayParticipantsEndModel;
import com.brisaren.isport.fragment.model.listener.FragListDayParticipantsEndListener;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class FragListDayParticipantsEndModelImp implements FragListDayParticipantsEndModel{
	
	private FragListDayParticipantsEndListener mFragListDayParticipantsEndListener;

	public FragListDayParticipantsEndModelImp(FragListDayParticipantsEndListener mFragListDayParticipantsEndListener) {
		this.mFragListDayParticipantsEndListener = mFragListDayParticipantsEndListener;		
	}

	@Override
	public void getFinishList(String activityId) {
		String url = AllocationApi.getSpecialActivitiesSuccessUsers(activityId);
		XUtil.Get(url, null, new StringXCallBack() {			
			@Override
			public void onNormalSuccess(String result) {
				// Only an empty body is skipped, and then neither callback runs; the result uses
				// the same DaySportsParticipantInformation type as the ongoing-participants list.
				if(!"".equals(result)){
					DaySportsParticipantInformation mDaySportsParticipantInformation = new Gson().fromJson(result, DaySportsParticipantInformation.class);
					mFragListDayParticipantsEndListener.getListDayParticipantsEndSuccess(mDaySportsParticipantInformation);
				}
			}
			
			@Override
			public void onRespondError(Throwable exception) {
				mFragListDayParticipantsEndListener.fragListDayParticipantsEnderror(exception);
			}
		});
		
	}

}
