/*
 * Declares one void call sending a Bitmap icon with name, description and announcement strings.
 */
package com.brisaren.isport.activity.model;

import android.graphics.Bitmap;

public interface ActCreateCircleModel {

    void doPostCreateCircle(Bitmap icon, String circleName, String circleDescription,String announcement);
}
