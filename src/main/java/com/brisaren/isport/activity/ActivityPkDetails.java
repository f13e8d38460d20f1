/*
 * Shows one PK (a distance challenge within a circle) and lets a circle member join it or start
 * running it. The PK arrives as JSON in the launching intent. It fills a list header with the PK's
 * details, then picks the ranking adapter or the participant adapter from isOnGoing and
 * myActivityState. Presenter callbacks fill the chosen adapter later. The activity observes
 * PKObservable from onCreate until onDestroy, and a Boolean true notification marks the user's run
 * as done. On leaving, setResultIntent returns the updated PK state to the caller.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.PKObservable;
import com.brisaren.isport.activity.persenter.ActPkDetailsPersenter;
import com.brisaren.isport.activity.view.ActPkDetailsView;
import com.brisaren.isport.adapter.PkDetailsAdapter;
import com.brisaren.isport.adapter.PkNumberAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.pk.PkHistoryBean;
import com.brisaren.isport.bean.pk.PkNumberBean;
import com.brisaren.isport.bean.pk.PkRankBean;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.Logger;

import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rank details page
 */
public class ActivityPkDetails extends BaseMVPActivity<ActPkDetailsView, ActPkDetailsPersenter> implements View.OnClickListener, ActPkDetailsView {

    /**
     * Selects which message and buttons showPkDetailsDialog builds; onClick passes START when the
     * user has already joined and JOIN otherwise.
     */
    private static final int DIALOG_TYPE_START_PK = 0X0001;
    private static final int DIALOG_TYPE_JOIN_PK = 0X0002;
    private static final int DIALOG_TYPE_OUT_PK = 0X0003;
    private ImageView iv_back;
    private ImageView iv_history_record;
    private TextView tv_titile_name;
    private ListView lv_pk_details;
    private PkDetailsAdapter mPkDetailsAdapter;
    private PkNumberAdapter mPkNumberAdapter;
    /**
     * Participant list from doGetPkNumberSuccess; it stays null when neither response shape
     * parses.
     */
    private List<PkNumberBean> mPkNumberList;
    /**
     * Parsed from the intent in initIntent; while it is null, initEvent sets up no header,
     * adapters or listeners.
     */
    private PkHistoryBean pkBean;
    private TextView tv_right_join;
    /**
     * Read in onClick, where a non-member gets a toast instead of a dialog.
     */
    private boolean isMember;
    private String circleId;
    /**
     * Ranking list used only when the PK is not ongoing; filled by getPkDetailsSuccess.
     */
    private List<PkRankBean> mPkRankList;
    private AlertDialog myDialog;
    private ImageView ivPkTitleImage;
    private TextView tvPkTitle;
    private TextView tvPkTime;
    private TextView tvKmData;
    private TextView tvJoinNum;
    private TextView tvPkContent;
    private TextView tvPkDistance;
    private TextView tvPkTimes;
    private TextView tvJoinScore;
    private TextView tvPkRules;
    /**
     * True once the user has finished this PK, either from the intent or from onObserverChange; it
     * hides the join button in initEvent and is passed back in setResultIntent.
     */
    private boolean isSuccessPK;
    /**
     * Taken from the inflated header in initEvent, so it is set only when pkBean is not null.
     */
    private ImageView iv_Twinkle_fire;

    /**
     * initIntent must run before initEvent because initEvent branches on pkBean, and initView must
     * run before it because initEvent uses the views found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_details);
        initIntent();
        initView();
        initEvent();

        // Paired with deleteObserver in onDestroy so the singleton observable stops referencing
        // this activity once it is gone.
        PKObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        PKObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected ActPkDetailsPersenter createPersenter() {
        return new ActPkDetailsPersenter();
    }

    /**
     * Reads the PK details, circle id, membership and PK result passed by the previous page
     */
    private void initIntent() {
        // Extras are read in order after the JSON parse, so a JsonSyntaxException leaves circleId
        // null and both flags false. Gson returns null for a missing extra, which leaves pkBean
        // null.
        Intent intent = getIntent();
        try {
            String pkDetails = intent.getStringExtra("circle_pk_details");

            Gson gson = new Gson();
            pkBean = gson.fromJson(pkDetails, PkHistoryBean.class);
            circleId = intent.getStringExtra("circle_id");
            isMember = intent.getBooleanExtra("is_circle_member", false);
            isSuccessPK = intent.getBooleanExtra("PK_SUCCESS", false);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        lv_pk_details = (ListView) findViewById(R.id.lv_pk_details);
        tv_right_join = (TextView) findViewById(R.id.tv_right_join);
    }


    /**
     * The list header is added before setAdapter is called, which older ListView versions require.
     * The button starts hidden and is shown again only by branches that need it.
     */
    @Override
    public void initEvent() {
        if (pkBean != null) {
            // 添加头部
            final View header = View.inflate(this, R.layout.head_pk_details, null);
            LinearLayout ll_competition = (LinearLayout) header.findViewById(R.id.ll_competition);
            TextView tvLvTitle = (TextView) header.findViewById(R.id.head_pk_details_lv_title);
            iv_Twinkle_fire = (ImageView) header.findViewById(R.id.iv_Twinkle_fire);
            lv_pk_details.addHeaderView(header);
            // Also caches the header's views in fields; the presenter callbacks later reuse
            // tvJoinNum from that cache.
            setHeaderData(pkBean ,header);
            // NO Show status on the right
            tv_right_join.setVisibility(View.GONE);
            super.initEvent();
            iv_back.setOnClickListener(this);
            // Update the title and operation button
            tv_titile_name.setText(R.string.pk_details_xiangqing);
            iv_history_record.setBackgroundResource(R.drawable.icon_bow_out);
            iv_history_record.setImageResource(R.drawable.icon_bow_out);
            iv_history_record.setVisibility(View.GONE);
            // Initialize the adapters
            mPkDetailsAdapter = new PkDetailsAdapter(this, null);
            mPkNumberAdapter = new PkNumberAdapter(this, null);
            // A PK that is not ongoing shows the ranking list. Its success callback then also
            // requests the participant count.
            if (!pkBean.isOnGoing) {// PK not in progress
                // It uses the "details" layout
                mActPersenter.getPkDetails(pkBean.id);
                lv_pk_details.setAdapter(mPkDetailsAdapter);
                ll_competition.setVisibility(View.VISIBLE);
                // Not competing, no twinkle effect
                iv_Twinkle_fire.setVisibility(View.GONE);
                // For a FINISHED activity the button keeps the GONE state set above; otherwise the
                // label follows isJoin, so a joined user sees the start text.
                if (pkBean.activityState.equals("FINISHED")) {
                    // No status display
                } else {
                    // Not finished yet, show the join / start button
                    tv_right_join.setVisibility(View.VISIBLE);
                    tv_right_join.setOnClickListener(this);
                    if (pkBean.isJoin) {
                        tv_right_join.setText(R.string.let_pk_now);
                    } else {
                        tv_right_join.setText(R.string.join_now);
                    }
                }
            } else {
                // It's ongoing, use the number of layout
                switch (pkBean.myActivityState) {
                    case "NOSTART":
                        tv_right_join.setVisibility(View.VISIBLE);
                        if (pkBean.isJoin) {
                            tv_right_join.setText(R.string.let_pk_now);
                        } else {
                            tv_right_join.setText(R.string.join_now);
                        }
                        tvLvTitle.setText(getResources().getString(R.string.recent_entries));
                        // Set up the click event
                        tv_right_join.setOnClickListener(this);
                        // Query for rankings and the number of people
                        mActPersenter.getPkNumber(pkBean.id);
                        lv_pk_details.setAdapter(mPkNumberAdapter);
                        break;
                    case "RUNNING":
                        // status
                        tv_right_join.setVisibility(View.VISIBLE);
                        if (pkBean.isJoin) {
                            tv_right_join.setText(R.string.let_pk_now);
                        } else {
                            tv_right_join.setText(R.string.join_now);
                        }
                        tvLvTitle.setText(getResources().getString(R.string.recent_entries));
                        // Set up the click event
                        tv_right_join.setOnClickListener(this);
                        // Query for rankings and the number of people
                        mActPersenter.getPkNumber(pkBean.id);
                        lv_pk_details.setAdapter(mPkNumberAdapter);
                        break;
                    case "FINISHED":
                        // Activity has ended status
                        tv_right_join.setText("活动结束后公布成绩");
                        tv_right_join.setClickable(false);
                        tv_right_join.setVisibility(View.VISIBLE);
                        iv_Twinkle_fire.setVisibility(View.GONE);
                        tvLvTitle.setText(getResources().getString(R.string.recent_entries));
                        // Query for rankings and the number of people
                        mActPersenter.getPkNumber(pkBean.id);
                        lv_pk_details.setAdapter(mPkNumberAdapter);
                        break;
                }

                // Applied after the switch so it overrides any visibility the switch has just set.
                if(isSuccessPK) {
                    //If you have completed the PK, the button is not displayed
                    tv_right_join.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Each view is looked up once and cached, so later calls reuse it and skip findViewById.
     */
    private void setHeaderData(PkHistoryBean mPkBean ,View header) {
        if (ivPkTitleImage == null) {
            ivPkTitleImage = (ImageView) header.findViewById(R.id.iv_pk_title_image);
        }
        LoadImageUtil.getInstance().load(this, mPkBean.coverImage, ivPkTitleImage);
        if (tvPkTitle == null) {
            tvPkTitle = (TextView) header.findViewById(R.id.tv_pk_history_title);
        }
        tvPkTitle.setText(mPkBean.name);
        if (tvPkTime == null) {

            tvPkTime = (TextView) header.findViewById(R.id.tv_pk_time_space);
        }
        tvPkTime.setText(DateUtils.getStrTime(mPkBean.startTime,"MM.dd") + " - " + DateUtils.getStrTime(mPkBean.endTime,"MM.dd"));
        if (tvKmData == null) {
            tvKmData = (TextView) header.findViewById(R.id.tv_km_data);
        }
        // target is divided by 1000.0, so the text shows a double. For example, 5000 gives
        // "5.0公里", the same value written to tvPkDistance below.
        tvKmData.setText(mPkBean.target/1000.0 + "公里");
        if (tvJoinNum == null) {
            tvJoinNum = (TextView) header.findViewById(R.id.tv_join_num);
        }
        tvJoinNum.setText(String.valueOf(mPkBean.joinNum) + "人参与");
        if (tvPkContent == null) {
            tvPkContent = (TextView) header.findViewById(R.id.tv_pk_content);
        }
        tvPkContent.setText(mPkBean.content);
        if (tvPkDistance == null) {

            tvPkDistance = (TextView) header.findViewById(R.id.tv_pk_distance);
        }
        tvPkDistance.setText(String.valueOf(mPkBean.target/1000.0) + "公里");
        if (tvPkTimes == null) {

            tvPkTimes = (TextView) header.findViewById(R.id.tv_pk_time);
        }
        tvPkTimes.setText(DateUtils.getStrTime(mPkBean.startTime,"yyyy.MM.dd") + " - " + DateUtils.getStrTime(mPkBean.endTime,"yyyy.MM.dd"));
        if (tvJoinScore == null) {
            tvJoinScore = (TextView) header.findViewById(R.id.tv_join_score);
        }
        tvJoinScore.setText(String.valueOf(mPkBean.scorePenalty) + "积分");
        if (tvPkRules == null) {
            tvPkRules = (TextView) header.findViewById(R.id.tv_pk_rules);
        }
        // 101 marks a rank whose share was not sent by the server
        int score1 = 101;
        int score2 = 101;
        int score3 = 101;
        // Only positions 1 to 3 are used. A later rule with the same position overwrites an
        // earlier one, and other positions are ignored.
        for (int i = 0; i < mPkBean.rules.size(); i++) {
            PkHistoryBean.RulesBean rulesBean = mPkBean.rules.get(i);
            switch (rulesBean.position) {
                case 1:
                    score1 = rulesBean.score;
                    break;
                case 2:
                    score2 = rulesBean.score;
                    break;
                case 3:
                    score3 = rulesBean.score;
                    break;
            }
        }
        // The rules text is built only when all three positions were sent. With rules for
        // positions 1 and 2 only, score3 stays 101 and the mismatch message is shown. A real score
        // of 101 is indistinguishable from a missing one.
        if(score1 != 101 && score2 != 101 && score3 != 101){
            tvPkRules.setText("按照速度完成目标，第一二三名分别获得用户报名费总额的" + score1 + "%、" + score2 + "%、" + score3 + "%的积分");
        } else {
            tvPkRules.setText("服务器记录积分分配方式与预定规则不符合");
        }
    }

    /**
     * Show dialog
     * @param dialogType type
     */
    private void showPkDetailsDialog(int dialogType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (dialogType) {
            case DIALOG_TYPE_START_PK:
                // The confirmation dialog is built only when both services' sShouldStopService
                // flags are true. Otherwise the code routes to a run screen and returns without
                // showing a dialog.
                if(OutdoorRunningService.sShouldStopService && IndoorRunningService.sShouldStopService){
                    builder.setMessage("立即PK \n\n每次PK只能进行一次，中途不可以暂停或者中断，并且保持应用正常运行，一旦中途中断或者PK成绩超过人类极限，视为本次PK无成绩，并且不能重新开始，达到PK目标，系统会自动提交数据，请保持网络畅通。").setCancelable(false).setPositiveButton("立即开始", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            //start run
                            SharedPreferences.Editor edit = BaseApp.getSetSp().edit();
                            edit.putString("circle_id", circleId);
                            edit.putFloat("run_target",pkBean.target/1000f);
                            // Retry once if the settings are not written
                            boolean commit = edit.commit();
                            if (!commit) {
                                commit = edit.commit();
                            }
                            //Start exercising interface
                            Intent intent = new Intent(ActivityPkDetails.this, ActivityStartRunOptions.class);
                            intent.putExtra("start_run_type", "start_run_type_pk");
                            ActivityPkDetails.this.startActivityForResult(intent, 0x2a);
                        }
                    }).setNegativeButton("稍后再来", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                } else {
                    // When the record type is empty, nothing happens and no toast is shown.
                    if (!JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("")) {
                        if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("pk_indoor")) {
                            //室内跑
                            Intent intent = new Intent(this, ActivityIndoorRun.class);
                            startActivityForResult(intent, 0x2a);
                        } else if (JkConfiguration.RUNNING_REQUEST_RECORD_TYPE.equals("pk_outdoor")) {
                            //户外跑
                            Intent intent = new Intent(this, ActivityOutDoorRun.class);
                            startActivityForResult(intent, 0x2a);
                        } else {
                            //没有正在跑
                            showToast(R.string.isnt_run_in_running);
                        }
                    }
                    // Returning here skips create and show below, which would otherwise display a
                    // builder with no message.
                    return;
                }
                break;
            case DIALOG_TYPE_JOIN_PK:
                builder.setMessage("提示 \n\n加入PK将收取" + pkBean.scorePenalty + "积分报名费，确认加入吗?").setCancelable(false).setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The result arrives in doPostJoinPkSuccess, which marks the PK as joined.
                        mActPersenter.doPostJoinPk(circleId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                break;
            case DIALOG_TYPE_OUT_PK:
                builder.setMessage("提示： \n\n退出PK讲不返还报名费，确认要退出吗?").setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Confirming exit only shows a toast; no presenter call is made.
                        showToast("退出...");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                break;
            default:
                break;
        }

        // Create the AlertDialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The back icon sets the result before finishing, the same as the hardware back key in
     * onKeyDown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResultIntent();
                finish();
                break;
            case R.id.tv_right_join:
                // Checks run in order: a visitor gets a login toast, then a non-member gets a
                // circle toast, and only then does isJoin choose between start and join.
                if (AllocationApi.isVisitor()) {
                    // Visitors must log in before joining a PK
                    showToast(R.string.vistor_should_login_join_pk);
                } else {
                    if (!isMember) {
                        showToast(R.string.nojoin_circle_cant_join_pk);
                    } else {
                        if (pkBean.isJoin) {
                            // Start PK
                            showPkDetailsDialog(DIALOG_TYPE_START_PK);
                        } else {
                            // Join the PK
                            showPkDetailsDialog(DIALOG_TYPE_JOIN_PK);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Expects a JSON object whose "content" holds the rank array; getString returns an array value
     * as its JSON text. A JSONException is only printed and leaves the list unchanged.
     */
    @Override
    public void getPkDetailsSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String str = jsonObject.getString("content");
            Gson gson = new Gson();
            mPkRankList = gson.fromJson(str, new TypeToken<List<PkRankBean>>() {
            }.getType());
            Logger.e("JSONObject","解析成功！");
            mPkDetailsAdapter.setDatas(mPkRankList);
            // The rank count is shown at once. getPkNumber then replaces it with the participant
            // count when that response parses.
            pkBean.joinNum = mPkRankList.size();
            tvJoinNum.setText(pkBean.joinNum + "人参与");
            // Query for rankings and the number of people
            mActPersenter.getPkNumber(pkBean.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The entry fee is deducted only from a nonzero cached total. For example, 500 with a 50 fee
     * becomes 450, while 0 stays 0.
     */
    @Override
    public void doPostJoinPkSuccess(String result) {
        // Deduct the entry fee from the cached total score
        if (JkConfiguration.totalScore != 0) {
            JkConfiguration.totalScore -= pkBean.scorePenalty;
        }
        Logger.e("doPostJoinPkSuccess", result);
        // With isJoin true, the next click on the button opens the start dialog instead of the
        // join dialog.
        pkBean.isJoin = true;
        mActPersenter.getPkNumber(pkBean.id);
        // Switch the button to start the PK
        tv_right_join.setText(R.string.let_pk_now);
    }

    /**
     * Accepts two shapes: an object with a "content" array, or a bare array. A JSONException from
     * the first, including a missing "content" key, triggers the second attempt. If both fail, the
     * list is set to null and the screen is left as it was.
     */
    @Override
    public void doGetPkNumberSuccess(String result) {

        Logger.e("doGetPkNumberSuccess", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String str = jsonObject.getString("content");
            Gson gson = new Gson();
            mPkNumberList = gson.fromJson(str, new TypeToken<List<PkNumberBean>>() {
            }.getType());
            Logger.e("JSONObject","解析成功！");
        } catch (JSONException e) {
            Gson gson = new Gson();
            try {
                mPkNumberList = gson.fromJson(result, new TypeToken<List<PkNumberBean>>() {
                }.getType());
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                mPkNumberList = null;
            }
        }
        if (mPkNumberList == null) {
            return;
        }
        // The participant count overwrites joinNum and the header text, including any count set
        // earlier from the ranking list.
        pkBean.joinNum = mPkNumberList.size();
        tvJoinNum.setText(pkBean.joinNum + "人参与");
        // It shows how many people are there
        mPkNumberAdapter.setDatas(mPkNumberList);
    }

    /**
     * Only the first back event sets the result and finishes, and the key is still passed to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResultIntent();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the same four extras that initIntent reads, now holding the updated pkBean (isJoin,
     * joinNum) and isSuccessPK, so the caller can refresh or reopen this screen with current
     * state.
     */
    private void setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("circle_pk_details",new Gson().toJson(pkBean));
        intent.putExtra("circle_id",circleId);
        intent.putExtra("is_circle_member",isMember);
        intent.putExtra("PK_SUCCESS",isSuccessPK);
        //Sets the return result, Code is required to determine which interface is the return
        setResult(0x24, intent);
    }





    /**
     * Non-Boolean arguments and false are ignored. True marks the PK done and turns the button
     * into the non-clickable results notice, without changing its visibility, so a hidden button
     * stays hidden.
     */
    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        Logger.e("tag","收到通知");

        if(arg instanceof Boolean){
            boolean pkIsSuccess = (boolean) arg;
            if(pkIsSuccess){
                //If you have completed the PK, the button is not displayed
                isSuccessPK = true;
                tv_right_join.setText("活动结束后公布成绩");
                tv_right_join.setClickable(false);
                iv_Twinkle_fire.setVisibility(View.GONE);
            }
        }
    }
}
