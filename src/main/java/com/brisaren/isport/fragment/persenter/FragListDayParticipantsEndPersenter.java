/*
 * Loads the finished-participant list for one activity: getListDayParticipantsEnd hands the
 * activity id to a model built with this presenter as its listener, and the model's success or
 * error callback is passed on to the view only while isViewAttached() is true.
 */
package com.brisaren.isport.fragment.persenter;

import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.fragment.model.FragListDayParticipantsEndModel;
import com.brisaren.isport.fragment.model.imp.FragListDayParticipantsEndModelImp;
import com.brisaren.isport.fragment.model.listener.FragListDayParticipantsEndListener;
import com.brisaren.isport.fragment.view.FragListDayParticipantsEndView;

public class FragListDayParticipantsEndPersenter
    extends BasePersenter<FragListDayParticipantsEndView>
    implements FragListDayParticipantsEndListener {
    /**
     * Created together with the presenter and given the presenter itself as listener, so the
     * model's results come back through the two callbacks below.
     */
    private FragListDayParticipantsEndModel mFragListDayParticipantsEndModel =
        new FragListDayParticipantsEndModelImp(this);

    public void getListDayParticipantsEnd(String activityId) {
        mFragListDayParticipantsEndModel.getFinishList(activityId);
    }

    @Override
    public void getListDayParticipantsEndSuccess(DaySportsParticipantInformation mDaySportsParticipantInformation) {
        if (isViewAttached()) {
            mActView.get().getListDayParticipantsEndSuccess(mDaySportsParticipantInformation);
        }
    }

    @Override
    public void fragListDayParticipantsEnderror(Throwable exception) {
        if (isViewAttached()) {
            // Only the throwable's message reaches the view, and getMessage() can be null for
            // exceptions created without one.
            mActView.get().onRespondError(exception.getMessage());
        }
    }
}
