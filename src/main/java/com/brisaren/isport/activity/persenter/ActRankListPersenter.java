package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActRankListView;
import com.brisaren.isport.base.mvp.BasePersenter;

/**
 * 排行榜列表
 */
public class ActRankListPersenter extends BasePersenter<ActRankListView> {


}
