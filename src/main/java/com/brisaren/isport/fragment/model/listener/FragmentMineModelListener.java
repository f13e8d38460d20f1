/*
 * Callbacks FragmentMineModelImp uses to deliver a decoded plan state or a failure.
 */
package com.brisaren.isport.fragment.model.listener;

import com.brisaren.isport.bean.RunPlanSate;

public interface FragmentMineModelListener {
	void getPlanOrNotSuccess(RunPlanSate result);

	void onRespondError(Throwable exception);
}
