/*
 * Callback for xUtils String requests that also ends the NetProgressObservable progress display on
 * error, success, cancel and finish. A body containing errCode is turned into an exception for
 * onRespondError, and any other body goes to onNormalSuccess. Transport errors go to onNetError
 * instead of the base class's onRespondError.
 */
package com.brisaren.isport.util.x;

import android.accounts.NetworkErrorException;
import android.os.Message;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.observe.NetProgressObservable;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public abstract class ReqXCallBack extends XCallBack<String> {

    private static final String LTAG = ReqXCallBack.class.getSimpleName();

    public abstract void onNormalSuccess(String result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        notifyNetFinish();
        Logger.e("onError", ex.getMessage());
        // 判断网络
        AllocationApi.isNetwork = XUtil.getNetState();
        Exception exception = new Exception("网络连接异常");
        onNetError(exception);
    }

    /**
     * 网络错误
     */
    public abstract void onNetError(Throwable ex);

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        notifyNetFinish();
        Logger.w(LTAG,result);
        // A plain substring test: {"errCode":1,"detail":"x"} gives NetworkErrorException("x"), and
        // a non-string detail gives the fixed message. A missing detail or an unparsable body
        // passes the JSONException on instead.
        if (result.contains("errCode")) {
            Exception exception;
            try {
                JSONObject jobject = new JSONObject(result);
                Object json_detail = jobject.get("detail");
                if (json_detail instanceof String){
                    exception = new NetworkErrorException((String) json_detail);
                }else{
                    exception = new NetworkErrorException("未知错误");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                exception = e;
            }
            onRespondError(exception);
        } else {
            onNormalSuccess(result);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        notifyNetFinish();
        Logger.e("onCancelled", "onCancelled");
    }

    @Override
    public void onFinished() {
        // onFinished and the other handlers each send what=2, so one request can send it more than
        // once.
        notifyNetFinish();
        Logger.e("onFinished", "onFinished");
    }

    private void notifyNetFinish() {
        NetProgressObservable.getInstance().setChanged();
        Message msg2 = Message.obtain();
        msg2.what = 2;
        NetProgressObservable.getInstance().notifyObservers(msg2);
    }
}
