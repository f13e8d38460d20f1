/*
 * Presenter for ActDeviceView that adds only one private method, whose body is empty, to what
 * BasePersenter provides.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActDeviceView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActDeviceConnectionPersenter extends BasePersenter<ActDeviceView> {


    private void checkLocationPermission(boolean isFirst, String permission) {
    }
}
