/*
 * Presenter bound to ActHeartRateTrainView that adds nothing to BasePersenter.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActHeartRateTrainView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActHeartRateTrainingPersenter extends BasePersenter<ActHeartRateTrainView> {

}
