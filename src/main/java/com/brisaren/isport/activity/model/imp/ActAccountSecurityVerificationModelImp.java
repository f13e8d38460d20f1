/*
 * Runs the account security check over HTTP. It reads the user's mobile, requests a code for a
 * given number, then submits the number together with the code. Each call builds its URL from
 * AllocationApi, sends it through XUtil, and hands the outcome to the single listener given to the
 * constructor. Every transport error reaches listener.error as the exception message. No state is
 * kept between calls, so their order is up to the caller.
 */
package com.brisaren.isport.activity.model.imp;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActAccountSecurityVerificationModel;
import com.brisaren.isport.activity.model.listener.ActAccountSecurityVerificationModelListener;
import com.brisaren.isport.bean.assets.Mobile;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import org.json.JSONObject;

public class ActAccountSecurityVerificationModelImp implements ActAccountSecurityVerificationModel{
    private ActAccountSecurityVerificationModelListener mActAccountSecurityVerificationModelListener;


    public ActAccountSecurityVerificationModelImp(ActAccountSecurityVerificationModelListener actAccountSecurityVerificationModelListener){
        mActAccountSecurityVerificationModelListener = actAccountSecurityVerificationModelListener;
    }


    @Override
    public void getUserMobile() {
        String url = AllocationApi.getUserMobile();
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body produces no callback at all, so the listener hears neither success
                // nor error in that case.
                if(!"".equals(result)){
                    Mobile mMobile = new Gson().fromJson(result, Mobile.class);
                    mActAccountSecurityVerificationModelListener.getUserMobileSuccess(mMobile);
                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActAccountSecurityVerificationModelListener.error(exception.getMessage());
            }
        });
    }

    @Override
    public void getVerificationCode(String mobile) {
        String url = AllocationApi.getAccountVerify(mobile);
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // The response body is ignored, and any normal response counts as success.
                mActAccountSecurityVerificationModelListener.getVerificationCodeSuccess();
            }

            @Override
            public void onRespondError(Throwable exception) {
                mActAccountSecurityVerificationModelListener.error(exception.getMessage());
            }
        });
    }

    @Override
    public void getVerify(String mobile, String verify) {
        String url = AllocationApi.getVerify(mobile,verify);
        // The mobile and the code travel in the URL, and the JSON body is null.
        XUtil.PostJson(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if the "mobile" key is absent, and the catch below turns
                    // that into listener.error. An empty value gives no callback.
                    String phoneNum = jsonObject.getString("mobile");
                    if(phoneNum != null && !"".equals(phoneNum)){
                        mActAccountSecurityVerificationModelListener.getVerifySuccess();
                    }
                }catch(Exception e){
                    // A malformed JSON body also ends up here, so the listener receives the parse
                    // message.
                    mActAccountSecurityVerificationModelListener.error(e.getMessage());
                }

            }

            @Override
            public void onRespondError(Throwable exception) {
                mActAccountSecurityVerificationModelListener.error(exception.getMessage());
            }
        });
    }
}
