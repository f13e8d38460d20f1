/*
 * Service base that creates and attaches a presenter in onCreate and detaches it in onDestroy.
 * showToast, playText and onRespondError post their work to a Handler on the main looper, so they
 * may be called from any thread once onCreate has created that handler.
 */
package com.brisaren.isport.base.mvp;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.IFlyUtil;

/**
 * 需要使用到MVP 的Service基类继承
 */
public abstract class BaseService<V extends BaseView,P extends BasePersenter<V>> extends Service implements BaseView {
    /**
     * Takes the name of the concrete subclass.
     */
    protected final String LTAG = this.getClass().getSimpleName() ;

    public P mSerPersenter ;

    @Override
    public void onCreate() {
        super.onCreate();
        // createPersenter may return null; then no presenter is attached.
        mSerPersenter = this.createPersenter();
        if(mSerPersenter!=null){
            mSerPersenter.attach((V)this);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        if(mSerPersenter!=null){
            mSerPersenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 返回错误提示信息
     */
    @Override
    public void onRespondError(String message) {
        showToast(message);
    }

    /**
     * 创建和Service绑定的Persenter，及初始化创建persenter对象，
     * 必须重写，空implements 即可
     */
    protected abstract P createPersenter();


    public Handler handler;
    /**
     * 在主线程提示toast
     */
    public void showToast(final String toast) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跟TOAST 操作一样，在主线程播放语音
     */
    public void playText(final String string){
        // Checked on the calling thread before posting, so the shared BaseApp soundSwitch silences
        // all spoken prompts.
        if (!BaseApp.soundSwitch) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IFlyUtil.getInstance().showSound(string);
            }
        });

    }
}
