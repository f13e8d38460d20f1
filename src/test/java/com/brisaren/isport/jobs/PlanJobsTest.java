package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityHeartRateTraining;
import com.brisaren.isport.activity.ActivityIndoorRun;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

/** Training plans, heart-rate training and the live heart rate through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    private AppHost host;
    private Store.User user;
    private SensorManager sensors;
    private final Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);

    @Before
    public void start() throws Exception {
        Steps.freshProcess();
        host = new AppHost();
        // the phone counts steps with a step detector
        sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(stepDetector);
    }

    @After
    public void leave() throws Exception {
        Steps.freshProcess();
    }

    private void login() {
        user = Steps.login(host, "13800000008");
    }

    /** Home → the plan button: the plans page. */
    private Activity plans() {
        host.current().findViewById(R.id.iv_btn_run_plan).performClick();
        assertTrue(host.await(() -> Steps.is(host, "ActivityMotorPlanning")));
        return host.current();
    }

    /** Logged in, from Home: the first plan, its intro, today as the start day, its detail, join; the plans page shows it. */
    private Activity join() {
        login();
        Activity list = plans();
        assertTrue(host.await(() -> count(R.id.lv_fragment_plan_running) == 2));
        Steps.row(list.findViewById(R.id.lv_fragment_plan_running), "5公里入门");
        host.idle().findViewById(R.id.tv_btn_apply).performClick();
        host.idle().findViewById(R.id.ll_next_step).performClick();
        assertTrue(host.await(() -> host.texts().contains("第1天")));
        host.current().findViewById(R.id.tv_my_tp_confirm).performClick();
        assertTrue(host.await(() -> Steps.is(host, "ActivityMotorPlanning") && host.current() != list
                && host.texts().contains("今")));
        return host.current();
    }

    /** The rows of a list on the current screen (its pages' fragments too), -1 while there is none. */
    private int count(int id) {
        View v = host.current().findViewById(id);
        return v instanceof ListView && v.isShown() ? ((ListView) v).getCount() : -1;
    }

    /** On the device screen: the location permission granted (as the system dialog does), the band found and tapped. */
    private void connectBand(Activity connect) {
        assertEquals("ActivityDeviceConnectionNew", connect.getClass().getSimpleName());
        host.permit(true);
        ListView found = connect.findViewById(R.id.lv_result);
        assertTrue(host.await(() -> found.getCount() > 0));
        Steps.row(found, "W311N_AABBCCDDEE01");
    }

    private String text(int id) {
        View v = host.current().findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    private static boolean spoken(String words) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (l.msg.contains(words)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinPlan() {
        // the first plan's second day is 2.5 km, so its distances are not whole numbers
        host.api.store.seed.getAsJsonArray("plans").get(0).getAsJsonObject().getAsJsonArray("days")
                .get(1).getAsJsonObject().addProperty("km", 2.5);
        Activity page = join();
        assertEquals("7", text(R.id.tv_date));
        assertTrue(host.texts().contains("开始跑步"));
        // the Mine tab's motion planning opens the joined plan
        page.finish();
        Steps.mineTab(host, user);
        host.tap(R.id.ll_motion_planning);
        assertTrue(host.await(() -> host.texts().contains("我的训练计划") && host.texts().contains("第1天")));
    }

    @Test
    public void planRunIndoors() {
        join().findViewById(R.id.tv_start_running).performClick();
        host.idle().findViewById(R.id.iv_blue_quan_1).performClick();
        Activity run = host.idle();
        assertTrue(run instanceof ActivityIndoorRun);
        run.findViewById(R.id.iv_indoor_run_start).performClick();
        host.pass(Duration.ofSeconds(4));  // the countdown
        assertTrue(host.await(() -> text(R.id.tv_timer).length() > 0));
        // stopping before 30 m: the app offers to go on running, and nothing is uploaded
        run.findViewById(R.id.iv_indoor_run_stop).performClick();
        host.idle();
        assertEquals(run.getString(R.string.total_distance_tooshort_would_you_want_stop_this_running), message());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepDetector)
                    .setValues(new float[]{1f}).setTimestamp(i).build());
        }
        assertTrue(host.await(() -> host.texts().contains("0.1KM")));
        run.findViewById(R.id.iv_indoor_run_stop).performClick();
        host.idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> run.getString(R.string.the_data_already_upload).equals(message())));
        Store.Run kept = host.api.store.runs.get(0);
        assertEquals("RUN_PLAN", kept.runType);
        assertEquals("INDOOR", kept.sportType);
        assertEquals(105, kept.distance);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsHistoryH5")));
        // the plan shows today's run done: its tick, and no start button
        host.current().onBackPressed();
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        Activity page = plans();
        assertTrue(host.await(() -> count(R.id.list) == 7));
        ExpandableListView days = page.findViewById(R.id.list);
        View today = days.getExpandableListAdapter().getGroupView(0, false, null, days);
        assertEquals(View.VISIBLE, today.findViewById(R.id.iv_icon_uncompleted).getVisibility());
        assertFalse(host.texts().contains("开始跑步"));
    }

    @Test
    public void postponeAndQuit() {
        host.api.store.seed.getAsJsonObject("planRules").addProperty("delays", 1);
        join().findViewById(R.id.iv_share).performClick();
        Activity delay = host.idle();
        assertTrue(host.texts().contains("提示：您还剩1次延期机会"));
        delay.findViewById(R.id.tv_plan_delay_confirm).performClick();
        // the plans page opens again: two rest days from today, then the plan's days
        assertTrue(host.await(() -> Steps.is(host, "ActivityMotorPlanning") && host.texts().contains("延期休息")));
        assertEquals("延时成功了", ShadowToast.getTextOfLatestToast());
        Activity page = host.current();
        assertEquals("9", text(R.id.tv_date));
        assertFalse(host.texts().contains("开始跑步"));
        // no delay left: the app says so and stays
        page.findViewById(R.id.iv_share).performClick();
        assertEquals("延期次数已经用完了,不能延期", ShadowToast.getTextOfLatestToast());
        assertTrue(host.idle() == page);
        // quit: the plan list comes back
        page.findViewById(R.id.iv_history_record).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> count(R.id.lv_fragment_plan_running) == 2));
        assertEquals(page.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartRateTraining() {
        ShadowLog.clear();
        login();
        Activity page = plans();
        page.findViewById(R.id.tv_motor_planning_heart_rate).performClick();
        assertTrue(host.await(() -> count(R.id.lv_fragment_hearrate) == 2));
        Steps.row(page.findViewById(R.id.lv_fragment_hearrate), "心率热身体验");
        host.idle().findViewById(R.id.tv_btn_apply).performClick();
        Activity training = host.idle();
        assertTrue(training instanceof ActivityHeartRateTraining);
        // zones from the maximum heart rate 220 - age (born 1990-01-01)
        int max = 220 - java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears();
        assertTrue(host.await(() -> host.texts().contains("00:02:00")));
        assertTrue(host.texts().contains((int) (0.9 * max) + "~" + max + "/分钟"));
        // no device: the app sends the user to connect one, and back with it
        training.findViewById(R.id.tv_start_heart_rate_course).performClick();
        connectBand(host.idle());
        // the band's heart rate comes in
        assertTrue(host.await(() -> host.current() == training && host.texts().contains("开始心率课程")));
        host.band.heartRate = 100;
        training.findViewById(R.id.tv_start_heart_rate_course).performClick();
        assertTrue(host.await(() -> "开始心率运动成功".equals(ShadowToast.getTextOfLatestToast())));
        host.pass(Duration.ofSeconds(3));
        assertTrue(host.texts().contains("100"));
        // above the user's maximum heart rate: a warning, spoken and shown
        host.band.heartRate = max + 5;
        assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您当前心率过高".equals(message())));
        host.band.heartRate = 100;
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pass(Duration.ofSeconds(60));
        // a minute in, the voice announces the next zone
        assertTrue(spoken("当前心率过高") && spoken("即将进入深灰色区域"));
        // the user ends it early: the training is uploaded and its result page opens
        training.findViewById(R.id.iv_back).performClick();
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsHistoryH5")));
        Store.Run kept = host.api.store.runs.get(0);
        assertEquals("HEART_RATE", kept.runType);
        assertEquals(user.id, kept.people);
        assertNotNull(kept.data.getAsJsonObject("myHeartratePlanItem"));
    }

    @Test
    public void liveHeartRate() {
        ZoneId zone = ZoneId.systemDefault();   // a morning: the day's challenge can still be joined
        host.api.store.clock = Clock.fixed(LocalDate.now(zone).atTime(10, 0).atZone(zone).toInstant(), zone);
        login();
        // the band paired from Home's battery label
        host.current().findViewById(R.id.tv_device_electricity).performClick();
        connectBand(host.idle());
        assertTrue(host.await(() -> Steps.is(host, "MainActivity") && "72".equals(EquipmentBase.getInstance().bleHeartRate)));
        // the day's challenge joined from the Mine tab; its dashboard's "real-time heart rate" opens the chart
        Steps.challengeRow(host);
        Steps.agree(host);
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsChallengeNew")));
        host.current().findViewById(R.id.ll_real_time_heartrate).performClick();
        host.idle();
        assertTrue(Steps.is(host, "ActivityHeartRateRealTimeStatistics"));
        assertTrue(host.await(() -> text(R.id.tv_max_heart_rate).equals("72")));
        host.band.heartRate = 90;
        assertTrue(host.await(() -> text(R.id.tv_max_heart_rate).equals("90")));
        assertEquals("72", text(R.id.tv_min_heart_rate));
        int avg = Integer.parseInt(text(R.id.tv_avg_heart_rate));
        assertTrue(avg > 72 && avg < 90);
    }

    @Test
    public void visitorHasNoPlans() {
        Steps.toLogin(host).findViewById(R.id.iv_visitor).performClick();
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        host.current().findViewById(R.id.iv_btn_run_plan).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.is(host, "MainActivity"));
    }
}
