/*
 * Shows one user's record in a sports challenge: avatar, nickname, days kept, date range, total
 * points and calories, a status label and a per-day bar chart. onCreate binds the views, draws a
 * placeholder chart, reads the activity id from the intent and, when one is present, asks the
 * presenter to load the record. The presenter answers through getSpecialActivitiesMyRecordSuccess
 * or error. The success path stores the record in a field that updataUi and the chart helpers
 * read. The error path shows the exception message as a toast.
 */
package com.brisaren.isport.activity.sportschallenge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActChallengeRecordPersenter;
import com.brisaren.isport.activity.view.ActChallengeRecordView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.sportschallenge.DaySportChallengeRecord;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.widget.devicechart.DeviceChallengeRecordChart;
import com.brisaren.isport.widget.devicechart.data.HistogramData;

public class ActivityChallengeRecord extends BaseMVPActivity<ActChallengeRecordView, ActChallengeRecordPersenter>
        implements ActChallengeRecordView, View.OnClickListener {

    private ImageView ivBack, ivUserLogo, ivHistoryRecord;
    private TextView tvTitileName, tvUserName, tvWordTip, textWord, tvFinishDay, tvChallengeTime, tvWordLast,
            tvTotalMovementPoints, tvTotalCalories;

    private DeviceChallengeRecordChart mDeviceHistogramChart;
    /**
     * Built once in initEvent and then changed in place by updateChartUI. It is handed to the
     * chart again after each change so the chart shows the new labels and values.
     */
    private HistogramData mHistogramData;

    /**
     * Null until the presenter delivers a record; updataUi and updateChartUI only do their work
     * once it is set.
     */
    private DaySportChallengeRecord daySportChallengeRecord;
    /**
     * Stays -1 when the intent carried no id, and in that case initNetData sends no request.
     */
    private int activityId;

    @Override
    protected ActChallengeRecordPersenter createPersenter() {
        return new ActChallengeRecordPersenter();
    }

    /**
     * initView must run before initEvent, which touches the bound views; getIntentData must run
     * before initNetData, which needs activityId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_record);
        initView();
        initEvent();
        getIntentData();
        initNetData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivUserLogo = (ImageView) findViewById(R.id.iv_user_logo);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvWordTip = (TextView) findViewById(R.id.tv_word_tip);
        textWord = (TextView) findViewById(R.id.text_word);
        tvFinishDay = (TextView) findViewById(R.id.tv_finish_day);
        tvChallengeTime = (TextView) findViewById(R.id.tv_challenge_time);
        tvTotalMovementPoints = (TextView) findViewById(R.id.tv_total_movement_points);
        tvTotalCalories = (TextView) findViewById(R.id.tv_total_calories);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        mDeviceHistogramChart = (DeviceChallengeRecordChart) findViewById(R.id.dev_challenge_record);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The shared title bar has a history icon that this screen hides.
        ivHistoryRecord.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        tvTitileName.setText(R.string.challenge_record);
        
        // Twelve zero-valued bars give the chart something to draw before the record arrives.
        // updateChartUI may later replace both the labels and the values on this same data object.
        float[] ydata = new float[12];
        // Axis text is 12dp, converted to pixels for the current screen density.
        mHistogramData = HistogramData.builder().setYdata(ydata)
        		.setXTextSize(PxUtils.Dp2Px(this, 12))
                .setYTextSize(PxUtils.Dp2Px(this, 12)).build();
        mDeviceHistogramChart.setChartData(mHistogramData);
    }

    private void getIntentData() {
        activityId = getIntent().getIntExtra("SPORT_CHALLENGE_ACTIVITYID", -1);
    }

    private void initNetData() {
        if (activityId != -1) {
            // The record comes back through getSpecialActivitiesMyRecordSuccess, or through error
            // if the request fails.
            mActPersenter.getSpecialActivitiesMyRecord(activityId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Fills the header and summary views from the stored record and then refreshes the chart; with
     * no stored record it leaves the screen as it is.
     */
    private void updataUi() {
        if (daySportChallengeRecord != null) {
            LoadImageUtil.getInstance().load(this, daySportChallengeRecord.headShot, ivUserLogo, R.drawable.default_avatar);
            tvUserName.setText(daySportChallengeRecord.nickName);
            tvFinishDay.setText(String.valueOf(daySportChallengeRecord.insistDays));
            // Both epoch values are formatted with the same year-month-day pattern and joined into
            // a single line of text.
            tvChallengeTime.setText("挑战时间:" + DateUtils.getStrTime(daySportChallengeRecord.startDay, "yyyy-MM-dd") + "至" + DateUtils.getStrTime(daySportChallengeRecord.endDay, "yyyy-MM-dd"));
            tvTotalMovementPoints.setText(String.valueOf(daySportChallengeRecord.totalPoints));
            tvTotalCalories.setText(String.valueOf(daySportChallengeRecord.totalCalorie));

            // Maps the status code to a Chinese label; a code not listed here leaves the label's
            // previous text in place.
            switch (daySportChallengeRecord.challengeStatus) {
                case "UNCHALLENGE":
                    tvWordTip.setText("未挑战");
                    break;
                case "CHALLENGING":
                    tvWordTip.setText("挑战中");
                    break;
                case "FAIL":
                    tvWordTip.setText("挑战失败");
                    break;
                case "SUCCESS":
                    tvWordTip.setText("挑战成功");
                    break;
                case "END":
                    tvWordTip.setText("活动结束");
                    break;
                case "CANCEL":
                    tvWordTip.setText("活动取消");
                    break;

            }
            updateChartUI();
        }
    }

    /**
     * Replaces the placeholder labels or values only when the record yields a non-empty array. For
     * example, three day records produce three labels and three values that replace the twelve
     * zero bars, while a null or empty daysRecords keeps the placeholder.
     */
    private void updateChartUI() {
        if (daySportChallengeRecord != null) {
            String[] dayValues = getDayValue();
            if (dayValues != null && dayValues.length > 0)
                mHistogramData.setxDataChar(dayValues);

            float[] yValues = getYValue();
            if (yValues != null && yValues.length > 0)
                mHistogramData.setYdata(yValues);

            // The record's per-day standard goes to the chart together with the new data.
            mDeviceHistogramChart.setStandardDayPoint(daySportChallengeRecord.standardDayPoint);
            mDeviceHistogramChart.setChartData(mHistogramData);
        }


    }

    /**
     * Builds one "MM.dd" label per day record in list order, so label i lines up with value i from
     * getYValue. Returns null when daysRecords is null and an empty array when the list is empty.
     */
    private String[] getDayValue() {
        String daySportChallengeRecordsTag[] = null;

        if (daySportChallengeRecord.daysRecords == null)
            return daySportChallengeRecordsTag;//不做没有数据的处理

        daySportChallengeRecordsTag = new String[daySportChallengeRecord.daysRecords.size()];

        int index = 0;
        for (DaySportChallengeRecord.DaysRecordsBean bean : daySportChallengeRecord.daysRecords) {
            daySportChallengeRecordsTag[index] = DateUtils.getStrTime(bean.day, "MM.dd");
            index++;
        }

        return daySportChallengeRecordsTag;
    }

    /**
     * Copies each day record's value into a float array in the same order as getDayValue. For
     * example, values 120 and 80 give {120f, 80f}. Returns null when daysRecords is null.
     */
    private float[] getYValue() {
        float[] daySportChallengeRecordsY = null;

        if (daySportChallengeRecord.daysRecords == null)
            return daySportChallengeRecordsY;//不做没有数据的处理

        daySportChallengeRecordsY = new float[daySportChallengeRecord.daysRecords.size()];

        int index = 0;
        for (DaySportChallengeRecord.DaysRecordsBean bean : daySportChallengeRecord.daysRecords) {
            daySportChallengeRecordsY[index] = bean.value;
            index++;
        }

        return daySportChallengeRecordsY;
    }


    @Override
    public void getSpecialActivitiesMyRecordSuccess(DaySportChallengeRecord daySportChallengeRecord) {
        // The field must be set first because updataUi and the chart helpers read the field, not
        // this parameter.
        this.daySportChallengeRecord = daySportChallengeRecord;
        updataUi();
    }

    @Override
    public void error(Throwable e) {
        // Shows the failure to the user as a toast; the screen keeps whatever it already displays.
        showToast(e.getMessage());
    }


}
