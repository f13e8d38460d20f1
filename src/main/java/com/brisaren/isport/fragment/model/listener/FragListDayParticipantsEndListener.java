/*
 * Callback pair for a participant-list request: the decoded DaySportsParticipantInformation on
 * success, otherwise the throwable from the failure.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;

public interface FragListDayParticipantsEndListener {
	void getListDayParticipantsEndSuccess(
			DaySportsParticipantInformation mMonthRunInfo);

	void fragListDayParticipantsEnderror(Throwable throwable);
}
