/*
 * One callback that passes a version string and a mac string to the view.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActMyEquipmentNewView extends BaseView{

	/**
	 * 刷新手环状态
	 */
	void blePopBackToUi(String version, String mac);
}
