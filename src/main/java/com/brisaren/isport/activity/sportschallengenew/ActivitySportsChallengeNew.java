/*
 * Shows one daily sports challenge as a list whose header holds the title bar, a progress ring, a
 * chart of daily points and today's two latest records, with a share panel and a once-a-day
 * success pop-up laid over it. onCreate finds the views, creates the progress dialog, builds the
 * header, reads the DayExerciseData extra and, when the network is up, sends three presenter
 * requests keyed by its activityId. Each request answers through its own success method, which
 * stores the bean in a field and redraws one part of the page: details go to updateUi and
 * updateRing, daily sums go to updateChart, and today's records go to updateHistoryView. Clicks on
 * the title bar, header, share panel and pop-up all pass through one onClick that switches on the
 * view id. The share actions read the details bean, so they work only after the details have
 * arrived.
 */
package com.brisaren.isport.activity.sportschallengenew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityMotorPlanning;
import com.brisaren.isport.activity.persenter.ActSportsChallengeNewPersenter;
import com.brisaren.isport.activity.sportschallenge.ActivityChallengeRule;
import com.brisaren.isport.activity.sportschallenge.ActivityListDayParticipants;
import com.brisaren.isport.activity.view.ActSportsChallengeNewView;
import com.brisaren.isport.adapter.sportschallenge.ActvitySportsChallengeNewAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.sportschallenge.ActivityRecordBean;
import com.brisaren.isport.bean.sportschallenge.DayExerciseData;
import com.brisaren.isport.bean.sportschallenge.DaysRecordsBean;
import com.brisaren.isport.bean.sportschallenge.EveryDayPoint;
import com.brisaren.isport.bean.sportschallenge.SportChallengeData;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.widget.RoundProgressBar;
import com.brisaren.isport.widget.devicechart.DeviceChallengeRecordChart;
import com.brisaren.isport.widget.devicechart.data.HistogramData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 每日运动挑战
 */

public class ActivitySportsChallengeNew extends BaseMVPActivity<ActSportsChallengeNewView, ActSportsChallengeNewPersenter>
        implements View.OnClickListener, ActSportsChallengeNewView {


    //分享
    private ImageView ivWechat;
    private ImageView ivFriend;
    private ImageView ivQq;
    private ImageView ivWeibo;
    private TextView tvSharingCancle;
    /**
     * Share panel. A click on tv_hide_word makes it VISIBLE, and the cancel text or a successful
     * share makes it INVISIBLE.
     */
    private View viewShare;
    private ImageView ivSignSport;
    private ImageView ivSignSportCancel;
    /**
     * Success pop-up. updateUi shows it at most once per calendar day, when today's points reach
     * the day standard, and iv_sign_sport_cancel hides it again.
     */
    private View pop_sign;
    /**
     * Start or end button under the list. updateUi makes it clickable only for a CHALLENGING
     * challenge the user has not joined, and hides it on SUCCESS or FAIL.
     */
    private TextView tvActiveState;
    /**
     * Error layout, shown in place of any data when checkNet fails at start; the requests are then
     * never sent.
     */
    private LinearLayout actSportchallengeNetworkWrong;
    private ListView lvSportsChallenge;
    /**
     * Today's records from getTodayActivityRecordsSuccess. The two history rows open the
     * detailPageAddr of records 0 and 1.
     */
    private ActivityRecordBean mActivityRecordBean;

    //标题
    private ImageView ivBack;
    private TextView tvTitileName;
    private ImageView ivHistoryRecord;
    private TextView tvHideWord;

    /**
     * Rebuilt and set again on every details response, with a list holding one image address.
     */
    private ActvitySportsChallengeNewAdapter mActvitySportsChallengeNewAdapter;
    //列表头部titilebar及分享
    private View viewHeadTop;
    private TextView tvHeaderMore;
    private TextView tvHeaderHistoryDataOneCal;
    private TextView tvHeaderHistoryDataOneTime;
    private TextView tvHeaderHistoryDataOnePoint;
    private TextView tvHerderHistoryDataTwoPoint;
    private TextView tvHeaderHistoryDataTwoTime;
    private TextView tvHeaderHistoryDataTwoCal;
    private TextView tvHeaderHistoryNodata;
    private RelativeLayout rlHeaderHistoryDataOne;
    private RelativeLayout rlHeaderHistoryDataTwo;
    private View viewHeaderMainHistory;
    private TextView tvHeaderTimer;
    private LinearLayout llRealTimeHeadertrate;
    private RelativeLayout rlHeaderParticipant;
    private ImageView ivHeaderUpToStandard;
    private TextView tvHeaderActivityRules;
    /**
     * Ring showing today's points as a percentage of the day standard. It starts at 50 until
     * updateRing runs.
     */
    private RoundProgressBar rpHeaderJindu;
    private TextView tvHeaderStandardPoint;
    private TextView tvHeaderFinishDay;
    private TextView tvHeaderHeaderTodayPoint;
    private TextView tvHeaderWordFrist;
    private TextView tvHeaderLastWord;
    private ImageView ivHerderUserLogoOne;
    private ImageView ivHeaderUserLogoTwo;
    private ImageView ivHeaderUserLogoThree;
    private ImageView ivHeaderUserLogoFour;
    private ImageView ivHeaderUserLogoFive;
    private ImageView ivHeaderUserLogoSix;
    private TextView tvHeaderNumberParticipants;
    private ImageView ivHeaderBack;
    private TextView tvHeaderTitile;
    private ImageView ivHeaderHistoryRecord;
    private TextView tvHeaderhideWord;
    /**
     * Chart data kept across updates. It starts with twelve zero bars, and updateChart replaces
     * its labels and values only when daysRecords has entries.
     */
    private HistogramData mHeaderHistogramData;
    private DeviceChallengeRecordChart devHeaderChallengeRecord;
    /**
     * Set when the details say the user has joined, or after openChallengeSuccess. While true, a
     * click on the active-state button skips the device check.
     */
    private boolean isOpenActivity;
    /**
     * Created and shown in initEvent. It must exist before getIntentDataAndNetRequest, which may
     * dismiss it at once.
     */
    private ProgressDialog dialog;
    private ImageView ivHeaderChanllgeState;


    //以下为数据
    private DayExerciseData mDayExerciseData;
    /**
     * Details response, null until getSpecialActivityDetailsSuccess. While it is null, onClick
     * drops the four share clicks, because the share code reads it.
     */
    private SportChallengeData mSportChallengeData;
    /**
     * Daily point sums from getEverydayPointSumSuccess, used for the timer text and the chart.
     */
    private EveryDayPoint mEveryDayPoint;
    //Listview的Item点击响应
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                Intent intentActivityMotorPlanning = new Intent(ActivitySportsChallengeNew.this,
                        ActivityMotorPlanning.class
                );
                intentActivityMotorPlanning.putExtra("INDEXCURRENTITEM", 1);
                startActivity(intentActivityMotorPlanning);
            }
        }
    };

    @Override
    protected ActSportsChallengeNewPersenter createPersenter() {
        return new ActSportsChallengeNewPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_challenge_new);
        // The order matters. initView finds the list and title views that initEvent wires up, and
        // initEvent creates the dialog that the request step may dismiss. The header is built and
        // added before any request is sent, so every success method finds its views.
        initView();
        initEvent();
        initListHeaderView();
        initListHeaderEvent();
        getIntentDataAndNetRequest();
    }

    /**
     * Reads the extra and sends the requests, or closes the dialog when nothing can be loaded.
     */
    private void getIntentDataAndNetRequest() {
        mDayExerciseData = (DayExerciseData) getIntent().getSerializableExtra("DAYEXERCISEDATA");
        // With no network the dialog closes and the error layout shows; nothing is requested, so
        // the header keeps its placeholder values.
        if (!checkNet()) {
            dialog.dismiss();
            actSportchallengeNetworkWrong.setVisibility(View.VISIBLE);
            return;
        }
        if (mDayExerciseData != null) {
            // The three requests are independent and each answers through its own success method
            // below. Of those methods, only the details one closes the dialog.
            mActPersenter.getSpecialActivityDetails(mDayExerciseData.activityId);
            mActPersenter.getEverydayPointSum(String.valueOf(mDayExerciseData.activityId));
            mActPersenter.getTodayActivityRecords(String.valueOf(mDayExerciseData.activityId));
        } else {
            // Without the extra there is no activityId to ask for, so only the dialog is closed.
            dialog.dismiss();
        }
    }


    /**
     * Looks up views in the activity layout. Views with the same ids inside the list header are
     * looked up on the header view in initListHeaderView.
     */
    private void initView() {
        //分享
        ivSignSport = findViewById(R.id.iv_sign_sport);
        ivSignSportCancel = findViewById(R.id.iv_sign_sport_cancel);
        pop_sign = findViewById(R.id.pop_sign);
        viewShare = findViewById(R.id.view_share);
        //运动挑战
        tvActiveState = (TextView) findViewById(R.id.tv_active_state);
        actSportchallengeNetworkWrong = (LinearLayout) findViewById(R.id.act_sportchallenge_network_wrong);
        lvSportsChallenge = (ListView) findViewById(R.id.lv_sports_challenge);
        //标题
        ivBack = findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        //分享
        ivWechat = findViewById(R.id.iv_wechat);
        ivFriend = findViewById(R.id.iv_friend);
        ivQq = findViewById(R.id.iv_qq);
        ivWeibo = findViewById(R.id.iv_weibo);
        tvSharingCancle = findViewById(R.id.tv_sharing_cancle);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.day_sports_challenge);
        ivHistoryRecord.setVisibility(View.GONE);
        tvHideWord.setAlpha(1.0f);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setOnClickListener(this);
        tvHideWord.setText(R.string.show_off);
        ivWechat.setOnClickListener(this);
        ivSignSportCancel.setOnClickListener(this);
        ivSignSport.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivFriend.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        tvSharingCancle.setOnClickListener(this);
        tvActiveState.setOnClickListener(this);
        lvSportsChallenge.setOnItemClickListener(onItemClickListener);

        // Shown before any request. It is dismissed by whichever comes first of no network, a
        // missing extra, the details response or netError.
        dialog = new ProgressDialog(this);
        dialog.show();

        // The activity's back image closes the screen through its own listener, so it never
        // reaches onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化获取list头部View及相关定义
     */
    private void initListHeaderView() {
        // Inflated with a null parent because addHeaderView attaches it to the list; every header
        // view is found on this view, not on the activity.
        View headerView = View.inflate(this, R.layout.header_activity_sports_challenge_new, null);
        viewHeadTop = headerView.findViewById(R.id.view_head);
        viewHeaderMainHistory = headerView.findViewById(R.id.view_main_history);
        tvHeaderHistoryDataOnePoint = (TextView) headerView.findViewById(R.id.tv_history_data_one_point);
        tvHeaderHistoryDataOneTime = (TextView) headerView.findViewById(R.id.tv_history_data_one_time);
        tvHeaderHistoryDataOneCal = (TextView) headerView.findViewById(R.id.tv_history_data_one_cal);
        tvHerderHistoryDataTwoPoint = (TextView) headerView.findViewById(R.id.tv_history_data_two_point);
        tvHeaderHistoryDataTwoTime = (TextView) headerView.findViewById(R.id.tv_history_data_two_time);
        tvHeaderHistoryDataTwoCal = (TextView) headerView.findViewById(R.id.tv_history_data_two_cal);
        rlHeaderHistoryDataOne = (RelativeLayout) headerView.findViewById(R.id.rl_history_data_one);
        rlHeaderHistoryDataTwo = (RelativeLayout) headerView.findViewById(R.id.rl_history_data_two);
        tvHeaderHistoryNodata = (TextView) headerView.findViewById(R.id.tv_history_nodata);
        tvHeaderMore = (TextView) headerView.findViewById(R.id.tv_more);
        tvHeaderTimer = (TextView) headerView.findViewById(R.id.tv_timer);
        llRealTimeHeadertrate = (LinearLayout) headerView.findViewById(R.id.ll_real_time_heartrate);
        rlHeaderParticipant = (RelativeLayout) headerView.findViewById(R.id.rl_participant);
        ivHeaderUpToStandard = (ImageView) headerView.findViewById(R.id.iv_up_to_standard);
        tvHeaderActivityRules = (TextView) headerView.findViewById(R.id.tv_activity_rules);
        rpHeaderJindu = (RoundProgressBar) headerView.findViewById(R.id.rp_jindu);
        tvHeaderStandardPoint = (TextView) headerView.findViewById(R.id.tv_standard_point);
        tvHeaderFinishDay = (TextView) headerView.findViewById(R.id.tv_finish_day);
        tvHeaderHeaderTodayPoint = (TextView) headerView.findViewById(R.id.tv_today_point);
        tvHeaderWordFrist = (TextView) headerView.findViewById(R.id.tv_word_frist);
        tvHeaderLastWord = (TextView) headerView.findViewById(R.id.tv_last_word);
        ivHeaderChanllgeState = findViewById(R.id.iv_chanllge_state);

        // Added before setAdapter is called in updateUi, as older ListView versions require. The
        // header then sits at list position 0, which the item listener skips.
        lvSportsChallenge.addHeaderView(headerView);
        ivHerderUserLogoOne = (ImageView) headerView.findViewById(R.id.iv_user_logo_one);
        ivHeaderUserLogoTwo = (ImageView) headerView.findViewById(R.id.iv_user_logo_two);
        ivHeaderUserLogoThree = (ImageView) headerView.findViewById(R.id.iv_user_logo_three);
        ivHeaderUserLogoFour = (ImageView) headerView.findViewById(R.id.iv_user_logo_four);
        ivHeaderUserLogoFive = (ImageView) headerView.findViewById(R.id.iv_user_logo_five);
        ivHeaderUserLogoSix = (ImageView) headerView.findViewById(R.id.iv_user_logo_six);
        tvHeaderNumberParticipants = (TextView) headerView.findViewById(R.id.tv_number_of_participants);
        // The header has its own back image with the same iv_back id, and it too finishes the
        // activity directly.
        ivHeaderBack = (ImageView) headerView.findViewById(R.id.iv_back);
        tvHeaderTitile = (TextView) headerView.findViewById(R.id.tv_titile_name);
        ivHeaderHistoryRecord = (ImageView) headerView.findViewById(R.id.iv_history_record);
        tvHeaderhideWord = (TextView) headerView.findViewById(R.id.tv_hide_word);
        devHeaderChallengeRecord = (DeviceChallengeRecordChart) headerView.findViewById(R.id.dev_challenge_record);
        ivHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListHeaderEvent() {
        if (viewHeadTop != null) {
            ViewTreeObserver observer = viewHeadTop.getViewTreeObserver();
            // The listener stays registered, so the spacer height is reset to BaseApp.intBarHeight
            // on every layout pass of the view tree.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = viewHeadTop.getLayoutParams();
                    params.height = BaseApp.intBarHeight;
                    viewHeadTop.setLayoutParams(params);
                }
            });
        }
        // These header views route to onClick, where each one is chosen by its id.
        rlHeaderHistoryDataOne.setOnClickListener(this);
        rlHeaderHistoryDataTwo.setOnClickListener(this);
        llRealTimeHeadertrate.setOnClickListener(this);
        tvHeaderActivityRules.setOnClickListener(this);
        rlHeaderParticipant.setOnClickListener(this);
        tvHeaderMore.setOnClickListener(this);
        ivHeaderHistoryRecord.setVisibility(View.GONE);
        tvHeaderhideWord.setOnClickListener(this);
        tvHeaderhideWord.setVisibility(View.VISIBLE);
        tvHeaderTitile.setText(R.string.day_sports_challenge);
        tvHeaderhideWord.setAlpha(1.0f);
        tvHeaderhideWord.setText(R.string.show_off);
        // Twelve zero values give the chart bars to draw before the daily sums arrive.
        float[] ydata = new float[12];
        mHeaderHistogramData = HistogramData.builder()
                .setYdata(ydata)
                .setXTextSize(PxUtils.Dp2Px(this, 12.0f))
                .setYTextSize(PxUtils.Dp2Px(this, 12.0f))
                .build();
        devHeaderChallengeRecord.setChartData(mHeaderHistogramData);
        // Placeholder progress, replaced by updateRing once the details load.
        rpHeaderJindu.setProgress(50);
    }

    /**
     * 更新界面UI
     */
    private void updateUi() {
        // Redraws the header and the button from the details. It returns at once while they are
        // absent, so the dialog stays open.
        if (mSportChallengeData == null) {
            return;
        }
        // Apart from errors, only the details response closes the progress dialog. The chart and
        // history callbacks leave it as it is.
        dialog.dismiss();

        // The adapter gets one entry, the recommended image address, so one row shows below the
        // header.
        ArrayList<String> urlStrs = new ArrayList<>();

        urlStrs.add(mSportChallengeData.recommendImageAddr);
        mActvitySportsChallengeNewAdapter = new ActvitySportsChallengeNewAdapter(this, urlStrs);
        lvSportsChallenge.setAdapter(mActvitySportsChallengeNewAdapter);
        tvHeaderTitile.setText(mSportChallengeData.activityName);
        // headShots is read at indexes 0 to 5, one per avatar slot, each with default_avatar as
        // placeholder.
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(0), ivHerderUserLogoOne, R.drawable.default_avatar);
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(1), ivHeaderUserLogoTwo, R.drawable.default_avatar);
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(2), ivHeaderUserLogoThree, R.drawable.default_avatar);
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(3), ivHeaderUserLogoFour, R.drawable.default_avatar);
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(4), ivHeaderUserLogoFive, R.drawable.default_avatar);
        LoadImageUtil.getInstance().load(this, mSportChallengeData.headShots.get(5), ivHeaderUserLogoSix, R.drawable.default_avatar);
        tvHeaderNumberParticipants.setText(String.valueOf(mSportChallengeData.joinNum));
        // When today's points reach the standard, the pop-up shows only if SimpleDateBySuccess
        // differs from today's yyyy-MM-dd string. Today's date is then stored, so reloading the
        // details later the same day finds the dates equal and skips the pop-up.
        if (mSportChallengeData.todayPoint >= mSportChallengeData.standardDayPoint) {
            String data = BaseApp.getSetSp().getString("SimpleDateBySuccess", "");
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sDateFormat.format(new Date());
            if (!data.equals(dateStr)) {
                pop_sign.setVisibility(View.VISIBLE);
                LoadImageUtil.getInstance().loadRound(this, mSportChallengeData.successPopImageAddr, ivSignSport, R.drawable.default_avatar_picture);
            }
            // commit writes the date synchronously on the main thread before the method goes on.
            SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
            editor.putString("SimpleDateBySuccess", dateStr);
            editor.commit();
            // The up-to-standard mark is shown even when the pop-up was already seen today;
            // nothing in this activity hides it again.
            ivHeaderUpToStandard.setVisibility(View.VISIBLE);
            LoadImageUtil.getInstance().loadRound(this, mSportChallengeData.successPopImageAddr, ivSignSport, R.drawable.default_avatar_picture);
        }
        // Points are capped for display: 1000 prints 999+, while 999 prints 999.
        if (mSportChallengeData.todayPoint > 999) {
            tvHeaderHeaderTodayPoint.setText("999+");
        } else {
            tvHeaderHeaderTodayPoint.setText(String.valueOf(mSportChallengeData.todayPoint));
        }
        tvHeaderStandardPoint.setText("达标点数" + mSportChallengeData.standardDayPoint);
        // Unclickable by default; only the CHALLENGING case for a user who has not joined turns it
        // back on.
        tvActiveState.setClickable(false);
        // Status strings not listed here fall to the default and change nothing, as UNCHALLENGE
        // does.
        switch (mSportChallengeData.challengeStatus) {
            case "CHALLENGING":
                // A user who has not joined gets the open background. A joined user gets the end
                // background, and isOpenActivity is set so the device check is skipped.
                if (!mSportChallengeData.ifJoin) {
                    tvActiveState.setClickable(true);
                    tvActiveState.setBackgroundResource(R.drawable.open_motion_btn);
                } else {
                    isOpenActivity = true;
                    tvActiveState.setBackgroundResource(R.drawable.end_movement_btn);
                }
                // Message by insistDays: up to 11 shows the day count, 12 to 20 shows the days
                // left as 21 minus insistDays (15 gives 6), and exactly 21 shows one closing line
                // with the last word hidden. Above 21 the texts are left as they are.
                if (mSportChallengeData.insistDays <= 11) {
                    tvHeaderWordFrist.setText("运动挑战第");
                    tvHeaderFinishDay.setText(String.valueOf(mSportChallengeData.insistDays));
                    tvHeaderLastWord.setText("天,良好的习惯在于持之以恒！");
                    tvHeaderWordFrist.setVisibility(View.VISIBLE);
                    tvHeaderFinishDay.setVisibility(View.VISIBLE);
                    tvHeaderLastWord.setVisibility(View.VISIBLE);
                } else if (mSportChallengeData.insistDays <= 20) {
                    tvHeaderWordFrist.setText("您的挑战只剩");
                    tvHeaderFinishDay.setText(String.valueOf(21 - mSportChallengeData.insistDays));
                    tvHeaderLastWord.setText("天了，坚持就是胜利！");
                    tvHeaderWordFrist.setVisibility(View.VISIBLE);
                    tvHeaderFinishDay.setVisibility(View.VISIBLE);
                    tvHeaderLastWord.setVisibility(View.VISIBLE);
                } else if (mSportChallengeData.insistDays == 21) {
                    tvHeaderWordFrist.setText("您的挑战即将完成，胜利近在咫尺！");
                    tvHeaderWordFrist.setVisibility(View.VISIBLE);
                    tvHeaderLastWord.setVisibility(View.GONE);
                }
                break;
            case "CANCEL":
                // CANCEL and END change only the button text and colour; the button keeps the
                // unclickable state set above.
                tvActiveState.setText("活动取消");
                tvActiveState.setTextColor(getResources().getColor(R.color.sport_next_or_start_bg_color));
                break;
            case "END":
                tvActiveState.setText("活动结束");
                tvActiveState.setTextColor(getResources().getColor(R.color.sport_next_or_start_bg_color));
                break;
            case "UNCHALLENGE":
                break;
            case "SUCCESS":
                // SUCCESS and FAIL hide the button, show a result image in its place and show one
                // line of text, keeping the day-number view's space with INVISIBLE.
                tvHeaderWordFrist.setVisibility(View.VISIBLE);
                tvHeaderFinishDay.setVisibility(View.INVISIBLE);
                tvHeaderLastWord.setVisibility(View.GONE);
                tvHeaderWordFrist.setText("恭喜您，挑战成功！");
                tvActiveState.setVisibility(View.GONE);
                ivHeaderChanllgeState.setImageResource(R.drawable.challenge_success);
                ivHeaderChanllgeState.setVisibility(View.VISIBLE);
                break;
            case "FAIL":
                tvActiveState.setVisibility(View.GONE);
                ivHeaderChanllgeState.setImageResource(R.drawable.challenge_fail);
                ivHeaderChanllgeState.setVisibility(View.VISIBLE);
                tvHeaderWordFrist.setVisibility(View.VISIBLE);
                tvHeaderFinishDay.setVisibility(View.INVISIBLE);
                tvHeaderLastWord.setVisibility(View.GONE);
                tvHeaderWordFrist.setText("很遗憾，挑战失败。生命不止，运动不息！");
                break;
            default:
                break;
        }
        // The ring is redrawn last, from the same details.
        updateRing();
    }


    /**
     * needDays holds standardDayPoint, the points a day needs, not a number of days.
     */
    private void updateRing() {

        if (mSportChallengeData == null) {
            return;
        }
        int todayPoint = mSportChallengeData.todayPoint;
        int needDays = mSportChallengeData.standardDayPoint;
        //处理百分比
        NumberFormat n = NumberFormat.getInstance();
        n.setMaximumFractionDigits(0);
        if (needDays == 0 && todayPoint == 0) {
            rpHeaderJindu.setProgress(0);
        } else if (needDays == 0) {
            rpHeaderJindu.setProgress(100);
        } else {
            // Progress is todayPoint over standardDayPoint as a percentage, cut to an int: 30
            // points against a standard of 60 gives 50. A zero standard with zero points gives 0,
            // and with any points gives 100, so the division never runs with a zero divisor.
            double Progress = (float) todayPoint / (float) (needDays) * 100;
            rpHeaderJindu.setProgress((int) Progress);
        }
    }

    /**
     * One handler for the title, share, header and pop-up clicks, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        if (mSportChallengeData == null && (v.getId() == R.id.iv_wechat || v.getId() == R.id.iv_friend
                || v.getId() == R.id.iv_qq || v.getId() == R.id.iv_weibo)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                // Opens the share panel; the four share images inside it need the details, as the
                // guard above makes sure.
                viewShare.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_active_state:
                // Unless the user has joined or opened the challenge, a connected heart-rate
                // device is needed; without one, netError closes the dialog and shows the message.
                if (!isOpenActivity && !JkConfiguration.bluetoothDeviceCon) {
                    netError("请连接心率设备");
                    return;
                }
                break;
            case R.id.rl_participant:
                // The participant and more-history screens need the activityId from the extra, so
                // they do nothing without it.
                if (mDayExerciseData == null) {
                    break;
                }
                Intent intentActivityListDayParticipants = new Intent(ActivitySportsChallengeNew.this,
                        ActivityListDayParticipants.class);
                intentActivityListDayParticipants.putExtra("SPORT_CHALLENGE_ACTIVITYID", mDayExerciseData.activityId);
                startActivity(intentActivityListDayParticipants);
                break;
            case R.id.ll_real_time_heartrate:
                Intent intentActivityHeartRateRealTimeStatistics = new Intent(ActivitySportsChallengeNew.this,
                        ActivityHeartRateRealTimeStatistics.class);
                startActivity(intentActivityHeartRateRealTimeStatistics);
                break;
            case R.id.tv_activity_rules:
                Intent intentActivityChallengeRule = new Intent(ActivitySportsChallengeNew.this,
                        ActivityChallengeRule.class);
                startActivity(intentActivityChallengeRule);
                break;
            case R.id.tv_more:
                if (mDayExerciseData == null) {
                    break;
                }
                Intent intentActivityHistoryDaySportMore = new Intent(ActivitySportsChallengeNew.this,
                        ActivityHistoryDaySportMore.class);
                intentActivityHistoryDaySportMore.putExtra("SPORT_CHALLENGE_ACTIVITYID", mDayExerciseData.activityId);
                startActivity(intentActivityHistoryDaySportMore);
                break;
            // Row one carries record 0 and row two record 1, in the same order updateHistoryView
            // fills them.
            case R.id.rl_history_data_one:
                Intent intentActivityHistoryDaySportMoreHistdayOne = new Intent(ActivitySportsChallengeNew.this,
                        ActivityHistoryDaySportHistoryH5.class);
                intentActivityHistoryDaySportMoreHistdayOne.putExtra("CHALLENGEH5", mActivityRecordBean.records.get(0).detailPageAddr);
                startActivity(intentActivityHistoryDaySportMoreHistdayOne);
                break;
            case R.id.rl_history_data_two:
                Intent intentActivityHistoryDaySportMoreHistdayTwo = new Intent(ActivitySportsChallengeNew.this,
                        ActivityHistoryDaySportHistoryH5.class);
                intentActivityHistoryDaySportMoreHistdayTwo.putExtra("CHALLENGEH5", mActivityRecordBean.records.get(1).detailPageAddr);
                startActivity(intentActivityHistoryDaySportMoreHistdayTwo);
                break;
            case R.id.iv_sign_sport_cancel://取消打卡
                pop_sign.setVisibility(View.GONE);
                break;
            // Each share sends the web page at showOffPageAddr, titled with activityName by
            // getUMWeb, with the name as text, and reports the result to mUMShareListener.
            case R.id.iv_wechat:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(getUMWeb()).withText(mSportChallengeData.activityName).setCallback(mUMShareListener).share();
                break;
            case R.id.iv_friend:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(getUMWeb()).withText(mSportChallengeData.activityName).setCallback(mUMShareListener).share();

                break;
            case R.id.iv_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(getUMWeb()).withText(mSportChallengeData.activityName).setCallback(mUMShareListener).share();
                break;
            // For SINA the text also carries the page address after a space.
            case R.id.iv_weibo:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(getUMWeb()).withText(mSportChallengeData.activityName + " "
                        + mSportChallengeData.showOffPageAddr).setCallback(mUMShareListener).share();
                break;
            case R.id.tv_sharing_cancle:
                viewShare.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRespondError(String exception) {
        mActPersenter.showErrorDilog(this, exception);
    }

    /**
     * Builds the shared web page from the details; it is reached only from share clicks that the
     * onClick guard lets through.
     */
    private UMWeb getUMWeb() {
        UMWeb umWeb = new UMWeb(mSportChallengeData.showOffPageAddr);
        umWeb.setTitle(mSportChallengeData.activityName);
        return umWeb;
    }


    /**
     * Pushes the challenge dates, day labels, daily values and standard line into the header
     * chart.
     */
    private void updateChart() {
        if (mEveryDayPoint != null) {
            // Start and end days are each formatted as yyyy-MM-dd and joined into the timer text.
            tvHeaderTimer.setText("挑战时间:"
                    + DateUtils.getStrTime(mEveryDayPoint.startDay, "yyyy-MM-dd") + "至" +
                    DateUtils.getStrTime(mEveryDayPoint.endDay, "yyyy-MM-dd")
            );
        }
        String[] dayValues = getDayValue();
        // A null or empty result keeps the labels or values already in the chart, which are the
        // twelve zero bars before the first update.
        if (dayValues != null && dayValues.length > 0) {
            mHeaderHistogramData.setxDataChar(dayValues);
        }
        float[] values = getYValue();
        if (values != null && values.length > 0) {
            mHeaderHistogramData.setYdata(values);
        }
        devHeaderChallengeRecord.setStandardDayPoint(mEveryDayPoint.standardDayPoint);
        devHeaderChallengeRecord.setChartData(mHeaderHistogramData);
    }

    /**
     * 获取日期
     */
    private String[] getDayValue() {
        if (mEveryDayPoint.daysRecords == null) {
            return null;
        }
        String[] dayValues = new String[mEveryDayPoint.daysRecords.size()];
        int index = 0;
        for (DaysRecordsBean recordsBean : mEveryDayPoint.daysRecords) {
            dayValues[index] = DateUtils.getStrTime(recordsBean.day, "MM.dd");
            index++;
        }
        return dayValues;
    }

    /**
     * 获取点数
     */
    private float[] getYValue() {
        if (mEveryDayPoint.daysRecords == null) {
            return null;
        }
        float[] values = new float[mEveryDayPoint.daysRecords.size()];
        int index = 0;
        for (DaysRecordsBean recordsBean : mEveryDayPoint.daysRecords) {
            values[index] = recordsBean.value;
            index++;
        }
        return values;
    }

    /**
     * Shows at most two of today's records. None shows the no-data text and hides both rows; one
     * fills row one and hides row two and the view_main_history view; two fills both rows. With
     * more than two, nothing changes.
     */
    private void updateHistoryView() {
        if (mActivityRecordBean == null) {
            return;
        }
        if (mActivityRecordBean.records == null || mActivityRecordBean.records.size() == 0) {
            tvHeaderHistoryNodata.setVisibility(View.VISIBLE);
            rlHeaderHistoryDataOne.setVisibility(View.GONE);
            rlHeaderHistoryDataTwo.setVisibility(View.GONE);
        } else if (mActivityRecordBean.records.size() == 1) {
            rlHeaderHistoryDataTwo.setVisibility(View.GONE);
            rlHeaderHistoryDataOne.setVisibility(View.VISIBLE);
            tvHeaderHistoryDataOnePoint.setText("运动点数" + mActivityRecordBean.records.get(0).totalPoint);
            // Calories are capped for display: 10000 prints 9999+Kcal.
            if (mActivityRecordBean.records.get(0).totalCalorie > 9999) {
                tvHeaderHistoryDataOneCal.setText("9999+Kcal");
            } else {
                tvHeaderHistoryDataOneCal.setText(mActivityRecordBean.records.get(0).totalCalorie + "Kcal");
            }
            // Duration is endTime minus startTime in milliseconds, turned into text by
            // DateUtils.getTimeByMs.
            long timeOne = mActivityRecordBean.records.get(0).endTime - mActivityRecordBean.records.get(0).startTime;
            tvHeaderHistoryDataOneTime.setText(DateUtils.getTimeByMs(timeOne));
            viewHeaderMainHistory.setVisibility(View.GONE);
        } else if (mActivityRecordBean.records.size() == 2) {
            rlHeaderHistoryDataOne.setVisibility(View.VISIBLE);
            rlHeaderHistoryDataTwo.setVisibility(View.VISIBLE);
            tvHeaderHistoryDataOnePoint.setText("运动点数" + mActivityRecordBean.records.get(0).totalPoint);
            if (mActivityRecordBean.records.get(0).totalCalorie > 9999) {
                tvHeaderHistoryDataOneCal.setText("9999+Kcal");
            } else {
                tvHeaderHistoryDataOneCal.setText(mActivityRecordBean.records.get(0).totalCalorie + "Kcal");
            }
            tvHerderHistoryDataTwoPoint.setText("运动点数" + mActivityRecordBean.records.get(1).totalPoint);
            if (mActivityRecordBean.records.get(1).totalCalorie > 9999) {
                tvHeaderHistoryDataTwoCal.setText("9999+Kcal");
            } else {
                tvHeaderHistoryDataTwoCal.setText(mActivityRecordBean.records.get(1).totalCalorie + "Kcal");
            }
            long timeOne = mActivityRecordBean.records.get(0).endTime - mActivityRecordBean.records.get(0).startTime;
            tvHeaderHistoryDataOneTime.setText(DateUtils.getTimeByMs(timeOne));
            long timeTwo = mActivityRecordBean.records.get(1).endTime - mActivityRecordBean.records.get(1).startTime;
            tvHeaderHistoryDataTwoTime.setText(DateUtils.getTimeByMs(timeTwo));
        }
    }

    @Override
    public void getSpecialActivityDetailsSuccess(SportChallengeData mSportChallengeData) {
        this.mSportChallengeData = mSportChallengeData;
        updateUi();
    }

    @Override
    public void openChallengeSuccess() {
        showToast("开启成功");
        isOpenActivity = true;
        tvActiveState.setBackgroundResource(R.drawable.end_movement_btn);
    }

    @Override
    public void getEverydayPointSumSuccess(EveryDayPoint mEveryDayPoint) {
        this.mEveryDayPoint = mEveryDayPoint;
        updateChart();
    }

    @Override
    public void getTodayActivityRecordsSuccess(ActivityRecordBean mActivityRecordBean) {
        this.mActivityRecordBean = mActivityRecordBean;
        updateHistoryView();
    }

    @Override
    public void netError(String message) {
        dialog.dismiss();
        mActPersenter.showErrorDilog(this, message);
    }


    /**
     * Reports each share result with a toast naming the platform. Only success hides the panel, so
     * after an error or a cancel it stays open.
     */
    UMShareListener mUMShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ActivitySportsChallengeNew.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            viewShare.setVisibility(View.INVISIBLE);
        }

        /**
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // When a Throwable comes with the error, its message follows in a second toast.
            Toast.makeText(ActivitySportsChallengeNew.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                showToast(t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ActivitySportsChallengeNew.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


}
