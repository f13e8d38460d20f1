/*
 * View callback that receives the RunPlanSate through getPlanDo.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.RunPlanSate;

public interface FragmentMineView extends BaseView {
     void getPlanDo(RunPlanSate data);
}
