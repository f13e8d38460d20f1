/*
 * View callbacks that receive either an error message string or a fetched Balance object.
 */
package com.brisaren.isport.activity.view;

import com.brisaren.isport.base.mvp.BaseView;
import com.brisaren.isport.bean.assets.Balance;

public interface ActAssetsView extends BaseView{

    void error(String msg);
    
    void getAmountSuccess(Balance balance);// 获取账户余额成功
    
}
