/*
 * Presenter for the withdrawal screen. It builds the withdrawal request, including the service
 * charge derived from the balance's fee settings, and sends it as JSON through the model. It also
 * forwards the account, balance and Alipay-info queries. For Alipay authorization it signs the
 * auth parameters locally, runs the SDK's blocking AuthTask on a new thread and posts the result
 * to mHandler, which reports success or failure to the view. Model callbacks reach the view only
 * while it is attached.
 */
package com.brisaren.isport.activity.persenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.brisaren.isport.activity.model.ActReflectModel;
import com.brisaren.isport.activity.model.imp.ActReflectModelImp;
import com.brisaren.isport.activity.model.listener.ActReflectModelListener;
import com.brisaren.isport.activity.view.ActReflectView;
import com.brisaren.isport.alipay.AuthResult;
import com.brisaren.isport.alipay.OrderInfoUtil2_0;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.assets.AlipayLocalInfo;
import com.brisaren.isport.bean.assets.ApIpInfo;
import com.brisaren.isport.bean.assets.AuthInfo;
import com.brisaren.isport.bean.assets.Balance;
import com.brisaren.isport.bean.assets.Withdrawal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * 提现
 */

public class ActReflectPersenter extends BasePersenter<ActReflectView> implements ActReflectModelListener {


    /**
     * Message code shared by the auth thread and mHandler, tying the posted result to its case in
     * handleMessage.
     */
    private final int SDK_AUTH_FLAG = 2;
    private ActReflectModel mActReflectModel;

    public ActReflectPersenter() {
        mActReflectModel = new ActReflectModelImp(this);
    }


    /**
     * accountId must parse as an int, or parseInt throws. The amount sent is count minus the fee.
     * With FIX_RATE the rate is read as a whole percentage, so any fraction is cut off. For
     * example, count 100 at rate 3 gives a fee of 3.0 and a transfer of 97.0. count 12.345 at rate
     * 1 gives 0.12345, formatted to "0.12". Locale.US keeps '.' as the decimal separator so
     * parseDouble can read the formatted text back. An unlisted feeType leaves serviceCharge as
     * the Withdrawal object already holds it.
     */
    public void getWithdrawal(String accountId, double count,Balance mBalance) {
        Withdrawal mWithdrawal = new Withdrawal();
        mWithdrawal.peopleId = Integer.parseInt(accountId);
        mWithdrawal.amount = count;
        switch (mBalance.serviceFee.feeType){
            case "FREE_CHARGE":
                mWithdrawal.serviceCharge = 0;
                break;
            case "FIX_AMOUNT":
                mWithdrawal.serviceCharge = mBalance.serviceFee.amount;
                break;
            case "FIX_RATE":
                double rate = (double) ((Number) mBalance.serviceFee.rate).intValue() / 100;
                mWithdrawal.serviceCharge = count * rate;
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                double d = Double.parseDouble(df.format(mWithdrawal.serviceCharge));
                mWithdrawal.serviceCharge = d;
                break;
        }
        mWithdrawal.transferAmount = mWithdrawal.amount - mWithdrawal.serviceCharge;
        String str = new Gson().toJson(mWithdrawal);
        mActReflectModel.getWithdrawal(str);
    }

    @Override
    public void getWithdrawalSuccess() {
        if (isViewAttached()) mActView.get().getWithdrawalSuccess();
    }


    public void authorizeAccessUserInformation(String account) {
        mActReflectModel.authorizeAccessUserInformation(account);
    }

    @Override
    public void AuthorizeAccessUserInformationSuccess(AuthInfo authInfo) {
        if (isViewAttached()) mActView.get().AuthorizeAccessUserInformationSuccess(authInfo);
    }

    /**
     * RSA2 signing is chosen whenever pkcs8 is non-empty. The signed string is the order
     * parameters joined to the signature with '&'. authV2 blocks, so it runs on a separate thread.
     * Its result map is handed to mHandler, not to the view directly.
     */
    public void getLocalAliInfo(String account, final String zhifubao, String pkcs8, final String authType, final Activity activity) {
        boolean rsa2 = (pkcs8.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(zhifubao, account, authType, rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = pkcs8;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        //获取调用服务器授权接口所用的sign

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public void getAP() {
        mActReflectModel.getAP();
    }

    public void getAlipayInfo() {
        mActReflectModel.getAlipayInfo();
    }

    public void getAmount() {
        mActReflectModel.getAmount();
    }

    @Override
    public void getAlipayInfoSuccess(String str) {
        if (isViewAttached()) {
            // An empty string means no stored Alipay info, and the view is told so. Otherwise the
            // JSON is parsed, and a null parse result is ignored without any callback.
            if (!"".equals(str)){
                AlipayLocalInfo mAlipayLocalInfo = new Gson().fromJson(str, AlipayLocalInfo.class);
                if(mAlipayLocalInfo != null){
                    mActView.get().getAlipayInfoSuccess(mAlipayLocalInfo);
                }
            } else mActView.get().getAlipayInfoSuccessButNoData();
        }
    }

    @Override
    public void getAmountSuccess(Balance mBalance) {
        if (isViewAttached()) mActView.get().getAmountSuccess(mBalance);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the presenter, so the presenter
     * must be built on a thread with a Looper for auth results to reach handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (isViewAttached()) mActView.get().getLocalAlipaySuccess(authResult);

                    } else {
                        if (isViewAttached()) mActView.get().getLocalAlipayFail();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getAPSuccess(ApIpInfo iMessage) {
        if (isViewAttached()) mActView.get().getAPSuccess(iMessage);
    }

    @Override
    public void error(String tips) {
        if (isViewAttached()) mActView.get().error(tips);
    }
}
