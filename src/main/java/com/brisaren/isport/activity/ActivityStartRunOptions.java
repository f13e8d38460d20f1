/*
 * Lets the user pick an indoor or outdoor run for a PK or plan run, then hands off to the matching
 * run screen. onCreate reads the start type from the launching intent, looks up the two rotating
 * circle images and the cancel text, and sends their taps to onClick. Each circle tap writes a
 * mode string to the static JkConfiguration.runingType, starts the next screen and closes this
 * one. A second path goes through the presenter: postRunStart chooses a PK or plan start request,
 * and the success callbacks open the countdown screen with the target and either the circle id or
 * the plan item id as extras.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActStartRunOptPersenter;
import com.brisaren.isport.activity.view.ActStartRunOptView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ToastUtil;

public class ActivityStartRunOptions extends BaseMVPActivity<ActStartRunOptView, ActStartRunOptPersenter> implements View.OnClickListener, ActStartRunOptView {
    private ImageView iv_blue_quan;
    private ImageView iv_green_quan;
    /**
     * Expected to be "start_run_type_pk" or "start_run_type_plan"; any other value, or null, makes
     * both circle taps do nothing.
     */
    private String startRunType;
    private TextView tv_start_button_cancle;
    /**
     * 圈子id
     */
    private String circleId;
    /**
     * 运动目标
     */
    private float runTarget;
    /**
     * Passed to the countdown screen as run_plan_item_id once a plan run has started.
     */
    private long myRunPlanItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        setContentView(R.layout.activity_start_run_options);
        // initView has to run before initEvent, which attaches listeners and animations to the
        // views it looks up.
        initIntent();
        initView();
        initEvent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            startRunType = intent.getStringExtra("start_run_type");
        }
    }

    public void initView() {
        tv_start_button_cancle = (TextView) findViewById(R.id.tv_start_button_cancle);
        iv_blue_quan = (ImageView) findViewById(R.id.iv_blue_quan_1);
        iv_green_quan = (ImageView) findViewById(R.id.iv_green_quan_1);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_blue_quan.setOnClickListener(this);
        iv_green_quan.setOnClickListener(this);

        // A single Animation instance drives both circles, so they rotate together, and the linear
        // interpolator keeps the rotation speed even through each cycle.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.view_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            iv_green_quan.startAnimation(operatingAnim);
            iv_blue_quan.startAnimation(operatingAnim);
        }
        tv_start_button_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_button_cancle:
                finish();
                break;
            case R.id.iv_blue_quan_1:
                // The blue circle is the indoor choice: the PK and plan cases differ only in the
                // mode string written to runingType, and finish() after startActivity keeps this
                // picker off the back stack.
                if (startRunType != null) {
                    switch (startRunType) {
                        case "start_run_type_pk":
                            Logger.w(LTAG, "开始PK室内运动成功");
                            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityIndoorRun.class);
                            JkConfiguration.runingType = "pk_indoor";
                            startActivity(intent);
                            finish();
                            break;
                        case "start_run_type_plan":
                            Logger.w(LTAG, "开始计划室内运动成功");
                            Intent intent1 = new Intent(ActivityStartRunOptions.this, ActivityIndoorRun.class);
                            JkConfiguration.runingType = "interior planning";
                            startActivity(intent1);
                            finish();
                            break;
                    }
                }
                break;
            case R.id.iv_green_quan_1:
                // The green circle is the outdoor counterpart, opening ActivityOutDoorRun with
                // pk_outdoor or outdoor_planning.
                if (startRunType != null) {
                    switch (startRunType) {
                        case "start_run_type_pk":
                            Logger.w(LTAG, "开始PK室外运动成功");
                            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityOutDoorRun.class);
                            JkConfiguration.runingType = "pk_outdoor";
                            startActivity(intent);
                            finish();
                            break;
                        case "start_run_type_plan":
                            Logger.w(LTAG, "开始计划室外运动成功");
                            Intent intent1 = new Intent(ActivityStartRunOptions.this, ActivityOutDoorRun.class);
                            JkConfiguration.runingType = "outdoor_planning";
                            startActivity(intent1);
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    /************************************ 开始运动接口结果相关 **********************************/
    private void postRunStart(String type) {
        // A circle id marks a PK run, and without one a nonzero target means a plan run. For
        // example, circleId "c1" with runTarget 5 calls doPkRunStart, a null id with 5 calls
        // doPlanRunStart, and a runTarget of 0 always ends in the failure toast.
        if (circleId != null && runTarget != 0) {
            mActPersenter.doPkRunStart(circleId, type);
        } else if (circleId == null && runTarget != 0) {
            mActPersenter.doPlanRunStart(type);
        } else {
            showToast("开始失败，PK跑 或者  计划跑 缺少参数");
        }
    }

    @Override
    public void onPkRunStartSuccess(String result, String type) {
        Logger.e("onPkRunStartSuccess",result);
        // Type "2" is the indoor run and "1" the outdoor one, as the toasts and runingType values
        // show. Any other type leaves this screen open with nothing started, and the two checks
        // cannot both match, so at most one countdown is launched.
        if ("2".equals(type)){
            showToast("开始PK室内运动成功");
            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityCountDown.class);
            JkConfiguration.runingType = "pk_indoor";
            intent.putExtra("run_target", runTarget);
            intent.putExtra("circle_id", circleId);
            startActivity(intent);
            finish();
        }
        if("1".equals(type)){
            showToast("开始PK室外运动成功");
            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityCountDown.class);
            JkConfiguration.runingType = "pk_outdoor";
            intent.putExtra("run_target", runTarget);
            intent.putExtra("circle_id", circleId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPlanRunStartSuccess(String result, String type) {
        // Uses the same type codes as the PK callback, but the countdown gets the plan item id
        // instead of the circle id, and the toast goes through ToastUtil.
        if ("2".equals(type)) {
            ToastUtil.showToast(ActivityStartRunOptions.this, "开始计划室内运动成功");
            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityCountDown.class);
            intent.putExtra("run_target", runTarget);
            intent.putExtra("run_plan_item_id", myRunPlanItemId);
            JkConfiguration.runingType = "interior planning";
            startActivity(intent);
            finish();
        }
        if ("1".equals(type)) {
            ToastUtil.showToast(ActivityStartRunOptions.this, "开始计划室外运动成功");
            Intent intent = new Intent(ActivityStartRunOptions.this, ActivityCountDown.class);
            intent.putExtra("run_target", runTarget);
            intent.putExtra("run_plan_item_id", myRunPlanItemId);
            JkConfiguration.runingType = "outdoor_planning";
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected ActStartRunOptPersenter createPersenter() {
        // Supplies a new ActStartRunOptPersenter to the MVP base class for this view.
        return new ActStartRunOptPersenter();
    }
}
