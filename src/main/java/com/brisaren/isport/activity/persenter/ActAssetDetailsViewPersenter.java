/*
 * Binds an ActAssetDetailsView to the base presenter without adding any behavior of its own.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActAssetDetailsView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActAssetDetailsViewPersenter extends BasePersenter<ActAssetDetailsView> {
}
