/*
 * Base for item holders: one method inflates and finds a view, and another binds data of type T to
 * it.
 */
package com.brisaren.isport.base;

import android.view.View;

public abstract class BaseHolder<T> {
    public abstract View inflateViewAndFindView(int resId);
    /**
     * 给View绑定数据的方法
     */
    public abstract void bindView(T data);

}
