/*
 * Marker view contract that adds no callbacks beyond those inherited from BaseView.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActRecommendedPurchasView extends BaseView {

}
