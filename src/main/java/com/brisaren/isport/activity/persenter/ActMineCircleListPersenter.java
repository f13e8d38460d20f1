package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActMineCircleListView;
import com.brisaren.isport.base.mvp.BasePersenter;

/**
 * Adds nothing to BasePersenter; it only binds the view type.
 */
public class ActMineCircleListPersenter extends BasePersenter<ActMineCircleListView> {
}
