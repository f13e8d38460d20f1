/*
 * Fetches the current user's record for one special activity. It builds the address from the
 * activity id, sends a GET through XUtil, parses the JSON reply into a DaySportChallengeRecord
 * with Gson and hands it to the listener given at construction. Network failures go to the
 * listener's myRecordError instead.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActChallengeRecordModel;
import com.brisaren.isport.activity.model.listener.ActChallengeRecordModelListener;
import com.brisaren.isport.bean.sportschallenge.DaySportChallengeRecord;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActChallengeRecordModelImp implements ActChallengeRecordModel {
    private ActChallengeRecordModelListener mActChallengeRecordModelListener ;

    public ActChallengeRecordModelImp(ActChallengeRecordModelListener mActChallengeRecordModelListener){
        this.mActChallengeRecordModelListener = mActChallengeRecordModelListener ;
    }

    @Override
    public void getSpecialActivitiesMyRecord(int activityId) {
        String url = AllocationApi.getSpecialActivitiesMyRecord(activityId);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body is not parsed, and neither listener method is called, so the
                // caller gets no reply at all for that request.
                if(!"".equals(result)){
                    Gson gson = new Gson();
                    DaySportChallengeRecord daySportChallengeRecord = gson.fromJson(result,DaySportChallengeRecord.class);
                    mActChallengeRecordModelListener.getSpecialActivitiesMyRecordSuccess(daySportChallengeRecord);

                }
            }
            @Override
            public void onRespondError(Throwable exception) {

                mActChallengeRecordModelListener.myRecordError(exception);
            }
        });
    }
}
