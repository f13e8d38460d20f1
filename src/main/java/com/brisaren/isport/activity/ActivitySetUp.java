/*
 * Settings menu where each row opens another screen or a choice dialog. Login state is read from
 * BaseApp.userId, where "1" means no user: the exit row then reads "去登录" and goes straight to
 * login. The step-counting row stores a boolean under "should_open_count_step" in
 * BaseApp.getSetSp() and starts or stops StepService to match. Logging out removes the user id and
 * phone from the "user_info" preferences.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.PublicBox;

public class ActivitySetUp extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_history_record;
    private TextView tv_titile_name;
    private ImageView iv_music_state;
    /**
     * Set only by the music icon in this class and not stored; true shows the open icon.
     */
    private boolean musicIsClose = false;
    private RelativeLayout rl_version;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_modify_psw;
    private AlertDialog myDialog;
    private TextView tv_exit_login;
    private RelativeLayout rl_voice;
    private RelativeLayout rl_log_off;
    private Intent intent;
    private RelativeLayout rlCountStep;
    private RelativeLayout rl_open_while_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        setContentView(R.layout.activity_set_up);
        initView();
        initEvent();
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        iv_music_state = (ImageView) findViewById(R.id.iv_music_state);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        rl_log_off = (RelativeLayout) findViewById(R.id.rl_log_off);
        rl_open_while_page = (RelativeLayout) findViewById(R.id.rl_open_while_page);
        rl_modify_psw = (RelativeLayout) findViewById(R.id.rl_modify_psw);
        // Visitors get no password-change row.
        if (AllocationApi.isVisitor()) {
            rl_modify_psw.setVisibility(View.GONE);
        }
        rlCountStep = (RelativeLayout) findViewById(R.id.rl_set_count_step);
        tv_exit_login = (TextView) findViewById(R.id.tv_exit_login);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(this);
        iv_history_record.setVisibility(View.INVISIBLE);
        tv_titile_name.setText(R.string.set_up);
        iv_music_state.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_voice.setOnClickListener(this);
        rl_log_off.setOnClickListener(this);
        rl_modify_psw.setOnClickListener(this);
        rlCountStep.setOnClickListener(this);
        rl_open_while_page.setOnClickListener(this);
        findViewById(R.id.rl_step_setting).setOnClickListener(this);
        // "1" is the logged-out user id, also written back by exitLogin.
        if (BaseApp.userId.equals("1")) {
            tv_exit_login.setText("去登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Only the icon and flag change; a new instance starts again at false.
            case R.id.iv_music_state:
                if (musicIsClose) {
                    iv_music_state.setImageResource(R.drawable.icon_close_music);
                    musicIsClose = false;
                } else {
                    iv_music_state.setImageResource(R.drawable.icon_open_music);
                    musicIsClose = true;
                }
                break;
            case R.id.rl_voice:
                intent = new Intent(ActivitySetUp.this, ActivityVoiceSetting.class);
                startActivity(intent);

                break;
            case R.id.rl_version:
                intent = new Intent(ActivitySetUp.this, ActivityVersionInformation.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                intent = new Intent(ActivitySetUp.this, ActivityFeedBack.class);
                startActivity(intent);
                break;
            case R.id.rl_step_setting:
                startActivity(new Intent(ActivitySetUp.this, ActivityStepSetting.class));
                break;
            case R.id.rl_modify_psw:
                intent = new Intent(ActivitySetUp.this, ActivityModifyPassword.class);
                startActivity(intent);
                break;
            case R.id.rl_set_count_step:

                // A missing key reads as true, so counting is treated as on until the user turns
                // it off.
                boolean mUserSetSp = BaseApp.getSetSp().getBoolean("should_open_count_step",true);
                String message ;
                if (mUserSetSp) {
                    message ="计步功能目前处于开启状态，请选择开启或关闭。";
                }else {
                    message ="计步功能目前处于关闭状态。请选择开启或关闭。";

                }

                // "保持开启" runs ensure and "关闭计步" runs cancel. Either way
                // StepService.sShouldStopService is kept in step with the stored choice: false
                // with a start, true with a stop.
                PublicBox.ideSlectionBox(message, this, "保持开启", "关闭计步", new PublicBox.BoxCallback() {

                    @Override
                    public void ensure() {
                        StepService.sShouldStopService = false;
                        Intent intent = new Intent(BaseApp.getApp(), StepService.class);
                        BaseApp.getApp().startService(intent);
                        saveCountStepState(true);

                    }

                    @Override
                    public void cancel() {
                        StepService.sShouldStopService = true;
                        Intent intent = new Intent(BaseApp.getApp(), StepService.class);
                        BaseApp.getApp().stopService(intent);
                        saveCountStepState(false);
                    }
                });
                break;
            case R.id.rl_open_while_page:
                PublicBox.whiteListMatters(this, null);
                break;

            case R.id.rl_log_off:
                showLanunchDialog();
                break;
            case R.id.tv_yes:
                exitLogin();
                break;
            case R.id.tv_no:
                myDialog.dismiss();
                break;

        }
    }

    //存储计步状态信息
    private void saveCountStepState(boolean open) {
        SharedPreferences.Editor edit = BaseApp.getSetSp().edit();
        edit.putBoolean("should_open_count_step",open);
        boolean commit = edit.commit();
        Logger.w("ActivitySetUp","shoudCountStep : "+open+",commit : "+commit);
    }

    /**
     * Clears the stored identity, resets BaseApp.userId to the logged-out value "1" and opens
     * login; this activity itself is not finished.
     */
    public void exitLogin() {
        SharedPreferences settings = getSharedPreferences("user_info", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("userId");
        editor.remove("userPhone");
        editor.commit();
        BaseApp.userId = "1";
        exitLoginUser();
    }

    public void exitLoginUser() {
        Intent i = new Intent(ActivitySetUp.this, ActivityLogin.class);
        startActivity(i);
    }

    /**
     * A logged-out user goes straight to login; otherwise a confirm dialog is shown whose "否"
     * choice does nothing.
     */
    private void showLanunchDialog() {
        if (BaseApp.userId.equals("1")) {
            exitLoginUser();
        } else {
            PublicBox.ideSlectionBox("退出登录", this, "是", "否 ", new PublicBox.BoxCallback() {

                @Override
                public void ensure() {
                    exitLogin();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }


}
