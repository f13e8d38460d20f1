/*
 * A single callback that hands a participants list view its DaySportsParticipantInformation on
 * success.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;

public interface FragListDayParticipantsIngView extends BaseView {
    void getListDayParticipantsIngSuccess(DaySportsParticipantInformation data);
}
