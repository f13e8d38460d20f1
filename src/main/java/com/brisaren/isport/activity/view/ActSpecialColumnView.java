/*
 * Callback that receives the list of special-column beans once they have been loaded.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.column.SpecialColumnBean;

import java.util.List;

public interface ActSpecialColumnView extends BaseView {
    void onGetSpecialColumnSuccess(List<SpecialColumnBean> list);
}
