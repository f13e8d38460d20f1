/*
 * Presenter for the run result web page; it relies entirely on the base presenter.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActRunResultWebView;
import com.brisaren.isport.base.mvp.BasePersenter;

/**
 * 跑步web页面结果
 */
public class ActRunResultWebPersenter extends BasePersenter<ActRunResultWebView> {
    public ActRunResultWebPersenter(){
        super();
    }
}
