/*
 * Base adapter for xUtils callbacks and XUtil.NetCallBack: onSuccess does nothing, and cancel and
 * finish only log. Every error refreshes AllocationApi.isNetwork and is then reported to
 * onRespondError with a fixed network message.
 */
package com.brisaren.isport.util.x;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;

import org.xutils.common.Callback;

public abstract class XCallBack<ResultType> implements Callback.CommonCallback<ResultType>,
        Callback.CacheCallback<ResultType>
        , XUtil.NetCallBack<ResultType> {
    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Logger.e("onError", ex.getMessage());
        // 判断网络
        AllocationApi.isNetwork = XUtil.getNetState();
        Exception exception = new Exception("网络连接异常");
        onRespondError(exception);
    }

    /**
     * 响应错误
     */
    public abstract void onRespondError(Throwable ex);

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Logger.e("onCancelled", "onCancelled");
    }

    @Override
    public void onFinished() {
        Logger.e("onFinished", "onFinished");
    }

    @Override
    public boolean onCache(ResultType result) {
        // Declines every cached result.
        return false;
    }
}
