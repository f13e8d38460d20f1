/*
 * Presenter for the recommended-purchase screen; it adds nothing beyond the base presenter.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActRecommendedPurchasView;
import com.brisaren.isport.base.mvp.BasePersenter;

/**推荐购买
 */

public class ActRecommendedPurchasPersenter extends BasePersenter<ActRecommendedPurchasView> {
    public ActRecommendedPurchasPersenter(){

    }
}
