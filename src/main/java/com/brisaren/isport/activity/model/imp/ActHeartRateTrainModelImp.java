/*
 * getCalorie is empty: it does nothing with the heart rate value and never calls the listener.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.activity.model.ActHeartRateTrainModel;
import com.brisaren.isport.activity.model.listener.ActHeartRateTrainListener;

public class ActHeartRateTrainModelImp implements ActHeartRateTrainModel{
    @Override
    public void getCalorie(String heartRateValue, ActHeartRateTrainListener listener) {
    }
}
