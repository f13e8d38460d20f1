/*
 * Declares an error callback taking a Throwable and a success callback taking a SpecialColumnBean
 * list.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.column.SpecialColumnBean;

import java.util.List;

public interface ActSpecialColumnModelListener {
    void onRespondError(Throwable error);

    void onGetSpecialColumnSuccess(List<SpecialColumnBean> datas);
}
