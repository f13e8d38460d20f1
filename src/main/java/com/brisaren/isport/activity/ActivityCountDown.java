/*
 * Shows a three-second animated countdown before a run, then opens the indoor or outdoor run
 * screen picked by JkConfiguration.runingType and closes itself. onCreate reads the run target,
 * circle id and plan item id from the launching intent, wires the cancel view, and starts a
 * CountDownTimer whose ticks animate the digit and may speak it. A cancel click sets isClose and
 * finishes, and the timer callbacks then finish again instead of launching a run. Keys are
 * swallowed while counting, and onDestroy stops the timer.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.IFlyUtil;

public class ActivityCountDown extends BaseActivity implements View.OnClickListener {

    private TextView mTimer;
    /**
     * Set only by the cancel view. The timer keeps running after finish() until the screen is
     * destroyed, so both timer callbacks check this flag to avoid starting a run after a cancel.
     */
    private boolean isClose = false;

    private CountDownTimer mCountDownTimer;
    /**
     * Picks the spoken word on each tick: 3 gives "三。", 2 gives "二。", and 1 or anything lower
     * falls to "一。".
     */
    private int i = 3;

    private TextView tv_cancle;

    public void initView() {

        mTimer = (TextView) findViewById(R.id.timer);

        tv_cancle=(TextView) findViewById(R.id.tv_cancle);

    }

    @Override
    public void initEvent() {

       tv_cancle.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);

        BaseApp.addActivity(ActivityCountDown.this);

        initIntent();

        initView();

        initEvent();


        // Four seconds at one-second intervals; the shown digit is the remaining time divided by
        // 1000, so ticks with about 3.x, 2.x and 1.x seconds left display 3, 2 and 1.
        mCountDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onFinish() {

                if (isClose) {
                    finish();
                } else {

                    // Planning modes pass the target and plan item id, pk modes also pass the
                    // circle id, and free modes pass no extras; an unmatched type starts nothing
                    // but still reaches finish() below.
                    switch (JkConfiguration.runingType) {

                        case "outdoor_planning":

                            Intent intent = new Intent(ActivityCountDown.this, ActivityOutDoorRun.class);
                            intent.putExtra("run_target",runTarget);
                            intent.putExtra("run_plan_item_id",myRunPlanItemId);
                            startActivity(intent);
                            break;


                        case "interior planning":

                            Intent intent1 = new Intent(ActivityCountDown.this, ActivityIndoorRun.class);
                            intent1.putExtra("run_target", runTarget);
                            intent1.putExtra("run_plan_item_id",myRunPlanItemId);
                            startActivity(intent1);

                            break;

                        case "free_outdoor":

                            Intent intent4 = new Intent(ActivityCountDown.this, ActivityOutDoorRun.class);
                            startActivity(intent4);

                            break;

                        case "free_indoor":

                            Intent intent2 = new Intent(ActivityCountDown.this, ActivityIndoorRun.class);
                            startActivity(intent2);
                            break;


                        case "pk_indoor":

                            Intent intent5 = new Intent(ActivityCountDown.this, ActivityIndoorRun.class);
                            intent5.putExtra("run_target", runTarget);
                            intent5.putExtra("circle_id",circleId);
                            intent5.putExtra("run_plan_item_id",myRunPlanItemId);
                            startActivity(intent5);

                            break;

                        case "pk_outdoor":

                            Intent intent6 = new Intent(ActivityCountDown.this, ActivityOutDoorRun.class);
                            intent6.putExtra("run_target",runTarget);
                            intent6.putExtra("circle_id",circleId);
                            intent6.putExtra("run_plan_item_id",myRunPlanItemId);
                            startActivity(intent6);

                            break;

                    }
                    // Finishing after startActivity removes the countdown, so backing out of the
                    // run screen does not return here.
                    finish();
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (isClose) {
                    finish();
                } else {

                    // 透明度动画
                    AlphaAnimation al = new AlphaAnimation(1.0f, 0.0F);
                    al.setDuration(1000);

                    // 缩放动画
                    ScaleAnimation sa = new ScaleAnimation(0.0f, 2.6f, 0.0f, 2.6f, Animation.RELATIVE_TO_SELF, .5f,
                            Animation.RELATIVE_TO_SELF, .5f);
                    sa.setDuration(1000);

                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(sa);
                    set.addAnimation(al);
                    // Holds the faded end state after each animation until the next tick replaces
                    // it.
                    set.setFillAfter(true);

                    // The counter is decremented below whether or not sound is on, so the spoken
                    // word stays in step with the ticks.
                    if (BaseApp.soundSwitch) {
                        if (i == 3) {
                            IFlyUtil.getInstance().showSound("三。");
                        } else if (i == 2) {
                            IFlyUtil.getInstance().showSound("二。");
                        } else {
                            IFlyUtil.getInstance().showSound("一。");
                        }
                    }
                    --i;

                    // A tick with under a second left gives 0 here, so the label keeps the last
                    // digit instead of showing 0.
                    if (millisUntilFinished / 1000 != 0) {
                        mTimer.setText(millisUntilFinished / 1000 + "");
                        mTimer.setAnimation(set);
                        mTimer.startAnimation(set);
                    }

                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null) {
            // Stops further onTick and onFinish calls once the screen is gone; otherwise onFinish
            // could still start a run screen after the countdown was left.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private Float runTarget; //目标距离
    private String circleId; //圈子id
    private long myRunPlanItemId;  //跑步活动中，寄存每个子目标的id

    private void initIntent() {

        Intent intent = getIntent();

        // Missing extras leave the target at 0 and the plan item id at 0, and circleId is null;
        // these values are forwarded unchanged to the run screens.
        runTarget = intent.getFloatExtra("run_target", 0.00000f);
        circleId=intent.getStringExtra("circle_id");
        myRunPlanItemId = intent.getLongExtra("run_plan_item_id",0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming every key, back included, means the countdown can only be left through the
        // cancel view or by the timer finishing.
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancle:
                // Set before finish() so that any timer callback still delivered before onDestroy
                // finishes instead of launching a run.
                isClose = true;
                finish();
                break;

        }
    }
}
