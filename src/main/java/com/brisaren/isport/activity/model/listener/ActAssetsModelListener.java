/*
 * Declares two callbacks: a Balance on success, or a String error.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.assets.Balance;

public interface ActAssetsModelListener {

    void getAmountSuccess(Balance balance);

    void error(String error);
}
