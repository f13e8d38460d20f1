/*
 * Presenter base that holds its view through a weak reference, so it never keeps a screen from
 * being collected.
 */
package com.brisaren.isport.base.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePersenter<T extends BaseView> {
    public WeakReference<T> mActView;

    /**
     * 获取持有的view
     */
    protected T getView() {
        // Throws NullPointerException before attach or after detach; check isViewAttached first.
        return mActView.get();
    }

    /**
     * 是否持有view
     *
     * @return true   已attach
     */
    public boolean isViewAttached() {
        return mActView != null && mActView.get() != null;
    }

    /**
     * 管理页面对象  即：绑定页面
     *
     * @param view 绑定页面
     */
    public void attach(T view) {
        // Keeps the first view; a later attach is ignored until detach.
        if (mActView == null) {
            mActView = new WeakReference<T>(view);
        }
    }

    /**
     * 解绑页面
     */
    public void detach() {
        if (mActView != null) {
            mActView.clear();
            mActView = null;
        }
    }


}
