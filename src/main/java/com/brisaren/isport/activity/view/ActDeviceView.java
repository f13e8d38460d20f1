/*
 * Adds nothing to BaseView; implementers need only its methods.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface ActDeviceView extends BaseView{

}
