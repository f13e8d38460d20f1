/*
 * Robolectric tests that drive the app's wristband screens end to end against a simulated W311N
 * band held by an AppHost, checking the toasts, the screens shown and the raw frames the band
 * records. Each test builds or reuses the host, logs in, pairs through the connection screen and
 * then works the band's settings rows. Most checks read host.band.settings, which keeps the last
 * frame per command key, or host.band.received, which keeps every frame. Tests share process-wide
 * state (JkConfiguration flags, preferences, the band stack's singletons), so each test starts
 * with freshProcess and end tears the host down before resetting that state again.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Person;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brisaren.device.MyzoneBelt;
import com.brisaren.device.W311NBand;
import com.brisaren.isport.AppHost;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.service.daemon.service.SportNotificationServices;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.server.Store;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

/** The wristband in the app, against the W311N band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Name the simulated band advertises; connect and the settings screen find its row by this
     * text.
     */
    static final String BAND = "W311N_AABBCCDDEE01";
    /**
     * BEFORE is two days back, so early in a month or year it falls in the previous one; the
     * history test branches on that.
     */
    static final LocalDate TODAY = LocalDate.now(), BEFORE = TODAY.minusDays(2);
    /**
     * Set by a test or by pair, which reuses it; end only tears it down when a test created one.
     */
    AppHost host;

    /**
     * Runs after each test: the app is torn down first so its activities and services stop before
     * the shared singletons are reset.
     */
    @After
    public void end() throws Exception {
        if (host != null) kill();
        freshProcess();
    }

    /** The app's process ends: its screens and services go, and the system closes its link to the band. */
    void kill() {
        // Moves each activity only through the steps it still needs, in lifecycle order: pause
        // only if resumed, stop if resumed or paused, destroy unless already destroyed.
        for (ActivityController<? extends Activity> c : host.activities) {
            Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(c.get());
            if (stage == Stage.RESUMED) c.pause();
            if (stage == Stage.RESUMED || stage == Stage.PAUSED) c.stop();
            if (stage != Stage.DESTROYED) c.destroy();
        }
        // Services get onDestroy directly; the maps are then cleared so a later launch builds
        // fresh ones.
        for (Service s : host.services.values()) s.onDestroy();
        host.services.clear();
        host.activities.clear();
        // Closes every GATT client opened to the band's address, so the band reports itself
        // disconnected as after a real process death.
        for (BluetoothGatt g : shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(host.band.address)).getBluetoothGatts()) g.close();
    }

    /** A new process: the band stack's singletons and flags as the app's start leaves them. */
    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
    }


    /** Logs in, taps the battery label on the home page, allows the location and pairs the band. */
    Activity pair(String phone, String name) throws Exception {
        // Reuses a host a test already prepared, such as one whose own device was started before
        // pairing.
        host = host == null ? new AppHost() : host;
        Steps.login(host, phone);
        host.tap(R.id.tv_device_electricity);
        host.permit(true);
        return connect(name);
    }

    /** Pairs the band and opens its settings (Mine → 我的设备). */
    Activity myBand() throws Exception {
        pair("13800000001", BAND);
        return Steps.mine(host, "我的设备");
    }

    /** On the connection screen: taps the device once the scan lists it; MainActivity is back. */
    Activity connect(String name) {
        // Expects the connection screen to be current after the permission step.
        ListView list = host.current().findViewById(R.id.lv_result);
        // Waits until the scan has listed at least one device before looking for the named row.
        assertTrue(host.await(() -> list.getCount() > 0));
        Steps.row(list, name);
        // Pairing is done only when the app's global connected flag is set and the home screen is
        // back in front.
        assertTrue(host.await(() -> JkConfiguration.bluetoothDeviceCon && Steps.is(host, "MainActivity")));
        // Three more simulated seconds let the post-connect exchange with the band finish before
        // the test checks frames.
        return host.pass(Duration.ofSeconds(3));
    }

    /** Opens a row of the band's settings screen (我的设备). */
    Activity setting(String row) {
        // Rows are found by their text in the settings list, so a renamed row breaks every test
        // that opens it.
        Steps.row(host.current().findViewById(R.id.lv_eq_view), row);
        return host.idle();
    }

    View popup() {
        // Reads the newest popup each call, so after a confirm closes one popup a later call sees
        // whichever opened next.
        return shadowOf(host.app).getLatestPopupWindow().getContentView();
    }

    /** Scrolls the popup's picker to the index and confirms. */
    void pick(int picker, int index) {
        NumberPicker np = popup().findViewById(picker);
        int old = np.getValue();
        // setValue alone does not fire the change listener, so the listener is called by hand with
        // the old and new index to mimic a user scroll.
        np.setValue(index);
        shadowOf(np).getOnValueChangeListener().onValueChange(np, old, index);
        popup().findViewById(R.id.pop_sure).performClick();
        // 200 ms gives the band time to answer before the test reads the toast and the frame.
        host.pass(Duration.ofMillis(200));
    }

    /** Opens a time field, turns the popup's clock to h:m and confirms. */
    void time(int field, int h, int m) {
        host.tap(field);
        // The popup is looked up again after the tap, since the tap is what creates it.
        clock(popup().findViewById(R.id.tp_sed), h, m);
        popup().findViewById(R.id.pop_sure).performClick();
        host.idle();
    }

    static void clock(TimePicker tp, int h, int m) {
        tp.setHour(h);
        tp.setMinute(m);
    }

    /** Saves (the title bar's right word) and lets the band answer. */
    Activity save() {
        host.tap(R.id.tv_hide_word);
        return host.pass(Duration.ofMillis(200));
    }

    /** Taps the switch of the anti-loss row. */
    void antiLoss() {
        ListView list = host.current().findViewById(R.id.lv_eq_view);
        // Scrolling first makes row 7 a laid-out child; getChildAt counts only visible children,
        // hence the offset by the first visible position.
        list.setSelection(7);
        host.idle();
        list.getChildAt(7 - list.getFirstVisiblePosition()).findViewById(R.id.iv_properties_icon).performClick();
        host.pass(Duration.ofMillis(200));
    }

    /** The last frame the band received for the command, e.g. "01 0C", in hex. */
    String frame(String command) {
        // Key format matches the frame bytes after the leading marker, such as "01 0C" for the
        // sedentary frame.
        return hex(host.band.settings.get(command));
    }

    boolean sent(String start) {
        // True if any frame the band has received, in hex, begins with the prefix.
        return host.band.received.stream().anyMatch(f -> hex(f).startsWith(start));
    }

    static String hex(byte[] f) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two upper-case hex digits and a space; trim drops the last space, so
        // {0xBE, 0x01} gives "BE 01" and an empty array gives "".
        for (byte b : f) sb.append(String.format("%02X ", b));
        return sb.toString().trim();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    String shown(int id) {
        // Searches the whole window of the current screen, not only its content view.
        return text(host.current().getWindow().getDecorView(), id);
    }

    boolean vibrating() {
        return shadowOf((Vibrator) host.app.getSystemService(Service.VIBRATOR_SERVICE)).isVibrating();
    }

    // ----------------------------------------------------------------

    @Test
    public void pairsTheBandAfterTurningBluetoothOn() throws Exception {
        Locale phone = Locale.getDefault();
        // Under this locale the app must still send the weekday as Monday=1 .. Sunday=7, which the
        // last assertion checks.
        Locale.setDefault(Locale.UK);                           // a phone whose week starts on Monday
        try {
            host = new AppHost();
            Steps.login(host, "13800000002");
            // With Bluetooth off, tapping the battery label makes the app ask the system to enable
            // it.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            host.tap(R.id.tv_device_electricity);
            // the system asks to turn Bluetooth on; the user allows, then allows the location
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            // Answers that enable request with RESULT_OK after the adapter is really on.
            host.answer(Activity.RESULT_OK, null);
            host.permit(true);
            connect(BAND);
        } finally {
            // Restored in finally so a failing step cannot leave the locale changed for later
            // tests.
            Locale.setDefault(phone);
        }
        assertEquals("连接成功", toast());
        assertTrue(host.band.isConnected());
        assertEquals(host.band.address, SharedPreferencesUtil.getSharedPreferences("blue_tooth_address"));
        assertEquals(BAND, SharedPreferencesUtil.getSharedPreferences("blue_tooth_name"));
        // the phone's time: year, month, day, then the weekday as Monday=1 .. Sunday=7
        byte[] time = host.band.settings.get("01 02");
        // Bytes 4 and 5 hold the year big-endian, then month and day; byte 8 must be that date's
        // weekday number.
        LocalDate day = LocalDate.of(((time[4] & 0xff) << 8) | (time[5] & 0xff), time[6], time[7]);
        assertEquals(day.getDayOfWeek().getValue(), time[8]);
    }

    @Test
    public void reconnectsTheRememberedBandAtTheNextStartAndUnbinds() throws Exception {
        pair("13800000001", BAND);
        // Six seconds let the first sync after pairing settle before the process is killed.
        host.pass(Duration.ofSeconds(6));
        kill();                                                 // the user starts the app again
        freshProcess();
        // The closed GATT link must show up as a disconnected band before the relaunch.
        assertFalse(host.band.isConnected());
        host.launch();
        // The welcome screen may be skipped straight away; if it stays, its second text must be
        // filled before the skip control can be tapped.
        host.await(() -> !Steps.is(host, "ActivityWelcome") || shown(R.id.tv_welcome_second).length() > 0);
        if (Steps.is(host, "ActivityWelcome")) host.tap(R.id.ll_welcome_skip);
        // Only the remembered address and a fresh launch bring the band back; nothing in this test
        // taps the device list.
        assertTrue(host.await(() -> host.band.isConnected() && JkConfiguration.bluetoothDeviceCon));

        Steps.mine(host, "我的设备");
        setting("解除绑定");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Twelve seconds cover the unbind exchange and the disconnect that follows it.
        host.pass(Duration.ofSeconds(12));
        assertEquals("连接已断开", toast());
        assertFalse(host.band.isConnected());
        // Unbinding clears the stored address to an empty string.
        assertEquals("", SharedPreferencesUtil.getSharedPreferences("blue_tooth_address"));
        assertTrue(Steps.is(host, "MainActivity"));
    }

    @Test
    public void aBandThatDoesNotAnswerTimesOutAndIsTappedAgain() throws Exception {
        host = new AppHost();
        Steps.login(host, "13800000004");
        host.tap(R.id.tv_device_electricity);
        host.permit(true);
        ListView list = host.current().findViewById(R.id.lv_result);
        assertTrue(host.await(() -> list.getCount() > 0));
        // The band goes silent after the scan listed it, so the tap starts a connection that never
        // completes.
        host.band.switchOff();
        Steps.row(list, BAND);
        // Eleven simulated seconds pass the app's connect timeout.
        host.pass(Duration.ofSeconds(11));
        assertEquals("设备连接超时,请重新连接", toast());
        // After the timeout the list is enabled again so the same row can be tapped once more.
        assertTrue(list.isEnabled());
        host.band.start();
        connect(BAND);
    }

    // ----------------------------------------------------------------

    @Test
    public void bandBasicsAreWrittenToTheBandAndShownAgain() throws Exception {
        myBand();
        // Counts frames so the cancelled popup can be shown to send nothing.
        int frames = host.band.received.size();
        setting("步距");
        popup().findViewById(R.id.pop_cancel).performClick();
        assertEquals(frames, host.band.received.size());
        setting("步距");
        pick(R.id.qp_ble_select_bottom, 65);                    // 75cm
        assertEquals("设置成功", toast());
        // The user frame ends with 1D 4C, which reads 7500 as a big-endian number, then 08 00.
        assertTrue(frame("01 03").endsWith("1D 4C 08 00"));
        setting("目标步数");
        pick(R.id.qp_ble_select_bottom, 79);                    // 8000步/天
        // 00 1F 40 is 8000 in three big-endian bytes.
        assertTrue(frame("01 03").contains("00 1F 40"));
        setting("佩戴方式");
        pick(R.id.qp_ble_select_bottom, 1);                     // 右手
        assertEquals("BE 01 0B FE 01", frame("01 0B"));
        antiLoss();
        assertTrue(host.band.antiLoss);
        assertEquals("防丢功能开启", toast());
        setting("查找设备");
        // The find-device row sends its command on tap; 200 ms lets the band count one vibration.
        host.pass(Duration.ofMillis(200));
        assertEquals(1, host.band.vibrations);

        host.tap(R.id.iv_back);
        Steps.mine(host, "我的设备");
        host.pass(Duration.ofMillis(100));
        // Reopening the settings screen must show the values just written.
        assertTrue(host.texts().containsAll(Arrays.asList("75cm", "8000步/天", "右手")));
    }

    @Test
    public void aMyzoneBeltOnlyUnbindsAndReportsItsBattery() throws Exception {
        host = new AppHost();
        // A second simulated device advertising as a MYZONE belt; host.band stays the W311N, which
        // must receive nothing.
        new MyzoneBelt().start();
        pair("13800000005", "MYZONE-1");
        host.pass(Duration.ofSeconds(1));
        // Battery and heart rate are read from the belt after pairing.
        assertTrue(host.texts().containsAll(Arrays.asList("电量 :90%", "72")));   // battery read, heart rate
        Steps.mine(host, "我的设备");
        setting("步距");
        assertEquals("此设备不支持此功能", toast());
        assertEquals(0, host.band.received.size());
    }

    // ----------------------------------------------------------------

    @Test
    public void sedentaryReminderIsWrittenToTheBandAndShownAgain() throws Exception {
        myBand();
        setting("久坐提醒");
        // Saving with no fields filled is refused before anything is sent.
        save();
        assertEquals("请填完选项", toast());
        time(R.id.rl_start_time, 9, 0);
        time(R.id.rl_stop_time, 18, 30);
        host.tap(R.id.rl_time_interval);
        pick(R.id.qp_sed, 29);                                  // 30 分钟
        save();
        assertEquals("久坐提醒设置成功", toast());
        // 09 00 and 12 1E are 9:00 and 18:30 as hour and minute bytes; the last byte 1E is the
        // 30-minute interval.
        assertEquals("BE 01 0C FE 01 09 00 12 1E 00 00 00 00 00 00 00 00 00 1E", frame("01 0C"));
        // A successful save returns to the band's settings screen.
        assertTrue(Steps.is(host, "ActivityMyEquipmentNew"));
        setting("久坐提醒");
        assertTrue(host.texts().containsAll(Arrays.asList("09:00", "18:30", "30 分钟")));
    }

    // ----------------------------------------------------------------

    /** On the alarm list: adds an alarm repeating on the days and saves it. */
    void addAlarm(int h, int m, String... days) {
        // Opens the editor for a new alarm.
        host.tap(R.id.iv_history_record);
        clock(host.current().findViewById(R.id.tp_edit), h, m);
        host.tap(R.id.tv_week_day);
        // Each day is a row of the repeat list tapped once; iv_back returns to the editor before
        // saving.
        for (String day : days) Steps.row(host.current().findViewById(R.id.lv_clock_re), day);
        host.tap(R.id.iv_back);
        save();
    }

    @Test
    public void alarmsAreAddedRepeatedSwitchedAndEditedOnTheBand() throws Exception {
        myBand();
        setting("闹钟");
        String[] workdays = {"每周一", "每周二", "每周三", "每周四", "每周五"};
        addAlarm(7, 30, workdays);
        assertEquals("闹钟添加成功", toast());
        assertTrue(Steps.is(host, "ActivityClock"));
        // 07 1E is 7:30 as hour and minute.
        assertTrue(frame("01 09").startsWith("BE 01 09 FE 01 07 1E BE 00"));
        assertTrue(host.texts().containsAll(Arrays.asList("07:30", "工作日")));
        // Identical time and days are rejected with a toast instead of a second frame.
        addAlarm(7, 30, workdays);                              // the same alarm again
        assertEquals("已存在闹钟", toast());
        host.tap(R.id.iv_back);

        ListView list = host.current().findViewById(R.id.lv_alarm_clock);
        // The switch of the first alarm row; the frame after it carries 00 where the enabled alarm
        // carried 01.
        list.getChildAt(0).findViewById(R.id.iv_alarm).performClick();
        host.pass(Duration.ofMillis(200));
        assertEquals("闹钟已改变", toast());
        assertTrue(frame("01 09").startsWith("BE 01 09 FE 00 07 1E"));

        // Tapping the row's time opens that alarm for editing.
        Steps.row(list, "07:30");
        host.idle();
        clock(host.current().findViewById(R.id.tp_edit), 8, 30);
        save();
        assertEquals("闹钟修改成功", toast());
        // 08 1E is the new 8:30, and the bytes after it match the first frame, so the repeat days
        // are kept.
        assertTrue(frame("01 09").startsWith("BE 01 09 FE 01 08 1E BE 00"));   // the days stay
        assertTrue(host.texts().contains("08:30"));
    }

    // ----------------------------------------------------------------

    @Test
    public void pagesShownByTheBandAreChosenAndShownAgain() throws Exception {
        myBand();
        setting("显示设置");
        GridView grid = host.current().findViewById(R.id.gv_dis_set);
        // Clicks items 0 and 3 of the page grid before saving.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        save();
        assertEquals("显示设置设置成功", toast());
        assertEquals("BE 01 08 FE 00 01 02 FF 04 FF FF FF 08 09 0A FF 0C FF FF FF", frame("01 08"));
        setting("显示设置");
        grid = host.current().findViewById(R.id.gv_dis_set);
        // Builds the first cell afresh from the adapter so the check sees the state saved to the
        // app, not the old view.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(R.drawable.icon_alarm_clock_phone,
                shadowOf(((ImageView) first.findViewById(R.id.iv_display)).getDrawable()).getCreatedFromResId());
    }

    // ----------------------------------------------------------------

    @Test
    public void remindersAreSetAndMessagesAndCallsGoToTheBand() throws Exception {
        myBand();
        setting("勿扰模式");
        host.tap(R.id.iv_image);
        // The second switch is refused until the app's notification listener has access.
        host.tap(R.id.iv_image_1);                                   // needs the notification access first
        assertEquals("请先开启应用通知提醒", toast());
        // Grants that access by naming the listener component in the secure setting the system
        // reads.
        android.provider.Settings.Secure.putString(host.app.getContentResolver(), "enabled_notification_listeners",
                host.app.getPackageName() + "/" + SportNotificationServices.class.getName());
        host.tap(R.id.iv_image_1);
        host.tap(R.id.iv_image_2);
        save();
        assertEquals("勿扰模式设置成功", toast());
        assertTrue(frame("01 08").startsWith("BE 01 08 FE"));
        setting("勿扰模式");
        // The third option's layout stays visible when the screen is reopened, so the choice was
        // kept.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.iv_image_2_layout).getVisibility());

        // the system hands the listener what other apps post
        SportNotificationServices listener = Robolectric.buildService(SportNotificationServices.class).create().get();
        listener.onNotificationPosted(posted("com.tencent.mm", new Notification.Builder(host.app, "c")
                .setContentTitle("小王").setContentText("晚上一起跑步吗？七点公园门口见").build()));
        host.pass(Duration.ofMillis(300));
        assertTrue(sent("BE 06 14 FE 01"));                     // WeChat, then the text in packets 2..4
        // The text has 15 characters of 3 UTF-8 bytes each, 45 bytes, so three packets of 15 carry
        // it.
        ByteArrayOutputStream text = new ByteArrayOutputStream();  // the text's UTF-8 bytes, 15 a packet
        for (int p = 2; p <= 4; p++) {
            String packet = "BE 06 12 FE 0" + p;
            // Each packet's text starts after its 5 header bytes; the first frame that begins with
            // the packet's prefix is used.
            text.write(host.band.received.stream().filter(f -> hex(f).startsWith(packet)).findFirst().get(), 5, 15);
        }
        assertEquals("晚上一起跑步吗？七点公园门口见", text.toString("UTF-8"));
        // An ongoing call-category notification whose person carries a tel URI is handled as an
        // incoming call.
        listener.onNotificationPosted(posted("com.android.dialer", new Notification.Builder(host.app, "c")
                .setCategory(Notification.CATEGORY_CALL).setContentTitle("李四").setOngoing(true)
                .addPerson(new Person.Builder().setUri("tel:13912345678").build()).build()));
        host.pass(Duration.ofMillis(300));
        // 0B is 11, the count of digits that follow as ASCII codes.
        assertTrue(frame("06 02").startsWith("BE 06 02 FE 0B 31 33 39 31 32 33 34 35 36 37 38"));
        assertNotNull(host.band.settings.get("06 01"));         // the caller's name follows the number
    }

    static StatusBarNotification posted(String app, Notification n) {
        // Same package and op package, id 1 and no tag; the user handle is this process's own.
        return new StatusBarNotification(app, app, 1, null, 10001, 0, n, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    // ----------------------------------------------------------------

    @Test
    public void autoSleepWindowIsWrittenToTheBandAndShownAgain() throws Exception {
        myBand();
        setting("自动睡眠");
        host.tap(R.id.iv_auto_sleep);
        host.tap(R.id.iv_sleep_time);
        time(R.id.tv_sleep_start, 22, 30);
        time(R.id.tv_sleep_end, 7, 0);
        save();
        assertEquals("BE 01 07 FE 01 16 1E FF FF 07 00", frame("01 07").substring(0, 32));  // 22:30 to 7:00, no reminder
        assertTrue(Steps.is(host, "ActivityMyEquipmentNew"));
        setting("自动睡眠");
        assertTrue(host.texts().containsAll(Arrays.asList("22:30", "7:00")));
    }

    // ----------------------------------------------------------------

    @Test
    public void timedHeartRateMeasurementIsWrittenToTheBandAndShownAgain() throws Exception {
        myBand();
        setting("心率定时检测");
        save();
        assertEquals("心率定时检测未开启", toast());
        host.tap(R.id.iv_total_control);
        host.tap(R.id.iv_heart_rate_one);
        time(R.id.tv_heartrate_time_one, 8, 0);
        time(R.id.tv_heartrate_time_one_end, 7, 0);
        save();
        assertEquals("结束时间不能小于开始时间", toast());
        time(R.id.tv_heartrate_time_one_end, 10, 30);
        save();
        assertEquals("心率探测设置成功", toast());
        assertTrue(frame("01 15").startsWith("BE 01 15 FE 01 08 00 0A 1E"));
        setting("心率定时检测");
        assertTrue(host.texts().containsAll(Arrays.asList("08:00", "10:30")));
    }

    // ----------------------------------------------------------------

    @Test
    public void bandKeysActOnThePhone() throws Exception {
        pair("13800000001", BAND);
        host.band.mediaKey(0x03);
        host.pass(Duration.ofMillis(200));
        // The band's media key must reach the phone as a dispatched media key event.
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf((AudioManager) host.app.getSystemService(Service.AUDIO_SERVICE))
                .getDispatchedMediaKeyEvents().get(0).getKeyCode());
        assertNotNull(host.band.settings.get("06 08"));         // the app answers the key
        host.band.findPhone();
        host.pass(Duration.ofMillis(200));
        assertTrue(vibrating());
        // A find-phone request vibrates the phone but sends no caller name frame.
        assertFalse(host.band.settings.containsKey("06 01"));   // no caller name goes back
        // The first camera press opens the camera screen; the second, after the camera permission,
        // takes a picture.
        host.band.pressCamera();                                // opens the camera, the next press shoots
        host.idle();
        assertTrue(Steps.is(host, "ActivityGetCamerByPerssiom"));
        host.permit(true);
        host.band.pressCamera();
        // Waits for the saved-picture toast, whose text comes from the app's string resource.
        assertTrue(host.await(() -> host.app.getString(R.string.camera_picture_saved).equals(toast())));
    }

    @Test
    public void farOffOrDroppedBandAlertsThePhoneAndReconnects() throws Exception {
        myBand();
        antiLoss();
        // With anti-loss on and a normal signal, four seconds pass without an alert.
        host.pass(Duration.ofSeconds(4));
        assertFalse(vibrating());
        // A very weak signal reading makes the phone vibrate.
        host.band.rssi(-110);
        assertTrue(host.await(this::vibrating));
        host.band.rssi(-60);
        // A strong signal again stops the alert within five seconds.
        host.pass(Duration.ofSeconds(5));
        assertFalse(vibrating());
        // A dropped link alerts at once and clears the connected flag.
        host.band.dropConnection();
        host.pass(Duration.ofMillis(200));
        assertTrue(vibrating());
        assertFalse(JkConfiguration.bluetoothDeviceCon);
        // Within twelve seconds the app reconnects the band by itself.
        host.pass(Duration.ofSeconds(12));
        assertTrue(host.band.isConnected());
    }

    // ----------------------------------------------------------------

    /** The band holds today's totals and two days of steps; the user pairs it and the app syncs. */
    Store.User sync() throws Exception {
        host = new AppHost();
        W311NBand band = host.band;
        // Today's live totals, which the home page shows after pairing.
        band.steps = 4321;
        band.kcal = 210;
        band.km = 3.05;
        band.battery = 77;
        // Slot n starts at n × 5 minutes: 60 is 05:00 and 61 is 05:05, 1200 steps in all.
        band.history.put(TODAY, day(1.2, 60, 60, 500, 61, 700));        // 5-minute slots: 05:00, 05:05
        // Slots 96 and 97 are 08:00 and 08:05 (1500 steps), slot 144 is 12:00 (700 steps), 2200 in
        // all.
        band.history.put(BEFORE, day(1.6, 90, 96, 1000, 97, 500, 144, 700));
        band.history.put(TODAY.minusDays(3), new W311NBand.Day());     // a day without steps
        pair("13800000003", BAND);
        host.pass(Duration.ofSeconds(6));
        // Only two uploads are expected, so the stored day with no steps is not counted.
        assertTrue(host.await(() -> host.api.store.deviceDays.size() == 2));
        return host.api.store.userByPhone("13800000003");
    }

    /** A stored day of the band: its km and kcal, then 5-minute slots (0..287) and their steps. */
    static W311NBand.Day day(double km, int kcal, int... slotSteps) {
        W311NBand.Day d = new W311NBand.Day();
        d.km = km;
        d.kcal = kcal;
        // Arguments come in pairs of slot and steps; an odd count would leave the last slot
        // without steps and throw.
        for (int i = 0; i < slotSteps.length; i += 2) d.slots.put(slotSteps[i], slotSteps[i + 1]);
        return d;
    }

    @Test
    public void syncWritesTimeAndUserToTheBandAndUploadsItsHistory() throws Exception {
        Store.User user = sync();
        assertTrue(host.texts().containsAll(Arrays.asList("4321", "电量：77%")));
        // Year high and low byte, then month and day, all of today.
        assertTrue(frame("01 02").startsWith(String.format("BE 01 02 FE %02X %02X %02X %02X", TODAY.getYear() >> 8,
                TODAY.getYear() & 0xff, TODAY.getMonthValue(), TODAY.getDayOfMonth())));
        // 07 C6 is 1990 and 17 70 is 6000 as big-endian numbers.
        assertTrue(frame("01 03").startsWith("BE 01 03 FE 07 C6 01 01 17 70"));  // born 1990-01-01, 60 kg
        Store.DeviceDay up = host.api.store.deviceDays.stream().filter(d -> d.day.equals(BEFORE)).findFirst().get();
        assertEquals(user.id, up.people);
        assertEquals(BAND, up.device);
        // The two-days-back day's slots add up to 1000 + 500 + 700 = 2200.
        assertEquals(2200, up.steps);
        // Hour 8 sums slots 96 and 97, 1000 + 500; hour 12 holds slot 144 alone.
        assertEquals(Integer.valueOf(1500), up.hours.get(8));
        assertEquals(Integer.valueOf(700), up.hours.get(12));
    }

    // ----------------------------------------------------------------

    @Test
    public void deviceHistoryShowsDaysMonthsAndYearsOfTheUploads() throws Exception {
        sync();
        // A record of another band for the same user, a year back, so it never adds to this year's
        // totals.
        Store.DeviceDay old = new Store.DeviceDay();             // a band the user had before
        old.people = host.api.store.deviceDays.get(0).people;
        old.device = old.model = old.serial = "W311N_OLD";
        old.day = TODAY.minusYears(1);
        old.steps = 3000;
        // Inserted first so the store is not ordered by the current band.
        host.api.store.deviceDays.add(0, old);
        host.tap(R.id.iv_sport_hp_history);
        host.tap(R.id.tv_history_devices);
        View day = host.current().findViewById(R.id.history_with_day);
        assertTrue(host.await(() -> day.getVisibility() == View.VISIBLE));
        assertEquals(TODAY.toString(), text(day, R.id.tv_list_swich_time_date));
        assertEquals("1200", text(day, R.id.tv_total_step));
        // Today's record was built with 1.2 km, shown with two decimals.
        assertEquals("1.20", text(day, R.id.tv_total_distance));

        // the calendar marks the days with data; the user picks the earlier one
        day.findViewById(R.id.ll_list_swich_time_date).performClick();
        assertTrue(host.await(() -> shadowOf(host.app).getLatestPopupWindow() != null));
        // Picks the earlier day only when it is in the shown month; otherwise today is tapped
        // again.
        LocalDate pick = BEFORE.getMonth() == TODAY.getMonth() ? BEFORE : TODAY;
        tapDay(popup().findViewById(R.id.calender_view_month_date), pick);
        assertTrue(host.await(() -> text(day, R.id.tv_list_swich_time_date).equals(pick.toString())));
        assertEquals(pick == BEFORE ? "2200" : "1200", text(day, R.id.tv_total_step));

        host.tap(R.id.tv_by_month);
        View month = host.current().findViewById(R.id.history_with_month);
        assertTrue(host.await(() -> month.getVisibility() == View.VISIBLE));
        // Same month gives 1200 + 2200 = 3400; a month change leaves today's 1200 alone.
        assertEquals(BEFORE.getMonth() == TODAY.getMonth() ? "3400" : "1200", text(month, R.id.tv_total_step));
        host.tap(R.id.tv_by_year);
        View year = host.current().findViewById(R.id.history_with_year);
        assertTrue(host.await(() -> year.getVisibility() == View.VISIBLE));
        // The year works the same way, on the year of the two days instead of the month.
        assertEquals(BEFORE.getYear() == TODAY.getYear() ? "3400" : "1200", text(year, R.id.tv_total_step));

        host.tap(R.id.tv_switch);                                        // the other band's year
        // The device popup lists each band with uploads; choosing the old one and confirming
        // reloads the year view.
        Steps.row(popup().findViewById(R.id.lv_devices_list), "W311N_OLD");
        popup().findViewById(R.id._pop_set_args_btn).performClick();
        assertTrue(host.await(() -> "3000".equals(text(year, R.id.tv_total_step))));
        assertEquals("W311N_OLD", shown(R.id.tv_devices_history_name));
    }

    /** Taps the day's cell on the calendar (7 columns from Sunday, 6 rows) once it is drawn. */
    void tapDay(View calendar, LocalDate date) {
        // Gives the calendar a 700×600 size if no layout has run, so cells have a width and height
        // to hit.
        if (calendar.getWidth() == 0) calendar.layout(0, 0, 700, 600);
        // Draws once into a bitmap so the calendar has laid out its days before the touch.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // getValue is Monday=1 .. Sunday=7, so % 7 puts Sunday in column 0; a month starting on
        // Wednesday (3) puts the 10th in cell 9 + 3 = 12.
        int cell = date.getDayOfMonth() - 1 + date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // Cell 12 is column 5, row 1; at 700×600 each cell is 100×100, so the touch lands at x
        // 550, y 150.
        float x = (cell % 7 + 0.5f) * (calendar.getWidth() / 7), y = (cell / 7 + 0.5f) * (calendar.getHeight() / 6);
        // A down then an up at the same point make one tap on that cell.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
    }
}
