/*
 * Unlike most models here, the caller passes the listener with each call, alongside the Hrv
 * string.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.activity.model.listener.ActHeartRateTrainListener;

public interface ActHeartRateTrainModel {

    void getCalorie(String Hrv,ActHeartRateTrainListener listener);

}
