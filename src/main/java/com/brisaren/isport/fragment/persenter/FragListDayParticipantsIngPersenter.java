/*
 * Loads the list of participants still in progress for one activity: getListDayParticipantsIng
 * passes the activity id to a model that reports back to this presenter, and each success or error
 * callback is forwarded to the view only while one is attached.
 */
package com.brisaren.isport.fragment.persenter;

import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.fragment.model.FragListDayParticipantsIngModel;
import com.brisaren.isport.fragment.model.imp.FragListDayParticipantsIngModelImp;
import com.brisaren.isport.fragment.model.listener.FragListDayParticipantsIngListener;
import com.brisaren.isport.fragment.view.FragListDayParticipantsIngView;

public class FragListDayParticipantsIngPersenter
    extends BasePersenter<FragListDayParticipantsIngView>
    implements FragListDayParticipantsIngListener {

    /**
     * Built when the presenter is constructed, with the presenter as its listener, so every
     * request made through it returns via the callbacks in this class.
     */
    private FragListDayParticipantsIngModel mFragListDayParticipantsIngModel =
        new FragListDayParticipantsIngModelImp(this);

    public void getListDayParticipantsIng(String activityId) {
        mFragListDayParticipantsIngModel.getListDayParticipantsIng(activityId);
    }

    @Override
    public void getListDayParticipantsIngSuccess(DaySportsParticipantInformation mDaySportsParticipantInformation) {
        if (isViewAttached()) {
            mActView.get()
                    .getListDayParticipantsIngSuccess(mDaySportsParticipantInformation);
        }
    }

    @Override
    public void fragListDayParticipantsIngerror(Throwable throwable) {
        if (isViewAttached()) {
            // The view gets just the message text, which can be null if the throwable was created
            // without one.
            mActView.get().onRespondError(throwable.getMessage());
        }
    }
}
