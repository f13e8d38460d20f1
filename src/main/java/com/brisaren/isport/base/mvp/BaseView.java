/*
 * Callback interface through which presenters pass error messages to their view.
 */
package com.brisaren.isport.base.mvp;

public interface BaseView {
    /**
     * 返回错误提示信息
     */
    void onRespondError(String message);

}
