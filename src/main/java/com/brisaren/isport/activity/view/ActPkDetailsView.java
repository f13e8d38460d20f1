/*
 * Callbacks that hand raw response strings for PK details, joining a PK and the PK number to a
 * view.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActPkDetailsView extends BaseView {

	public void getPkDetailsSuccess(String response);

	public void doPostJoinPkSuccess(String response);

	public void doGetPkNumberSuccess(String netMsg);

}
