/*
 * Drives the day sport challenge and the medal and points screens against the in-test server
 * store. Each test first pins the store's clock to a chosen hour of today, so the server's "today"
 * and the time left in it are fixed. phone() makes the host and pins the clock. record() puts
 * finished runs or heart-rate trainings straight into the store. joined() logs in, records the
 * day, marks a belt as bound and enters the challenge dashboard. dialog() waits for the latest
 * alert, compares its message and presses a button. Tests then read the dashboard, participants,
 * history, rules, medals and points.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.device.MyzoneBelt;
import com.brisaren.isport.AppHost;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.UpdateUserInfoObservable;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

/** The day sport challenge and the medals and points. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {
    /**
     * Made in phone(), not before each test, so every test must call phone or joined before
     * touching it.
     */
    private AppHost host;

    @Before
    public void freshProcess() throws Exception {
        Steps.freshProcess();
        UpdateUserInfoObservable.instance = null;   // no screen of a test before listens
    }

    /** A phone whose server day is today at the hour. */
    private void phone(int hour) throws Exception {
        host = new AppHost();
        ZoneId zone = ZoneId.systemDefault();
        // The store's clock stands still at the given hour of today in the system zone; for
        // example phone(21) pins it at 21:00 and phone(10) at 10:00.
        host.api.store.clock = Clock.fixed(LocalDate.now(zone).atTime(hour, 0).atZone(zone).toInstant(), zone);
    }

    /** A finished run or heart-rate training of the user, as the run and heart-rate areas keep them. */
    private void record(Store.User u, String type, int metres, int heartPoints) {
        Store.Run run = new Store.Run();
        run.runType = type;
        run.sportType = "OUTDOOR";
        run.deviceType = "2";
        run.distance = metres;
        // The store keeps a hundred times the heart points; for example 25 points are stored as
        // 2500.
        run.point = heartPoints * 100;
        // 1200 seconds is what the history row shows as "00:20:00".
        run.seconds = 1200;
        run.kcal = 15000;
        // The run is added while holding the store's lock.
        synchronized (host.api.store) {
            host.api.store.addRun(u, run, type);
        }
    }

    /**
     * Waits until the latest alert exists and is showing, compares its message, presses the button
     * and idles so the press takes effect before the caller goes on.
     */
    private void dialog(String message, int button) {
        assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(message, ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                .getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.idle();
    }

    /** With today's heart points and run, joined with a bound belt (as the connection screen leaves it): the dashboard. */
    private Store.User joined(String phone, int heartPoints, int metres) throws Exception {
        // 10:00 leaves most of the day, so no short-day warning comes up, unlike the 21:00 join
        // below.
        phone(10);
        Store.User u = Steps.login(host, phone);
        // A heart-rate training is added only for positive points, but a run is always added, even
        // at zero metres.
        if (heartPoints > 0) record(u, "HEART_RATE", 0, heartPoints);
        record(u, "FREE_RUN", metres, 0);
        // Without these two values, joining first asks for a heart-rate device, as the late-join
        // test shows.
        JkConfiguration.bluetoothDeviceCon = true;
        EquipmentBase.getInstance().deviceAddressName = "MYZONE-1";
        Steps.challengeRow(host);
        Steps.agree(host);
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsChallengeNew")));
        return u;
    }

    // ----------------------------------------------------------------

    @Test
    public void joiningLateWithoutABeltPairsItThenForcesTheJoin() throws Exception {
        // At 21:00 little of the day is left. The belt started here is what the device scan then
        // finds.
        phone(21);
        new MyzoneBelt().start();
        Steps.login(host, "13900000001");
        Steps.challengeRow(host);
        assertTrue(Steps.is(host, "ActivitySportsChallengeGuideH5"));
        Steps.agree(host);
        assertTrue(((TextView) host.current().findViewById(R.id.tv_disclaimer_context)).getText().toString()
                .contains("适合运动。\n运动中"));
        // With no belt bound, the agree step asks to connect one; the positive button leads to the
        // device connection screen.
        dialog("请连接心率设备", DialogInterface.BUTTON_POSITIVE);
        assertTrue(Steps.is(host, "ActivityDeviceConnectionNew"));
        host.permit(true);
        ListView found = host.current().findViewById(R.id.lv_result);
        assertTrue(host.await(() -> found.getCount() > 0));
        Steps.row(found, "MYZONE-1");
        // Picking the scanned belt binds it and returns to the challenge guide, where agreeing
        // goes on.
        assertTrue(host.await(() -> JkConfiguration.bluetoothDeviceCon && Steps.is(host, "ActivitySportsChallengeGuideH5")));
        host.tap(R.id.btn_agree_disclaimer);
        // Joining at 21:00 warns that too little of today is left. The positive button joins
        // anyway, and the dashboard opens on its day count.
        dialog("今天剩余时间不足，建议明天开启挑战", DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsChallengeNew")));
        assertTrue(host.await(() -> host.texts().contains("运动挑战第")));
    }

    // ----------------------------------------------------------------

    @Test
    public void theDashboardCountsTodaysTrainingAndRunChecksInAndShares() throws Exception {
        joined("13900000002", 25, 1200);
        // 25 heart points plus the 1200 m run make 35, over the standard of 30, so the check-in
        // pop-up shows.
        assertTrue(host.await(() -> host.texts().contains("35")));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.pop_sign).getVisibility());   // check-in pop-up
        assertTrue(host.texts().contains("达标点数30"));
        assertTrue(host.await(() -> host.current().findViewById(R.id.rl_history_data_two).getVisibility() == View.VISIBLE));
        assertEquals("00:20:00", ((TextView) host.current().findViewById(R.id.tv_history_data_one_time)).getText().toString());
        host.tap(R.id.iv_sign_sport_cancel);
        assertEquals(View.GONE, host.current().findViewById(R.id.pop_sign).getVisibility());
        // This button opens the share panel. A WeChat share shows the success toast and hides the
        // panel again.
        host.tap(R.id.tv_hide_word);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.view_share).getVisibility());
        host.tap(R.id.iv_wechat);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.view_share).getVisibility());
    }

    @Test
    public void aDayUnderTheStandardShowsNoCheckIn() throws Exception {
        joined("13900000003", 0, 2500);   // 20 points
        assertTrue(host.await(() -> host.texts().contains("20")));
        // 20 points is under the standard of 30, so the check-in pop-up stays hidden.
        assertFalse(host.current().findViewById(R.id.pop_sign).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDayMissedFailsTheChallenge() throws Exception {
        joined("13900000005", 30, 0);
        // Moving the clock two days on leaves a whole day without training.
        host.api.store.clock = Clock.offset(host.api.store.clock, java.time.Duration.ofDays(2));
        // Leaving and re-entering makes the dashboard load again on the new day, which reports the
        // failure and hides the active state.
        host.tap(R.id.iv_back);
        Steps.challengeRow(host);
        Steps.agree(host);
        assertTrue(host.await(() -> Steps.is(host, "ActivitySportsChallengeNew")
                && host.texts().contains("很遗憾，挑战失败。生命不止，运动不息！")));
        assertEquals(View.GONE, host.current().findViewById(R.id.tv_active_state).getVisibility());
    }

    // ----------------------------------------------------------------

    @Test
    public void todaysParticipantsAreListed() throws Exception {
        joined("13900000006", 30, 0);
        host.tap(R.id.rl_participant);
        assertTrue(Steps.is(host, "ActivityListDayParticipants"));
        // Only this user joined today, and nobody has been paid back yet.
        assertTrue(host.await(() -> host.texts().contains("共1人参加")));
        host.tap(R.id.tvActivityListDayParticipantsEnd);
        assertTrue(host.await(() -> host.texts().contains("已有0人获得返现")));
    }

    // ----------------------------------------------------------------

    @Test
    public void historyRecordDetailAndRulesOpen() throws Exception {
        // The history list must fill with the 00:20:00 training. A tapped history entry opens its
        // detail page, and the rules link opens the rules screen.
        joined("13900000007", 25, 1200);
        host.tap(R.id.tv_more);
        assertTrue(Steps.is(host, "ActivityHistoryDaySportMore"));
        assertTrue(host.await(() -> ((ListView) host.current().findViewById(R.id.lv_history_day_sport)).getCount() > 0));
        assertTrue(host.await(() -> host.texts().contains("00:20:00")));
        host.tap(R.id.iv_back);
        assertTrue(host.await(() -> host.current().findViewById(R.id.rl_history_data_one).getVisibility() == View.VISIBLE));
        host.tap(R.id.rl_history_data_one);
        assertTrue(Steps.is(host, "ActivityHistoryDaySportHistoryH5"));
        host.tap(R.id.iv_back);
        host.tap(R.id.tv_activity_rules);
        assertTrue(Steps.is(host, "ActivityChallengeRule"));
    }

    // ---------------------------------------------------------------- O1, O2

    @Test
    public void aFiveKmRunWinsTwoMedalsAndSharingThemEarnsPoints() throws Exception {
        phone(10);
        Store.User u = Steps.login(host, "13900000004");
        // 5200 m passes 5 km, but not 10 km.
        record(u, "FREE_RUN", 5200, 0);
        Steps.mineTab(host, u);
        host.tap(R.id.ll_my_medal);
        assertTrue(Steps.is(host, "ActivityMyMedal"));
        GridView grid = host.current().findViewById(R.id.gv_my_medal);
        // The medal grid holds five medals; index 1 is the 5 km one, which is won, and index 2 the
        // 10 km one, which is not.
        assertTrue(host.await(() -> grid.getCount() == 5));
        // The click passes a fresh item view from the adapter, with the position used for both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        host.idle();
        assertTrue(Steps.is(host, "ActivityGetMedal"));
        assertTrue(host.texts().contains("5公里"));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.tv_get_medal_explain).getVisibility());
        host.tap(R.id.iv_back);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);   // 10 km: not won
        assertEquals(View.INVISIBLE, host.idle().findViewById(R.id.tv_get_medal_explain).getVisibility());
        host.tap(R.id.iv_back);
        host.tap(R.id.iv_history_record);
        host.tap(R.id.iv_wechat);
        // 10 points: 5 for the day's sign-in plus 5 for sharing.
        assertTrue(host.await(() -> u.scoreTotal == 10));   // the day's sign-in and the share
        host.tap(R.id.iv_back);
        Steps.mine(host, "积分记录");
        assertTrue(Steps.is(host, "ActivityIntegral"));
        assertTrue(host.await(() -> host.texts().contains("分享奖励") && host.texts().contains("每日签到")));
        // The points screen lists both gains, and its total is the same 10.
        assertEquals("10", ((TextView) host.current().findViewById(R.id.tv_gain_value)).getText().toString());
    }
}
