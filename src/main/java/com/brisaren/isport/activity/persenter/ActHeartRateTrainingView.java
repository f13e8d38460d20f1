/*
 * Package-private view contract with a single success callback.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.base.mvp.BaseView;

interface ActHeartRateTrainingView extends BaseView {

    void success();

}
