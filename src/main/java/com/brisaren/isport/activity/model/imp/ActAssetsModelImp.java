/*
 * Fetches the account balance with one GET to AllocationApi.getAmount(). It parses the body into a
 * Balance with Gson and passes it to the listener given at construction. Transport errors go to
 * the listener's error method as the exception message.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActAssetsModel;
import com.brisaren.isport.activity.model.listener.ActAssetsModelListener;
import com.brisaren.isport.bean.assets.Balance;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

public class ActAssetsModelImp implements ActAssetsModel{

    private ActAssetsModelListener mActAssetsModelListener;

    public ActAssetsModelImp(ActAssetsModelListener actAssetsModelListener){
        mActAssetsModelListener = actAssetsModelListener;
    }
    @Override
    public void getAmount() {
        String url = AllocationApi.getAmount();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body triggers no callback, so the listener gets neither a balance nor
                // an error.
                if(!"".equals(result)){
                    Balance mBalance = new Gson().fromJson(result, Balance.class);
                    mActAssetsModelListener.getAmountSuccess(mBalance);
                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActAssetsModelListener.error(exception.getMessage());
            }
        });
    }
}
