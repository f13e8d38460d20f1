/*
 * Start-run callbacks for PK runs and plan runs, each passing the response and the calling
 * function's name.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActStartRunOptView extends BaseView {
     void onPkRunStartSuccess(String responseMsg, String callFuncName);
     void onPlanRunStartSuccess(String responseMsg, String callFuncName);
}
