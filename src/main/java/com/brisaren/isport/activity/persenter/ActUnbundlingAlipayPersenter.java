/*
 * Adds nothing to BasePersenter; it only binds the generic type to ActUnbundlingAlipayView.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActUnbundlingAlipayView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActUnbundlingAlipayPersenter extends BasePersenter<ActUnbundlingAlipayView> {
}
