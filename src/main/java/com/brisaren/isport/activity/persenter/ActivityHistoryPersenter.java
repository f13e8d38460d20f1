/*
 * Holds an ActHistoryModelImp and a view field. It declares no methods of its own, so all
 * behaviour comes from BasePersenter.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.model.ActHistoryModel;
import com.brisaren.isport.activity.model.imp.ActHistoryModelImp;
import com.brisaren.isport.activity.model.listener.ActivityHistoryListener;
import com.brisaren.isport.activity.view.ActHistoryView;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActivityHistoryPersenter extends BasePersenter<ActHistoryView> implements ActivityHistoryListener {
    ActHistoryView mActSportsHistoryView;
    ActHistoryModel mActSportsHistoryModel = new ActHistoryModelImp();
}
