package com.brisaren.isport.base.mvp;

import android.os.Bundle;

import com.brisaren.isport.base.BaseActivity;

/**
 * 需要使用到MVP 的Activity基类继承
 */
public abstract class BaseMVPActivity<V extends BaseView, P extends BasePersenter<V>> extends BaseActivity implements BaseView {
    /**
     * Null when createPersenter returns null; all uses below check for that.
     */
    public P mActPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that restored fragments already find the presenter.
        mActPersenter = createPersenter();
        if (mActPersenter != null) {
            // Unchecked cast: the subclass must itself implement V.
            mActPersenter.attach((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mActPersenter != null) {
            mActPersenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 创建和Activity绑定的Persenter，及初始化创建persenter对象，
     * 必须重写，空implements 即可
     */
    protected abstract P createPersenter();

    /**
     * 返回错误提示信息: the offline dialog when there is no network (once, as in netError), and
     * the message as a toast.
     */
    @Override
    public void onRespondError(String message) {
        netError(this);
        showToast(message);
    }
}
