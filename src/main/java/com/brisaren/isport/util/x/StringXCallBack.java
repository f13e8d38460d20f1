/*
 * Sorts String responses as ReqXCallBack does: a body containing errCode becomes an exception for
 * onRespondError, and any other body goes to onNormalSuccess. It sends no progress notifications,
 * and transport errors reach onRespondError through XCallBack.onError.
 */
package com.brisaren.isport.util.x;

import android.accounts.NetworkErrorException;

import com.brisaren.isport.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringXCallBack extends XCallBack<String> {

    private final String LTAG = StringXCallBack.class.getSimpleName();

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        Logger.w(LTAG,result);
        // A body without this substring counts as normal, even if it is not JSON.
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

    public abstract void onNormalSuccess(String result);

}
