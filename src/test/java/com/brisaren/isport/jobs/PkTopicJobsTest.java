/*
 * Covers PK races and topics under Robolectric on a fresh AppHost per test. Users, circles, PKs,
 * topics and dynamics are written straight into the Store through small builders, and the UI is
 * driven with the Steps and host helpers. Checks then cover both screen text and toasts and the
 * Store's entrants, ledger, files, topics, dynamics and messages. Each test ends by stopping the
 * indoor run service and cancelling the watchdog alarm, so a run started by one test does not
 * carry into the next.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.widget.ListView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.WatchDogService;
import com.brisaren.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** PK races and topics. */
@RunWith(RobolectricTestRunner.class)
public class PkTopicJobsTest {

    /**
     * Milliseconds in a day, 86,400,000. As a long, products such as 6 * DAY or daysAgo * DAY are
     * computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Rebuilt in setUp, so each test starts from the Store's seeded state.
     */
    private AppHost host;
    private Store store;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        store = host.api.store;
    }

    /** The run a PK started ends, and the watchdog's alarm with it. */
    @After
    public void stop() {
        // Idling between stopping the run and cancelling the alarm lets the work queued by the
        // stop finish first.
        IndoorRunningService.stopInRunning();
        host.idle();
        WatchDogService.cancelJobAlarmSub();
    }

    private Store.User person(String phone, String name, int score) {
        Store.User u = Steps.account(host, phone);
        // Both name fields get the same value, so any screen showing either one finds it.
        u.username = u.nickName = name;
        // A score of 0 adds no ledger entry. A positive score is booked as one SIGN_IN entry,
        // which the join tests depend on for the member's points.
        if (score > 0) {
            store.addScore(u, "每日签到", score, "SIGN_IN");
        }
        return u;
    }

    /** A PK the master launched in the circle, under way from yesterday for a week. */
    private Store.Pk pk(Store.Circle c, String name, int target, int fee) {
        // The PK is built directly in the Store, bypassing the launch screen.
        Store.Pk p = new Store.Pk();
        // Ids start at 1 and follow the map's size, so they stay unique only while no PK is
        // removed.
        p.id = store.pks.size() + 1;
        p.circleId = c.id;
        p.creator = c.master;
        p.name = name;
        p.content = name + "，冲！";
        p.type = "RUN";
        p.target = target;
        p.fund = 100;
        p.fee = fee;
        // The window runs from one day ago to six days ahead. The ranking test shifts both ends
        // back eight days, to ten and two days ago, so the PK has ended.
        p.start = store.now() - DAY;
        p.end = store.now() + 6 * DAY;
        // Prize split in percent for first, second and third place, summing to 100.
        p.rules.add(50);
        p.rules.add(30);
        p.rules.add(20);
        store.pks.put(p.id, p);
        return p;
    }

    /** Logs in and opens Square, then the entry (ll_circle, ll_topic_of_conversation). */
    private void square(Store.User u, int entry) {
        Steps.toLogin(host);
        Steps.typeLogin(host, u.phone, Steps.PASSWORD);
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        host.current().findViewById(R.id.iv_square).performClick();
        // Waits until the entry view exists on the current screen, because the Square fragment
        // loads after the tab click.
        assertTrue(host.await(() -> host.current().findViewById(entry) != null));
        host.current().findViewById(entry).performClick();
        host.idle();
    }

    /** Square → 圈子 → my circle → its home → the PK banner. */
    private void pkHistory(Store.User u, String circle) {
        square(u, R.id.ll_circle);
        Steps.myCircle(host, circle);
        host.tap(R.id.rl_pk_pic);
        assertTrue(Steps.is(host, "ActivityPkHistory"));
    }

    private boolean toast(String text) {
        // Compares only the latest toast, so an earlier toast with the same text can also match.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean shows(String text) {
        return host.texts().contains(text);
    }

    /**
     * Solid-colour ARGB image encoded as PNG, a lossless format that ignores the quality argument.
     */
    private static byte[] png(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void i1_seeCirclePkAndJoinForItsFee() {
        Store.User a = person("13800000201", "阿强", 0);
        // 30 points cover the 20-point fee, so the join succeeds.
        Store.User b = person("13800000202", "小白", 30);
        Store.Circle c = Steps.circle(store, "周末跑团", a, b);
        Store.Pk p = pk(c, "五公里挑战", 5000, 20);
        pkHistory(b, "周末跑团");
        assertTrue(host.await(() -> shows("五公里挑战") && shows("PK进行中，立即参加") && shows("5.0公里")));
        host.tap(R.id.tv_join_btn);
        assertTrue(Steps.is(host, "ActivityPkDetails"));
        assertTrue(host.await(() -> shows("0人参与") && shows("20积分") && shows("立即参加")));
        host.tap(R.id.tv_right_join);
        Steps.confirm(host);
        assertTrue(host.await(() -> shows("开始PK") && shows("1人参与")));
        assertTrue(p.entrants.containsKey(b.id));
        // The last ledger entry must be the fee, booked as a negative PK entry.
        Store.Score fee = store.ledger.get(store.ledger.size() - 1);
        assertEquals(-20, fee.scoreValue);
        assertEquals("PK", fee.scoreSource);
        assertTrue(Steps.listed(host, R.id.lv_pk_details, "小白") != null);
    }

    @Test
    public void i1_joiningWithTooFewPointsIsRefused() {
        Store.User a = person("13800000201", "阿强", 0);
        // 5 points are below the 20-point fee. The join is refused with no entrant and no PK
        // ledger entry.
        Store.User b = person("13800000202", "小白", 5);
        Store.Circle c = Steps.circle(store, "周末跑团", a, b);
        Store.Pk p = pk(c, "五公里挑战", 5000, 20);
        pkHistory(b, "周末跑团");
        assertTrue(host.await(() -> shows("五公里挑战")));
        host.tap(R.id.tv_join_btn);
        host.tap(R.id.tv_right_join);
        Steps.confirm(host);
        assertTrue(host.await(() -> toast("积分不足，无法加入PK")));
        assertTrue(p.entrants.isEmpty());
        assertFalse(store.ledger.stream().anyMatch(x -> "PK".equals(x.scoreSource)));
        assertTrue(shows("立即参加"));
    }

    /** The master launches a PK from the circle's PK page: cover, distance, dates, fund, fee and the default split. */
    @Test
    public void i2_launchPk() {
        // 200 points are enough to cover the 150-point fund charged below.
        Store.User a = person("13800000201", "阿强", 200);
        Store.Circle c = Steps.circle(store, "周末跑团", a);
        pkHistory(a, "周末跑团");
        host.tap(R.id.iv_history_record);
        assertTrue(Steps.is(host, "ActivityLaunchPK"));
        host.tap(R.id.ll_add_cover);
        // Chooses the album option in the picture-source dialog, so the next result handed to the
        // app is a gallery pick.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_prompt_album).performClick();
        host.idle();
        host.pick(png(500, 250, 0xFF2266AA));
        // the system crop screen answers the 500x250 picture
        Bitmap cover = Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xFF2266AA);
        // The crop result carries the cropped bitmap in the data extra.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("data", cover));
        host.tap(R.id.tv_hide_word);
        // The first submit asks for a permission. Granting it lets the check reach the empty-form
        // toast.
        host.permit(true);
        assertTrue(toast("请填写完整信息"));
        host.type(R.id.et_act_lan_pk_title, "三公里挑战");
        host.type(R.id.et_act_lan_slogan, "周末一起冲");
        for (int row : new int[]{R.id.rl_pk_distance, R.id.rl_pk_start_time, R.id.rl_pk_end_time,
                R.id.rl_Investment_fund, R.id.rl_registration_fee}) {
            host.tap(row);
            // Each row opens a popup. Dismissing it without choosing keeps the values asserted
            // next: 3 km, a 150-point fund and a 5-point fee.
            shadowOf(host.app).getLatestPopupWindow().dismiss();
        }
        assertTrue(shows("3公里") && shows("150积分") && shows("5积分"));
        host.tap(R.id.tv_hide_word);
        assertTrue(host.await(() -> !store.pks.isEmpty()));
        // Two seconds of time are passed after the PK is stored, before the history screen with
        // the new PK is expected.
        host.pass(Duration.ofSeconds(2));
        assertTrue(host.await(() -> Steps.is(host, "ActivityPkHistory") && shows("三公里挑战")));
        Store.Pk p = store.pks.get(1);
        assertEquals(c.id, p.circleId);
        assertEquals(3000, p.target);
        assertEquals(150, p.fund);
        assertEquals(5, p.fee);
        assertEquals("[50, 30, 20]", p.rules.toString());
        // Launching charges the creator the fund, 150 points, as the newest ledger entry.
        assertEquals(-150, store.ledger.get(store.ledger.size() - 1).scoreValue);
        // The PK's image is a /files/ path whose remainder keys the uploaded file in the Store.
        assertTrue(store.files.containsKey(p.image.substring("/files/".length())));
    }

    /** A joined entrant runs the PK indoors; at the target the run screen sends the result on its own. */
    @Test
    public void i3_runPkIndoorsToItsTarget() {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        // A step detector sends one event per step, unlike the counter's running total.
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(stepSensor);
        Store.User a = person("13800000201", "阿强", 0);
        Store.User b = person("13800000202", "小白", 0);
        Store.Circle c = Steps.circle(store, "周末跑团", a, b);
        Store.Pk p = pk(c, "五十米冲刺", 50, 0);
        // The entrant is registered directly, with no fee paid, since the fee is 0.
        Store.Entrant e = new Store.Entrant();
        e.people = b.id;
        e.joined = store.now();
        p.entrants.put(b.id, e);
        pkHistory(b, "周末跑团");
        assertTrue(host.await(() -> shows("PK未开始，查看详情")));
        host.tap(R.id.tv_join_btn);
        assertTrue(host.await(() -> shows("开始PK") && shows("1人参与")));
        host.tap(R.id.tv_right_join);
        Steps.confirm(host);
        assertTrue(Steps.is(host, "ActivityStartRunOptions"));
        host.tap(R.id.iv_blue_quan_1);
        assertTrue(Steps.is(host, "ActivityIndoorRun"));
        host.tap(R.id.iv_indoor_run_start);
        assertTrue(host.await(() -> "RUNNING".equals(e.state)));
        // Passing four seconds lets the run's timer start before any step is sent.
        host.pass(Duration.ofSeconds(4));
        // the steps count from the run's first second
        assertTrue(host.await(() -> ((android.widget.TextView) host.current().findViewById(R.id.tv_timer)).length() > 0));
        // Sixty single-step events are sent. The 50 m target is expected to be reached within
        // them, after which the run screen reports the result.
        for (int i = 0; i < 60; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(stepSensor).setValues(new float[]{1f}).build());
        }
        assertTrue(host.await(() -> "FINISHED".equals(e.state)));
        assertTrue(e.duration > 0);
    }

    /** Once the PK has ended, its page lists the finishers by time and the jackpot is shared out. */
    @Test
    public void i3_endedPkShowsTheRanking() {
        Store.User a = person("13800000201", "阿强", 0);
        Store.User b = person("13800000202", "小白", 0);
        Store.User d = person("13800000203", "大刘", 0);
        Store.Circle c = Steps.circle(store, "周末跑团", a, b, d);
        Store.Pk p = pk(c, "五公里挑战", 5000, 20);
        // Shifting both ends back eight days leaves the PK ended two days ago.
        p.start -= 8 * DAY;
        p.end -= 8 * DAY;
        for (Store.User u : new Store.User[]{b, d}) {
            Store.Entrant e = new Store.Entrant();
            e.people = u.id;
            e.state = "FINISHED";
            // 大刘's 1400 beats 小白's 1500, so 大刘 must head the ranking.
            e.duration = u == b ? 1500 : 1400;
            p.entrants.put(u.id, e);
        }
        pkHistory(b, "周末跑团");
        assertTrue(host.await(() -> Steps.listed(host, R.id.lv_pk_history, "五公里挑战") != null));
        Steps.listed(host, R.id.lv_pk_history, "五公里挑战").performClick();
        host.idle();
        assertTrue(Steps.is(host, "ActivityPkDetails"));
        assertTrue(host.await(() -> Steps.listed(host, R.id.lv_pk_details, "小白") != null && Steps.listed(host, R.id.lv_pk_details, "大刘") != null));
        ListView ranks = host.current().findViewById(R.id.lv_pk_details);
        // The first row after the list's headers is the winner.
        assertTrue(Steps.shows(ranks.getAdapter().getView(ranks.getHeaderViewsCount(), null, ranks), "大刘"));
        // 70 equals 50% of a pool of 100 + 2 × 20, the fund plus both fees.
        assertEquals(70, d.scoreTotal);
    }

    /** Square → 话题: the topics by popularity, then those I created or posted in from the title menu. */
    @Test
    public void j1_browseTopicsByPopularityAndMine() {
        Store.User a = person("13800000201", "阿强", 0);
        Store.User b = person("13800000202", "小白", 0);
        // Topics made 1, 0 and 2 days ago. Two posts link users to topics: 阿强's in 小白's #周末长跑# and
        // 小白's in 阿强's #早起跑#.
        Store.Topic old = topic(a, "#早起跑#", 1);
        topic(b, "#夜跑#", 0);
        Store.Topic joined = topic(b, "#周末长跑#", 2);
        store.addDynamic(b, 0, old.id, "五点半出发", null, null);
        store.addDynamic(a, 0, joined.id, "我也来", null, null);
        square(a, R.id.ll_topic_of_conversation);
        assertTrue(Steps.is(host, "ActivityTopicsPage"));
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, "#早起跑#") != null));
        assertTrue(Steps.listed(host, R.id.topic_ListView, "#夜跑#") != null);
        host.tap(R.id.iv_history_record);
        // The third menu item filters to my topics. For 阿强 that keeps #早起跑# and #周末长跑# and drops
        // #夜跑#, which he neither created nor posted in.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text_3).performClick();
        host.idle();
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, "#夜跑#") == null));
        assertTrue(Steps.listed(host, R.id.topic_ListView, "#早起跑#") != null);
        assertTrue(Steps.listed(host, R.id.topic_ListView, "#周末长跑#") != null);  // posted in, not created
    }

    /** Square → 话题 → 创建: a topic with a cover from the gallery, cropped. */
    @Test
    public void j2_createTopicWithCover() throws Exception {
        Store.User a = person("13800000201", "阿强", 0);
        square(a, R.id.ll_topic_of_conversation);
        host.tap(R.id.tv_create_new_topic);
        assertTrue(Steps.is(host, "ActivityCreateNewTopic"));
        host.type(R.id.et_act_create_topic_title, "早起跑");
        host.type(R.id.et_act_create_topic_content, "每天六点前出发");
        host.tap(R.id.tv_hide_word);
        // Submitting without a picture is refused with this toast.
        assertTrue(toast("请添加图片"));
        host.tap(R.id.rl_crn_topic_nopic);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_prompt_album).performClick();
        host.idle();
        byte[] cover = png(250, 250, 0xFF33AA66);
        host.pick(cover);
        // the system crop screen writes the square picture where it was asked to
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"))) {
            out.write(cover);
        }
        host.answer(Activity.RESULT_OK, new Intent());
        host.tap(R.id.tv_hide_word);
        assertTrue(host.await(() -> Steps.is(host, "ActivityTopicsPage") && !store.topics.isEmpty()));
        // Only one topic exists at this point, so the first value is the new one.
        Store.Topic t = store.topics.values().iterator().next();
        assertEquals(a.id, t.creator);
        assertEquals("每天六点前出发", t.content);
        assertTrue(store.files.containsKey(t.image.substring("/files/".length())));
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, t.name) != null));
    }

    /** A topic from the list shows its posts; another user takes part with text and two pictures. */
    @Test
    public void j4_takePartInATopicWithTextAndPictures() throws Exception {
        // Two pictures are saved to the gallery before the app lists pictures. The picker is then
        // expected to show three cells, and cells 1 and 2 are clicked.
        com.brisaren.isport.Gallery.save(png(64, 48, 0xFFCC3333));
        com.brisaren.isport.Gallery.save(png(64, 48, 0xFF3333CC));
        Store.User a = person("13800000201", "阿强", 0);
        Store.User b = person("13800000202", "小白", 0);
        Store.Topic t = topic(a, "#早起跑#", 1);
        store.addDynamic(a, 0, t.id, "五点半出发", null, null);
        square(b, R.id.ll_topic_of_conversation);
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, "#早起跑#") != null));
        Steps.listed(host, R.id.topic_ListView, "#早起跑#").performClick();
        host.idle();
        assertTrue(Steps.is(host, "ActivityTopicDetails"));
        assertTrue(host.await(() -> Steps.listed(host, R.id.lv_topic_details, "五点半出发") != null));
        // The delete icon is hidden from someone who is not the topic's creator.
        assertFalse(host.current().findViewById(R.id.iv_top_deatils_delete).isShown());

        host.tap(R.id.tv_topic_of_participation);
        assertTrue(Steps.is(host, "ActivityTopicParticipation"));
        host.tap(R.id.tv_hide_word);
        // An empty post is refused before any picture is chosen.
        assertTrue(toast("内容不能为空"));
        host.type(R.id.edTopic, "我也六点跑");
        tapLastCell(R.id.dragGridView);
        assertTrue(Steps.is(host, "SelectPictureActivity"));
        // The picture screen asks for a permission first. The list is only awaited after allow
        // grants it.
        allow();
        android.widget.AbsListView pictures = host.current().findViewById(R.id.gv_select_picture);
        assertTrue(host.await(() -> pictures.getCount() == 3));
        for (int i = 1; i <= 2; i++) {
            pictures.performItemClick(pictures.getAdapter().getView(i, null, pictures), i, 0);
        }
        // The first submit returns from the picture screen to the post screen. The second submit
        // publishes the post.
        host.tap(R.id.tv_hide_word);
        assertTrue(Steps.is(host, "ActivityTopicParticipation"));
        host.tap(R.id.tv_hide_word);
        assertTrue(host.await(() -> Steps.is(host, "ActivityTopicDetails") && Steps.listed(host, R.id.lv_topic_details, "我也六点跑") != null));
        Store.Dynamic d = store.dynamics.get(2);
        assertEquals(t.id, d.topicId);
        assertEquals(b.id, d.owner);
        assertEquals(2, d.images.size());
        // The creator gets a TOPIC message about the new post.
        assertEquals("TOPIC", store.messages.get(0).type);
        assertEquals(a.id, store.messages.get(0).to);
    }

    @Test
    public void j3_creatorDeletesOwnTopic() {
        Store.User a = person("13800000201", "阿强", 0);
        Store.Topic t = topic(a, "#早起跑#", 1);
        store.addDynamic(a, 0, t.id, "五点半出发", null, null);
        square(a, R.id.ll_topic_of_conversation);
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, "#早起跑#") != null));
        Steps.listed(host, R.id.topic_ListView, "#早起跑#").performClick();
        host.idle();
        assertTrue(host.await(() -> Steps.listed(host, R.id.lv_topic_details, "五点半出发") != null));
        host.tap(R.id.iv_top_deatils_delete);
        assertTrue(host.await(() -> Steps.is(host, "ActivityTopicsPage")));
        // Deleting the topic also removes its only dynamic.
        assertTrue(store.topics.isEmpty() && store.dynamics.isEmpty());
        assertTrue(host.await(() -> Steps.listed(host, R.id.topic_ListView, "#早起跑#") == null));
    }

    /** Taps the last cell of the picture grid (the add cell). */
    private void tapLastCell(int id) {
        android.support.v7.widget.RecyclerView grid = host.current().findViewById(id);
        // Uses the last laid-out child, which is the add cell only while the grid's cells all fit
        // on screen.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        host.idle();
    }

    /** The user allows what the permission dialog asks. */
    private void allow() {
        Activity a = host.current();
        // Reads the request the current activity made most recently, then grants exactly those
        // permissions.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(host.app).grantPermissions(r.requestedPermissions);
        // A zero-filled int array means PERMISSION_GRANTED for every permission, since that
        // constant is 0.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        host.idle();
    }

    /** A topic its creator made days ago. */
    private Store.Topic topic(Store.User by, String name, int daysAgo) {
        Store.Topic t = new Store.Topic();
        // Ids count from 100 by map size, so they stay unique only while no topic is removed.
        t.id = 100 + store.topics.size();
        t.creator = by.id;
        t.name = name;
        t.content = name + "的话题";
        // Points at a /files/gen path without storing a file there.
        t.image = "/files/gen/t" + t.id + ".png";
        // Making the creation time earlier by whole days lets tests control the topics' age order.
        t.created = store.now() - daysAgo * DAY;
        store.topics.put(t.id, t);
        return t;
    }
}
