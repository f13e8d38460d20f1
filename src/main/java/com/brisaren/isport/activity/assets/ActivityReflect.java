/*
 * Runs the withdrawal screen. On creation it wires the views, then asks the presenter for the
 * balance, the bound Alipay account and the Alipay authorization parameters. The presenter answers
 * through the ActReflectView callbacks below, which fill mBalance, mAlipayLocalInfo or authInfo
 * and the three authorization strings. The amount watcher, checkCashCnfirmation and onClick then
 * read those fields. Binding runs through getLocalAliInfo, getLocalAlipaySuccess and
 * authorizeAccessUserInformation. Unbinding happens in ActivityUnbundlingAlipay, whose result
 * resets the account state here, and a withdrawal is sent only after checkCashCnfirmation returns
 * true.
 */
package com.brisaren.isport.activity.assets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActReflectPersenter;
import com.brisaren.isport.activity.view.ActReflectView;
import com.brisaren.isport.alipay.AuthResult;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.assets.AlipayLocalInfo;
import com.brisaren.isport.bean.assets.ApIpInfo;
import com.brisaren.isport.bean.assets.AuthInfo;
import com.brisaren.isport.bean.assets.Balance;

import java.text.DecimalFormat;

public class ActivityReflect extends BaseMVPActivity<ActReflectView, ActReflectPersenter> implements ActReflectView, View.OnClickListener {
    private TextView tvSubGetMoney, tvAlipayBound, tvAlipayName,
            tvAllWithdrawals, tvMoneyTip, tvCashAvailable,
            tvUserPresentAgreement, tvServiceCharge, tvTitileName;
    private ImageView ivCheckAgreement, ivBack, ivHistoryRecord;
    private EditText edMoney;
    private RelativeLayout rlAlipayBound, rlAlipayNoBound;
    /**
     * Either of these two being non-null counts as a bound account in checkCashCnfirmation; the
     * first comes from the presenter's account lookup, the second from a fresh authorization, and
     * onActivityResult clears both after an unbind.
     */
    private AlipayLocalInfo mAlipayLocalInfo;
    private AuthInfo authInfo;
    /**
     * Stays null until getAmountSuccess; until then the amount watcher, the withdraw-all button,
     * the labels and the limit checks do nothing.
     */
    private Balance mBalance;
    // 支付宝授权参数，由 getAPSuccess 填充
    private String APPID = "";
    private String PID = "";
    private String RSA2_PRIVATE = "";
    /**
     * Starts true, so the agreement counts as accepted until the user taps the check box.
     */
    private boolean isCheckAgreement = true;

    @Override
    protected ActReflectPersenter createPersenter() {
        return new ActReflectPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflect);
        // Views must be looked up before initEvent attaches listeners and before any presenter
        // callback writes to them.
        initView();
        initEvent();
        initNet();
    }


    private void initView() {
        tvSubGetMoney = (TextView) findViewById(R.id.tv_sub_get_money);
        tvAlipayBound = (TextView) findViewById(R.id.tv_alipay_bound);
        tvAlipayName = (TextView) findViewById(R.id.tv_alipay_name);
        tvAllWithdrawals = (TextView) findViewById(R.id.tv_all_withdrawals);
        tvMoneyTip = (TextView) findViewById(R.id.tv_money_tip);
        ivCheckAgreement = (ImageView) findViewById(R.id.iv_check_agreement);
        tvCashAvailable = (TextView) findViewById(R.id.tv_cash_available);
        tvServiceCharge = (TextView) findViewById(R.id.tv_service_charge);
        tvUserPresentAgreement = (TextView) findViewById(R.id.tv_user_present_agreement);
        rlAlipayBound = (RelativeLayout) findViewById(R.id.rl_alipay_bound);
        rlAlipayNoBound = (RelativeLayout) findViewById(R.id.rl_alipay_no_bound);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        edMoney = (EditText) findViewById(R.id.ed_money);
        tvMoneyTip = (TextView) findViewById(R.id.tv_money_tip);
    }

    private void initNet() {
        // The three requests go out back to back; their answers can arrive in any order, and each
        // part of the screen waits only on its own answer.
        mActPersenter.getAmount();
        mActPersenter.getAlipayInfo();
        mActPersenter.getAP();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        edMoney.requestFocus();
        tvSubGetMoney.setOnClickListener(this);
        ivHistoryRecord.setImageResource(R.drawable.icon_property_help);
        ivHistoryRecord.setOnClickListener(this);
        ivCheckAgreement.setOnClickListener(this);
        tvAllWithdrawals.setOnClickListener(this);
        rlAlipayBound.setOnClickListener(this);
        tvTitileName.setText(R.string.withdrawals);
        ivBack.setOnClickListener(this);
        tvUserPresentAgreement.setOnClickListener(this);
        rlAlipayNoBound.setOnClickListener(this);
        edMoneyControl();
    }

    private void edMoneyControl() {
        // Number input with a decimal point and no sign, so a minus cannot be typed.
        edMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks the amount on every edit: with a balance of 100 and a maxAmount of 50,
                // typing 80 passes the balance test but fails the single-withdrawal limit, shows
                // the red limit message and makes the submit text unclickable; typing 30 restores
                // the available-balance text. Empty text and text starting with a dot leave the
                // screen unchanged.
                if (mBalance != null) {
                    if (!edMoney.getText().toString().equals("") && !edMoney.getText().toString().startsWith(".")) {
                        if (Double.parseDouble(edMoney.getText().toString()) > mBalance.accountBalance) {
                            tvCashAvailable.setText("输入金额超过资产余额");
                            tvCashAvailable.setTextColor(getResources().getColor(R.color.red));
                            tvSubGetMoney.setTextColor(getResources().getColor(R.color._454958));
                            tvSubGetMoney.setClickable(false);
                        } else if (Double.parseDouble(edMoney.getText().toString()) > mBalance.maxAmount) {
                            // The "#.00" pattern always prints two decimals, e.g. 50 as 50.00 and
                            // 0.5 as .50.
                            tvCashAvailable.setText("单笔提现不能超过" + new java.text.DecimalFormat("#.00").format(mBalance.maxAmount));
                            tvCashAvailable.setTextColor(getResources().getColor(R.color.red));
                            tvSubGetMoney.setTextColor(getResources().getColor(R.color._454958));
                            tvSubGetMoney.setClickable(false);
                        } else {
                            tvSubGetMoney.setClickable(true);
                            tvSubGetMoney.setTextColor(getResources().getColor(R.color.sport_next_or_start_bg_color));
                            tvCashAvailable.setText("可提现金额:￥" + new java.text.DecimalFormat("#.00").format(mBalance.accountBalance));
                            tvCashAvailable.setTextColor(getResources().getColor(R.color._4d515f));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 小数点后最多保留两位
                String temp = s.toString();
                // Limits the amount to two decimals: for "12.345" the dot is at 2 and three digits
                // follow, so the character at index 5 is deleted, leaving "12.34". Editing s here
                // makes the watcher run again, so each pass removes one more extra digit until two
                // remain. No dot, or a dot at position 0, returns early.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    /**
     * Returns true only when every check passes, showing a toast for the first one that fails. The
     * order is: no leading "0" (so "0.5" is refused), no leading dot, agreement accepted, a bound
     * account with a non-empty displayed name, a non-empty amount, then the minAmount and
     * maxAmount limits and the fee check.
     */
    private boolean checkCashCnfirmation() {
        if (edMoney.getText().toString().startsWith("0")) {
            showToast("第一个数字不能为0!");
        } else if (edMoney.getText().toString().startsWith(".")) {
            showToast("第一个数字不能为小数点!");
        } else if (!isCheckAgreement) {
            showToast("请先同意iSportPlan用户提现协议");
        } else if (!(mAlipayLocalInfo == null && authInfo == null) &&
                tvAlipayName.getText().length() != 0) {
            if (edMoney.getText().toString().trim().equals("")) {
                showToast("请输入提现金额");
            } else {
                if (mBalance != null) {
                    if (Double.parseDouble(edMoney.getText().toString()) < mBalance.minAmount) {
                        showToast("最低提现金额为" + mBalance.minAmount + "元");
                    } else if (mBalance != null) {
                        if (Double.parseDouble(edMoney.getText().toString()) > mBalance.maxAmount) {
                            showToast("单笔最高提现金额为" + mBalance.maxAmount + "元");
                        } else {
                            // 判断手续费
                            if (mBalance != null) {
                                // Only FIX_AMOUNT is checked here; FREE_CHARGE, FIX_RATE and any
                                // unlisted fee type fall through to return true.
                                switch (mBalance.serviceFee.feeType) {
                                    case "FREE_CHARGE":
                                        break;
                                    case "FIX_RATE": // 设置按比例

                                        break;
                                    case "FIX_AMOUNT": // 设置按金额
                                        // The amount must be strictly above the fixed fee: with a
                                        // fee of 2, an amount of 2 is refused and 2.01 is
                                        // accepted.
                                        if (mBalance.serviceFee.amount >= Double.parseDouble(edMoney.getText().toString())) {
                                            showToast("提现金额要大于手续费");
                                            return false;
                                        }
                                        break;
                                }
                            }

                            return true;
                        }
                    }
                }
            }
        } else {
            showToast("请绑定提现账号");
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_alipay_bound:
                // 显示支付宝绑定状态
                Intent intentActivityUnbundlingAlipay = new Intent(this, ActivityUnbundlingAlipay.class);
                // Passes whichever nickname is known, preferring the account lookup over the fresh
                // authorization; request code 0x33 is matched again in onActivityResult.
                if (mAlipayLocalInfo != null)
                    intentActivityUnbundlingAlipay.putExtra("ALIPAYNAME", mAlipayLocalInfo.nickName);
                else if (authInfo != null)
                    intentActivityUnbundlingAlipay.putExtra("ALIPAYNAME", authInfo.nickName);
                startActivityForResult(intentActivityUnbundlingAlipay, 0x33);
                break;
            case R.id.rl_alipay_no_bound:
                // Authorization starts only after getAPSuccess has filled all three values; taps
                // before that do nothing.
                if (!APPID.equals("") && !PID.equals("") && !RSA2_PRIVATE.equals("")) {
                    mActPersenter.getLocalAliInfo(APPID, PID, RSA2_PRIVATE, "123", this);
                }
                break;
            case R.id.tv_all_withdrawals:
                if (mBalance != null) {
                    // Setting the text runs the amount watcher, so the limit message is updated
                    // for the full balance.
                    edMoney.setText(new java.text.DecimalFormat("#.00").format(mBalance.accountBalance));
                }
                break;
            case R.id.tv_sub_get_money:
                if (checkCashCnfirmation()) {
                    // The amount is parsed again from the field text, and mBalance is sent along
                    // with it.
                    mActPersenter.getWithdrawal(BaseApp.userId, Double.parseDouble(edMoney.getText().toString()), mBalance);
                }
                break;
            case R.id.iv_check_agreement:
                // Flips the agreement flag and swaps the box image to match.
                if (isCheckAgreement) {
                    isCheckAgreement = false;
                    ivCheckAgreement.setImageResource(R.drawable.icon_property_box_normal);
                } else {
                    ivCheckAgreement.setImageResource(R.drawable.icon_property_box_selected);
                    isCheckAgreement = true;
                }
                break;
            case R.id.tv_user_present_agreement:
                Intent intentWithdrawals = new Intent(this, ActivityUserPresentAgreementH5.class);
                startActivity(intentWithdrawals);
                break;
            case R.id.iv_history_record:
                Intent intentInterfaceHelp = new Intent(this, ActivityAmountInputInterfaceHelpH5.class);
                startActivity(intentInterfaceHelp);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityUnbundlingAlipay sets result 0x33 after a successful unbind, and 0x33 equals 51,
        // so this branch runs only then. Clearing both account objects makes checkCashCnfirmation
        // ask for a binding again.
        if (requestCode == 0x33 && resultCode == 51) { // 解绑支付宝
            rlAlipayBound.setVisibility(View.GONE);
            rlAlipayNoBound.setVisibility(View.VISIBLE);
            mAlipayLocalInfo = null;
            authInfo = null;
        }
    }


    @Override
    public void getWithdrawalSuccess() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提现成功").setMessage("提现资金会在3个工作日左右到账，请耐心等候...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The withdrawal screen closes and the assets screen opens in its place.
                finish();
                dialog.dismiss();
                Intent intent = new Intent(ActivityReflect.this, ActivityAssets.class);
                startActivity(intent);
            }
        }).create();
        dialog.show();
    }

    @Override
    public void getAlipayInfoSuccess(AlipayLocalInfo mAlipayLocalInfo) { // 有支付宝授权信息
        this.mAlipayLocalInfo = mAlipayLocalInfo;
        // The bound layout is shown before the null check, so it appears even when the passed info
        // is null.
        rlAlipayNoBound.setVisibility(View.GONE);
        rlAlipayBound.setVisibility(View.VISIBLE);
        if (mAlipayLocalInfo != null) {
            if (mAlipayLocalInfo.nickName != null) {
                // Nicknames longer than 8 characters are cut, e.g. "abcdefghij" shows as
                // "abcdefgh...".
                if (mAlipayLocalInfo.nickName.length() > 8) {
                    tvAlipayName.setText(mAlipayLocalInfo.nickName.substring(0, 8) + "...");
                } else {
                    tvAlipayName.setText(mAlipayLocalInfo.nickName);
                }
            } else {
                tvAlipayName.setText("未获取到支付宝昵称");
            }
        }
    }

    @Override
    public void getAlipayInfoSuccessButNoData() { // 无支付宝授权信息
        rlAlipayNoBound.setVisibility(View.VISIBLE);
        rlAlipayBound.setVisibility(View.GONE);
    }

    /**
     * Fills the fee, limit and balance labels from mBalance. An unlisted fee type, or FIX_RATE
     * with a null rate, leaves the fee label unchanged.
     */
    private void updateUi() {
        if (mBalance != null) {
            switch (mBalance.serviceFee.feeType) {
                case "FREE_CHARGE":
                    tvServiceCharge.setText("不收取手续费");
                    break;
                case "FIX_RATE": // 设置按比例
                    if (mBalance.serviceFee.rate != null)
                        tvServiceCharge.setText("收取" + mBalance.serviceFee.rate + "%的手续费");
                    break;
                case "FIX_AMOUNT": // 设置按金额
                    tvServiceCharge.setText("每笔收取" + new java.text.DecimalFormat("#.00").format(mBalance.serviceFee.amount) + "元的手续费");
                    break;
            }
            tvMoneyTip.setText("单笔提现最高" + new java.text.DecimalFormat("#.00").format(mBalance.maxAmount) + "元");
            tvCashAvailable.setText("可提现金额:￥" + new java.text.DecimalFormat("#.00").format(mBalance.accountBalance));
        }
    }

    @Override
    public void getAmountSuccess(Balance mBalance) {
        this.mBalance = mBalance;
        updateUi();
    }

    @Override
    public void getAPSuccess(ApIpInfo aliPayInfo) {
        // These three values gate the bind action in onClick; all three must be non-empty.
        APPID = aliPayInfo.getAppid();
        PID = aliPayInfo.getPid();
        RSA2_PRIVATE = aliPayInfo.get_$AppPrivateKey138();
    }

    @Override
    public void getLocalAlipaySuccess(AuthResult authResult) {
        // Second step of binding: the auth code from the local Alipay result goes to the
        // presenter, which answers through AuthorizeAccessUserInformationSuccess.
        mActPersenter.authorizeAccessUserInformation(authResult.getAuthCode());
    }

    @Override
    public void AuthorizeAccessUserInformationSuccess(AuthInfo authInfo) {
        // A null result still overwrites authInfo but leaves the layouts and name as they were.
        this.authInfo = authInfo;
        if (authInfo != null) {
            rlAlipayNoBound.setVisibility(View.GONE);
            rlAlipayBound.setVisibility(View.VISIBLE);
            if (authInfo.nickName != null) {
                if (authInfo.nickName.length() > 8) {
                    tvAlipayName.setText(authInfo.nickName.substring(0, 8) + "...");
                } else {
                    tvAlipayName.setText(authInfo.nickName);
                }
            } else {
                tvAlipayName.setText("未获取到支付宝昵称");
            }
        }
    }

    @Override
    public void getLocalAlipayFail() {
        showToast("授权失败");
    }

    @Override
    public void error(String errorStr) {
        showToast(errorStr);
    }
}
