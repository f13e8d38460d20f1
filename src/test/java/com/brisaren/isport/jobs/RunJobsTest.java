package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.brisaren.isport.AppHost;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.HistoryEntity;
import com.brisaren.isport.service.daemon.receiver.WakeUpReceiver;
import com.brisaren.isport.service.daemon.sensor.StepDetector;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.JobSchedulerService;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.isport.service.daemon.service.WatchDogService;
import com.brisaren.isport.util.IFlyUtil;
import com.brisaren.isport.widget.calendar.MonthDateView;
import com.brisaren.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The running jobs: free runs, the result page, resuming, voice, history. */
@RunWith(RobolectricTestRunner.class)
public class RunJobsTest {
    private AppHost host;
    private SensorManager sensors;
    private final Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);

    /** The voice settings a new process starts with. */
    private static final Object[] VOICE = {BaseApp.soundSwitch, BaseApp.soundSex, BaseApp.soundAllKm, BaseApp.soundGapDistance};

    @Before
    public void phone() throws Exception {
        host = new AppHost();
        sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(stepSensor);
    }

    /** The app is closed; what a new process starts with: no run or watchdog going, the default voice. */
    @After
    public void newProcess() throws Exception {
        IndoorRunningService.stopInRunning();
        OutdoorRunningService.stopOutRunning();
        host.idle();
        WatchDogService.cancelJobAlarmSub();
        for (ActivityController<? extends Activity> screen : host.activities) {
            if (!screen.get().isDestroyed()) {
                screen.close();
            }
        }
        BaseApp.soundSwitch = (Boolean) VOICE[0];
        BaseApp.soundSex = (Boolean) VOICE[1];
        BaseApp.soundAllKm = (String) VOICE[2];
        BaseApp.soundGapDistance = (Double) VOICE[3];
        IFlyUtil.getInstance().setIflySound("girl_sound");
        StepDetector.mCurrentStepNumber = StepDetectorMain.mCurrentStepNumber = 0;
        Steps.freshProcess();
    }

    private View popup() {
        return shadowOf(host.app).getLatestPopupWindow().getContentView();
    }

    /** Waits for the dialog that says message. */
    private AlertDialog dialog(String message) {
        assertTrue(message, host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the dialog that says message and taps its button. */
    private void answer(String message, int button) {
        dialog(message).getButton(button).performClick();
        host.idle();
    }

    /** The user takes n steps with the phone. */
    private void steps(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{1f}).build());
        }
    }

    /** The run screen's start button; the server answers and the countdown runs out. */
    private void startButton(int start) {
        host.tap(start);
        assertTrue(host.await(() -> popup().findViewById(R.id.timer) != null));
        host.pass(Duration.ofSeconds(4));
    }

    /** From Main, a free indoor run under way whose first second has passed (steps count from there). */
    private void indoorRun() {
        host.tap(R.id.iv_btn_run_free);
        popup().findViewById(R.id.iv_blue_quan).performClick();
        host.idle();
        startButton(R.id.iv_indoor_run_start);
        assertTrue(host.await(() -> host.text(R.id.tv_timer).length() > 0));
    }

    private String loadedUrl() {
        ViewGroup page = host.current().findViewById(R.id.wv_history_h5);
        return shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl();
    }

    private String finished() {
        return host.app.getString(R.string.the_data_already_upload);
    }

    /**
     * The phone's steps make the run; steps while paused don't count; it is uploaded and its result page
     * opens.
     */
    @Test
    public void freeIndoorRun() throws Exception {
        Store.User u = Steps.login(host, "13800000081");
        indoorRun();
        steps(40);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_data).equals("0.04KM")));
        host.tap(R.id.iv_indoor_run_start);
        assertEquals(host.app.getString(R.string.run_pause), host.text(R.id.tv_running_titile));
        steps(20);
        host.tap(R.id.iv_indoor_run_start);
        steps(10);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_data).equals("0.05KM")));
        host.tap(R.id.iv_indoor_run_stop);
        answer(host.app.getString(R.string.are_you_sure_you_tried_your_best), AlertDialog.BUTTON_POSITIVE);
        answer(finished(), AlertDialog.BUTTON_POSITIVE);
        Store.Run run = host.api.store.runs.get(0);
        assertEquals(u.id, run.people);
        assertEquals("FREE_RUN INDOOR 2 50 52", run.runType + " " + run.sportType + " " + run.deviceType + " "
                + run.steps + " " + run.distance);
        assertTrue(Steps.is(host, "ActivitySportsHistoryH5"));
        assertEquals("0.05", resultKm());
        assertEquals(host.api.baseUrl() + run.endPath, loadedUrl());
    }

    /** The km of the run that its result page is given (and shares). */
    private String resultKm() {
        return ((HistoryEntity) host.current().getIntent().getSerializableExtra("h5_entivity")).getDistaneData();
    }

    /** A GPS (or network) fix n steps of 25 m north of the start, 10 s apart. */
    private Location fix(String provider, int n) {
        Location l = new Location(provider);
        l.setLatitude(22.5 + n * 25 / 111195.0);
        l.setLongitude(113.9);
        l.setAccuracy(5);
        l.setTime(1_700_000_000_000L + n * 10_000L);
        l.setElapsedRealtimeNanos(n * 10_000_000_000L);
        return l;
    }

    /** The points of the track line on the run screen's map (the map stand-in keeps what it is given). */
    private List<?> track() throws Exception {
        BaiduMap map = ((MapView) host.current().findViewById(R.id.mapView)).getMap();
        for (Object o : (List<?>) field(map, "overlays")) {
            if (o instanceof Polyline) {
                return (List<?>) field(field(o, "options"), "points");
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
        }
    }

    /** The run service gets the GPS fix n and has taken it in. */
    private void gps(LocationManager lm, int n) {
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, n));
        assertTrue(host.await(() -> OutdoorRunningService.preLocation != null
                && OutdoorRunningService.preLocation.getTime() == fix("", n).getTime()));
    }

    /** On Home, location allowed and on: free run → outdoors; the outdoor run screen shows. */
    private LocationManager outdoorRun() {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        host.tap(R.id.iv_btn_run_free);
        popup().findViewById(R.id.iv_green_quan).performClick();
        host.idle();
        return lm;
    }

    /**
     * GPS fixes make the distance and the track on the map, a pause leaves a gap; the track is uploaded with
     * the run.
     */
    @Test
    public void freeOutdoorRun() throws Exception {
        Steps.login(host, "13800000082");
        LocationManager lm = outdoorRun();
        shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 0));
        startButton(R.id.iv_out_suspend);
        assertTrue(host.await(() -> host.text(R.id.tv_run_time).equals("00:00:01")));
        for (int i = 0; i <= 2; i++) {
            gps(lm, i);
        }
        assertTrue(host.await(() -> host.text(R.id.tv_distance_km_data).equals("0.04")));
        assertEquals(3, track().size());
        assertEquals("6'41\"", host.text(R.id.tv_pace));
        host.tap(R.id.iv_out_suspend);
        shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 3));
        host.idle();
        host.tap(R.id.iv_out_suspend);
        gps(lm, 4);
        gps(lm, 5);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_km_data).equals("0.07")));
        host.tap(R.id.iv_out_stop);
        answer(host.app.getString(R.string.are_you_sure_you_tried_your_best), AlertDialog.BUTTON_POSITIVE);
        answer(finished(), AlertDialog.BUTTON_POSITIVE);
        Store.Run run = host.api.store.runs.get(0);
        assertEquals("FREE_RUN OUTDOOR 74", run.runType + " " + run.sportType + " " + run.distance);
        JsonArray track = run.data.getAsJsonObject("phoneDatas").getAsJsonArray("intervalgeoCoordinates");
        assertEquals(2, track.size());
        JsonArray after = track.get(1).getAsJsonObject().getAsJsonArray("geoCoordinates");
        JsonArray before = track.get(0).getAsJsonObject().getAsJsonArray("geoCoordinates");
        assertEquals("3 2", before.size() + " " + after.size());
        assertEquals(22.5 + 5 * 25 / 111195.0, after.get(1).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
        assertEquals("0.07", resultKm());
        assertEquals(host.api.baseUrl() + run.endPath, loadedUrl());
    }

    /** Before the phone has a position the run does not start; the user is told the GPS signal is weak. */
    @Test
    public void outdoorRunWaitsForGps() throws Exception {
        Steps.login(host, "13800000090");
        LocationManager lm = outdoorRun();
        host.tap(R.id.iv_out_suspend);
        answer(host.app.getString(R.string.weak_gps_signal_explain), AlertDialog.BUTTON_POSITIVE);
        host.pass(Duration.ofSeconds(5));
        assertTrue(OutdoorRunningService.sShouldStopService);
        assertFalse(host.services.containsKey(OutdoorRunningService.class));
    }

    /** A run under 30 m is ended without an upload when the user confirms. */
    @Test
    public void tooShortRunIsNotKept() throws Exception {
        Steps.login(host, "13800000086");
        indoorRun();
        steps(20);
        host.tap(R.id.iv_indoor_run_stop);
        answer(host.app.getString(R.string.total_distance_tooshort_would_you_want_stop_this_running),
                AlertDialog.BUTTON_POSITIVE);
        assertTrue(Steps.is(host, "MainActivity"));
        assertFalse(host.services.containsKey(IndoorRunningService.class));
        host.pass(Duration.ofSeconds(2));
        assertTrue(host.api.store.runs.isEmpty());
    }

    /** When the upload finds no network, "upload again" sends the same run once the network is back. */
    @Test
    public void uploadAgainAfterNetError() throws Exception {
        Steps.login(host, "13800000087");
        indoorRun();
        steps(40);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_data).equals("0.04KM")));
        host.tap(R.id.iv_indoor_run_stop);
        host.api.stop();
        answer(host.app.getString(R.string.are_you_sure_you_tried_your_best), AlertDialog.BUTTON_POSITIVE);
        dialog("网络连接异常上传服务器失败，建议重新上传一次。");
        host.api.listen(host.api.port());
        answer("网络连接异常上传服务器失败，建议重新上传一次。", AlertDialog.BUTTON_POSITIVE);
        answer(finished(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, host.api.store.runs.size());
        assertEquals(42, host.api.store.runs.get(0).distance);
    }

    /** A free run of the user as an upload leaves it in the server's store, begun at the time. */
    private Store.Run keptRun(Store.User u, long begin, int metres) {
        JsonObject body = JsonParser.parseString("{\"sportType\":\"2\",\"deviceType\":\"2\",\"phoneDatas\":{"
                + "\"distance\":" + metres + ",\"steps\":" + metres * 2 / 3 + ",\"kcal\":" + metres * 6 + ","
                + "\"timeDistance\":600}}").getAsJsonObject();
        Store.Run run = Store.Run.of(body, "FREE_RUN");
        run.begin = begin;
        return host.api.store.addRun(u, run, "室内自由跑");
    }

    /** Main's history icon; today's runs are listed. */
    private void history(String metres) {
        host.tap(R.id.iv_sport_hp_history);
        assertTrue(host.await(() -> Steps.is(host, "ActivityHistory")
                && host.text(R.id.tv_distane_data).equals(metres)));
    }

    /**
     * The history lists today's runs, marks the days of a month with runs; a day's run opens its result
     * page.
     */
    @Test
    public void sportHistory() throws Exception {
        Store.User u = Steps.login(host, "13800000083");
        LocalDate day = LocalDate.now().minusMonths(1).withDayOfMonth(15);
        keptRun(u, System.currentTimeMillis(), 2500);
        keptRun(u, System.currentTimeMillis(), 1200);
        long then = day.atTime(7, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Store.Run earlier = keptRun(u, then, 3000);
        history("3.7");
        assertEquals("2466", host.text(R.id.tv_step_data));
        assertEquals("222.0", host.text(R.id.tv_kcal_data));
        MonthDateView month = host.current().findViewById(R.id.calender_view_month_date);
        host.tap(R.id.iv_left);
        assertTrue(host.await(() -> month.getmSelMonth() == day.getMonthValue() - 1));
        tapDay(month, day);
        assertTrue(host.await(() -> host.text(R.id.tv_distane_data).equals("3.0")));
        ListView list = host.current().findViewById(R.id.lv_history);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.idle();
        assertTrue(Steps.is(host, "ActivitySportsHistoryH5"));
        assertEquals(host.api.baseUrl() + earlier.endPath, loadedUrl());
    }

    /** The calendar as the screen shows it; the user taps the day (Sunday first, six rows of seven days). */
    private void tapDay(View month, LocalDate day) {
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        int first = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int cell = first + day.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * (month.getWidth() / 7), y = (cell / 7 + 0.5f) * (month.getHeight() / 6);
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
    }

    /** The result page is shared (the share earns points) and posted as a dynamic with its picture. */
    @Test
    public void shareResult() throws Exception {
        Store.User u = Steps.login(host, "13800000084");
        keptRun(u, System.currentTimeMillis(), 2500);
        history("2.5");
        ListView list = host.current().findViewById(R.id.lv_history);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.idle();
        int points = u.scoreTotal;
        host.tap(R.id.iv_history_record);
        host.tap(R.id.iv_wechat);
        assertTrue(host.await(() -> u.scoreTotal == points + 5));
        assertEquals(View.GONE, host.current().findViewById(R.id.ll_history_share).getVisibility());
        host.tap(R.id.iv_history_record);
        host.tap(R.id.iv_isportplan);
        assertTrue(host.await(() -> !host.api.store.dynamics.isEmpty()));
        Store.Dynamic d = host.api.store.dynamics.values().iterator().next();
        assertEquals(u.id + " 运动历史记录 1", d.owner + " " + d.content + " " + d.images.size());
    }

    /** What the speech stand-in said (voice: text), oldest first. */
    private static List<String> spoken() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * The voice settings (0.5 km, male voice) are kept and a run announces each 0.5 km in that voice; muted,
     * it is silent.
     */
    @Test
    public void voiceSettings() throws Exception {
        Steps.login(host, "13800000085");
        Steps.mine(host, "设置");
        host.tap(R.id.rl_voice);
        host.tap(R.id.rl_zero_five);
        host.tap(R.id.male_standard);
        SharedPreferences set = BaseApp.getSetSp();
        assertEquals("boy_sound true 0.5km", set.getString("set_sound_sex", "") + " "
                + set.getBoolean("set_sound_state", false) + " " + set.getString("set_sound_km", ""));
        host.tap(R.id.iv_back);
        host.tap(R.id.iv_back);
        host.tap(R.id.iv_homepage);
        indoorRun();
        steps(480);
        assertTrue(host.await(() -> spoken().stream().anyMatch(t -> t.startsWith("xiaoyu: 您已跑步0.5公里"))));
        host.tap(R.id.iv_icon_sound_close);
        steps(480);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_data).equals("1.01KM")));
        host.pass(Duration.ofSeconds(1));
        assertFalse(spoken().stream().anyMatch(t -> t.contains("您已跑步1.0公里")));
    }

    /**
     * Back in the app Main reopens the run; the run service is started again after the system ends
     * it, at boot and by the watchdog's job, while the outdoor one (no run) stays stopped; the run goes
     * on and, with no voice setting saved, announces each kilometre.
     */
    @Test
    public void resumeRun() throws Exception {
        Steps.login(host, "13800000088");
        indoorRun();
        steps(40);
        assertTrue(host.await(() -> host.text(R.id.tv_distance_data).equals("0.04KM")));
        Activity before = host.current();
        host.launch();
        assertTrue(host.await(() -> host.text(R.id.tv_welcome_second).length() > 0));
        host.tap(R.id.ll_welcome_skip);
        assertTrue(host.await(() -> Steps.is(host, "ActivityIndoorRun") && host.current() != before));
        assertEquals("0.04KM", host.text(R.id.tv_distance_data));

        host.services.remove(IndoorRunningService.class).onDestroy();
        host.idle();
        assertTrue(host.services.containsKey(IndoorRunningService.class));

        host.services.clear();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.idle();
        assertEquals("[IndoorRunningService, StepService]", running());

        JobScheduler jobs = (JobScheduler) host.app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(JobSchedulerService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());
        host.services.clear();
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
        host.idle();
        assertEquals("[IndoorRunningService, StepService]", running());

        host.app.sendBroadcast(new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB));
        host.idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        steps(920);
        assertTrue(host.await(() -> spoken().stream().anyMatch(t -> t.startsWith("xiaoyan: 您已跑步1.0公里"))));
    }

    /** The run and step services the host has running, by name. */
    private String running() {
        TreeSet<String> names = new TreeSet<>();
        for (Class<?> c : host.services.keySet()) {
            if (c.getSimpleName().endsWith("RunningService") || c == StepService.class) {
                names.add(c.getSimpleName());
            }
        }
        return names.toString();
    }

    /** With the band paired, the run is the band's (ring with heart rate) and shows the heart rate it beats. */
    @Test
    public void indoorRunWithBand() throws Exception {
        Steps.freshProcess();
        Steps.login(host, "13800000089");
        host.tap(R.id.tv_device_electricity);
        host.permit(true);
        ListView found = host.current().findViewById(R.id.lv_result);
        assertTrue(host.await(() -> found.getCount() > 0));
        Steps.row(found, "W311N_AABBCCDDEE01");
        assertTrue(host.await(() -> JkConfiguration.bluetoothDeviceCon && Steps.is(host, "MainActivity")));
        indoorRun();
        host.band.heartRate = 150;
        assertTrue(host.await(() -> host.text(R.id.tv_indoor_heart_rate).equals("150")));
        assertEquals("ring_with_heart_rate", IndoorRunningService.theMomentRunData.kitType);
    }
}
