/*
 * Callbacks for a list of participants: DaySportsParticipantInformation on success, or the
 * Throwable on failure.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;

public interface FragListDayParticipantsEndView extends BaseView{
    void getListDayParticipantsEndSuccess(DaySportsParticipantInformation data);
    void error(Throwable e);

}
