/*
 * Drives the circle screens against the in-test server store: browsing, searching, joining,
 * creating, the circle home, its notice and management, join requests, and rankings. Each test
 * seeds the store directly with accounts, circles, posts, runs and band days, then logs in through
 * the screens. Each checks both the texts on screen and the circle fields in the store: members,
 * pending, notice, name, mobile, logo and dissolved. Unlike AccountJobsTest, toast here compares
 * only the latest toast.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Circles: browse, search, join, create, the circle home, notice, management, join requests, rankings. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    private AppHost host;
    /**
     * The host's server store, kept for seeding and for checking circles.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        store = host.api.store;
    }

    /** An account as registering leaves it, with its name. */
    private Store.User person(String phone, String name) {
        // Sets both username and nickName, so screens reading either one show the name.
        Store.User u = Steps.account(host, phone);
        u.username = u.nickName = name;
        return u;
    }

    /** Logs in (the account exists) and opens Square → 圈子. */
    private void circles(Store.User u) {
        // Logs in, opens the Square tab, and waits for its circle entry before tapping it. It then
        // waits until the list page shows a text that appears once the list is loaded.
        Steps.toLogin(host);
        Steps.typeLogin(host, u.phone, Steps.PASSWORD);
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        host.tap(R.id.iv_square);
        assertTrue(host.await(() -> host.current().findViewById(R.id.ll_circle) != null));
        host.tap(R.id.ll_circle);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleListPage") && shows("城市跑团")));
    }

    private View row(int list, String text) {
        // Waits for a row carrying the text in the given list and returns it; the failure message
        // names the missing text.
        assertTrue("no row " + text, host.await(() -> Steps.listed(host, list, text) != null));
        return Steps.listed(host, list, text);
    }

    /**
     * Only the latest toast counts, so an earlier toast with the same text cannot satisfy a later
     * check.
     */
    private boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean shows(String text) {
        return host.texts().contains(text);
    }

    /** Opens the circle home from the list page: from my circles (asking for its result), else from the list. */
    private void home(String name, boolean mine) {
        // A member opens the circle from the "my circles" strip through Steps.myCircle. Anyone
        // else has it found in the list page's rows and clicked, and the test then waits for the
        // home with its notice header.
        if (mine) {
            Steps.myCircle(host, name);
            return;
        }
        ListView list = host.current().findViewById(R.id.lv_circle_page);
        assertTrue(host.await(() -> Steps.find(list, name) >= 0));
        Steps.row(list, name);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleHome") && shows("圈子公告")));
    }

    @Test
    public void h1_browseSearchJoinAndSeeMyCircles() {
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        // The first user owns both circles, and the second is a member only of the night one, so
        // the weekend one can be joined from the list.
        Store.Circle weekend = Steps.circle(store, "周末跑团", a);
        Steps.circle(store, "夜跑团", a, b);
        circles(b);
        assertTrue(host.await(() -> Steps.shows(host.current().findViewById(R.id.ll_mine_circle_container), "夜跑团")));

        // The add button on a list row only files a request, which leaves it pending in the store.
        row(R.id.lv_circle_page, "周末跑团").findViewById(R.id.iv_add_circle).performClick();
        assertTrue(host.await(() -> toast("您已申请成功，等待圈主审核。")));
        assertEquals(1, weekend.pending.size());

        // An empty search is refused at once. An unknown word gets "no result" after the reply. A
        // partial name opens a result page with the matching circle only.
        host.tap(R.id.iv_icon_search1);
        assertTrue(toast("请输入内容"));
        host.type(R.id.et_search_content, "马拉松");
        host.tap(R.id.iv_icon_search1);
        assertTrue(host.await(() -> toast("没有搜索到结果")));
        host.type(R.id.et_search_content, "周末");
        host.tap(R.id.iv_icon_search1);
        assertTrue(host.await(() -> Steps.is(host, "ActivitySearchCircleResult")));
        assertTrue(host.await(() -> shows("周末跑团")) && !shows("夜跑团"));
        host.current().onBackPressed();
        host.idle();

        host.tap(R.id.ll_mine_circle);
        assertTrue(host.await(() -> Steps.is(host, "ActivityMineCircleList")));
        // The night circle must be listed under my circles.
        row(R.id.lv_circle_list, "夜跑团");
    }

    @Test
    public void h2_createCircleWithSquareLogo() throws Exception {
        Store.User a = person("13800000101", "阿强");
        circles(a);
        host.tap(R.id.iv_icon_create);
        assertTrue(Steps.is(host, "ActivityCreateCircle"));
        host.tap(R.id.tv_application_creation);
        host.tap(R.id.iv_found_camera);
        // The camera icon opens a dialog whose album option leads to picking a picture.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_prompt_album).performClick();
        host.idle();
        // A 400x300 picture is picked, so it is not square and has to be cropped.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        host.pick(png.toByteArray());
        // the system crop screen answers the square 250x250 picture
        host.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 250, 250, true)));
        host.type(R.id.et_create_name, "晨跑小队");
        host.type(R.id.et_create_word, "早起跑五公里");
        // A ten-digit contact number is refused before creating.
        host.type(R.id.et_phone, "1391234567");
        host.tap(R.id.tv_hide_word);
        assertTrue(toast("您输入的号码有误,请重新输入"));
        host.type(R.id.et_phone, "13912345678");
        host.tap(R.id.tv_hide_word);
        host.permit(true);
        assertTrue(host.await(() -> Steps.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "圈子创建成功")));

        Store.Circle c = store.circles.get(3);
        assertEquals("晨跑小队", c.name);
        assertEquals(a.id, c.master);
        assertTrue(c.members.containsKey(a.id));
        // The logo is "/files/" followed by the key of the uploaded file in the store.
        assertTrue(store.files.containsKey(c.logo.substring("/files/".length())));
        // After three seconds the app has left the success dialog for the list page, which shows
        // the new circle in the "my circles" strip.
        host.pass(Duration.ofSeconds(3));
        assertTrue(Steps.is(host, "ActivityCircleListPage"));
        assertTrue(Steps.shows(host.current().findViewById(R.id.ll_mine_circle_container), "晨跑小队"));
    }

    @Test
    public void h3_circleHomeShowsInfoAndDynamicsAndTakesAJoinRequest() {
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        Store.Circle c = Steps.circle(store, "周末跑团", a);
        c.notice = "周六七点集合";
        store.addDynamic(a, c.id, 0, "今天跑了十公里", null, null);
        circles(b);
        home("周末跑团", false);
        // The test waits for the home's list to reach two entries, which include the seeded post.
        assertTrue(host.await(() -> ((ListView) host.current().findViewById(R.id.lv_circle)).getCount() == 2));
        row(R.id.lv_circle, "今天跑了十公里");
        // The home shows the circle id, its notice, the empty PK state and the join button.
        assertTrue(shows("ID " + c.id) && shows("周六七点集合") && shows("暂无PK") && shows("申请加入"));

        // A non-member can read the notice as a toast, but rankings and details are refused.
        host.tap(R.id.rl_notice);
        assertTrue(toast("公告：周六七点集合"));
        host.tap(R.id.iv_ranking_list_pic);
        assertTrue(toast("未加入圈子，不能查看排行"));
        host.tap(R.id.iv_circle_details);
        assertTrue(toast("未加入圈子，不能查看详情"));

        host.tap(R.id.tv_application_to_join);
        assertTrue(host.await(() -> toast("申请已提交，等待审核")));
        assertTrue(c.pending.contains(b.id));
        // A second request is refused by the server, and the pending list still holds one entry.
        host.tap(R.id.tv_application_to_join);
        assertTrue(host.await(() -> toast("您已申请过，请等待圈主审核")));
        assertEquals(1, c.pending.size());
    }

    @Test
    public void h4_ownerEditsTheNotice() {
        Store.User a = person("13800000101", "阿强");
        Store.Circle c = Steps.circle(store, "周末跑团", a);
        circles(a);
        home("周末跑团", true);
        host.tap(R.id.rl_notice);
        assertTrue(Steps.is(host, "ActivityCircleNotice"));
        // Clearing and saving stores no notice at all, so the field is null.
        host.tap(R.id.tv_act_notice_clear);
        host.tap(R.id.tv_hide_word);
        assertNull(c.notice);
        // a character typed into a full notice is cut off again; the cursor stays where it was typed
        EditText notice = host.current().findViewById(R.id.et_act_notice_content);
        // Sixty characters fill the notice. Inserting at 30 makes 61, so the text must come back
        // to the same 60 with the cursor still at 30.
        String full = "0123456789".repeat(6);
        notice.setText(full);
        notice.setSelection(30);
        notice.getText().insert(30, "x");
        assertEquals(full + " 30", notice.getText() + " " + notice.getSelectionStart());
        host.type(R.id.et_act_notice_content, "周六早上七点滨海公园集合");
        host.tap(R.id.tv_hide_word);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleHome")));
        assertEquals("周六早上七点滨海公园集合", c.notice);
        assertTrue(shows("周六早上七点滨海公园集合"));
    }

    @Test
    public void h5_ownerManagesMembersEditsAndDissolves() {
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        Store.User d = person("13800000103", "大刘");
        Store.Circle c = Steps.circle(store, "周末跑团", a, b, d);
        circles(a);
        home("周末跑团", true);
        host.tap(R.id.iv_circle_details);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleManagement") && shows("圈子成员(3)")));
        // The owner's own member row has no delete button.
        assertEquals(View.GONE, row(R.id.lv_circle_members, "阿强").findViewById(R.id.iv_delete).getVisibility());
        row(R.id.lv_circle_members, "大刘").findViewById(R.id.iv_delete).performClick();
        Steps.confirm(host);
        assertTrue(host.await(() -> shows("圈子成员(2)")));
        assertFalse(c.members.containsKey(d.id));

        host.type(R.id.et_circle_manage_name, "周日跑团");
        // "139" is refused as a contact number before saving.
        host.type(R.id.et_circle_manage_mobile, "139");
        host.tap(R.id.tv_hide_word);
        assertTrue(toast("您输入的号码有误,请重新输入"));
        host.type(R.id.et_circle_manage_mobile, "13912345678");
        host.tap(R.id.tv_hide_word);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleHome") && shows("周日跑团")));
        assertEquals("周日跑团", c.name);
        assertEquals("13912345678", c.mobile);

        host.tap(R.id.iv_circle_details);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleManagement")));
        // For the owner, the exit button dissolves the circle. The "my circles" strip then hides,
        // and the list no longer shows the circle.
        host.tap(R.id.tv_circle_manage_exit);
        Steps.confirm(host);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleListPage")));
        assertTrue(c.dissolved);
        assertFalse(((View) host.current().findViewById(R.id.ll_mine_circle)).isShown());
        assertNull(Steps.listed(host, R.id.lv_circle_page, "周末跑团"));
    }

    @Test
    public void h5_memberLeaves() {
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        Store.Circle c = Steps.circle(store, "周末跑团", a, b);
        circles(b);
        home("周末跑团", true);
        host.tap(R.id.iv_circle_details);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleManagement") && shows("圈子成员(2)")));
        // A plain member sees the exit button but no save button.
        assertTrue(shows("退出圈子") && !shows("保存"));
        assertEquals(View.GONE, row(R.id.lv_circle_members, "阿强").findViewById(R.id.iv_delete).getVisibility());
        host.tap(R.id.tv_circle_manage_exit);
        Steps.confirm(host);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleListPage")));
        assertFalse(c.members.containsKey(b.id));
        assertFalse(((View) host.current().findViewById(R.id.ll_mine_circle)).isShown());
    }

    @Test
    public void h6_ownerApprovesAJoinRequestFromTheMessageCentre() {
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        Store.Circle c = Steps.circle(store, "周末跑团", a);
        circles(b);
        row(R.id.lv_circle_page, "周末跑团").findViewById(R.id.iv_add_circle).performClick();
        assertTrue(host.await(() -> c.pending.contains(b.id)));
        Store.User d = person("13800000103", "小红");
        // A second applicant is added straight into the store, so approving one request must leave
        // the other pending.
        c.pending.add(d.id);
        host.current().onBackPressed();
        host.idle();
        // The applicant logs out so the owner can log in and see the request.
        Steps.logout(host);

        Steps.typeLogin(host, a.phone, Steps.PASSWORD);
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        host.tap(R.id.iv_square);
        // This button in the Square tab opens the message list.
        host.tap(R.id.iv_history_record);
        assertTrue(host.await(() -> Steps.is(host, "ActivityMessageList") && shows("小白申请加入圈子")));
        Steps.row(host.current().findViewById(R.id.lv_message_list), "小白申请加入圈子");
        assertTrue(host.await(() -> Steps.is(host, "ActivityAuditManagement") && shows("小白") && shows("小红")));
        // every applicant's row has an avatar
        for (String name : new String[]{"小白", "小红"})
            assertNotNull(((ImageView) row(R.id.lv_message_list, name).findViewById(R.id.ri_message)).getDrawable());
        View applicant = row(R.id.lv_message_list, "小白");
        applicant.findViewById(R.id.rl_pass_container).performClick();
        assertTrue(host.await(() -> applicant.findViewById(R.id.tv_already_pass).getVisibility() == View.VISIBLE));
        assertTrue(c.members.containsKey(b.id));
        // Approval moves the applicant into members and leaves only the second one pending.
        assertEquals(List.of(d.id), c.pending);
    }

    @Test
    public void h7_rankingsFromUploadsAndLikingAMember() {
        // A fixed Wednesday at noon makes the day, week and month ranges of the rankings
        // predictable.
        LocalDate wednesday = LocalDate.of(2027, 9, 15);
        store.clock = Clock.fixed(wednesday.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        Store.User a = person("13800000101", "阿强");
        Store.User b = person("13800000102", "小白");
        Steps.circle(store, "周末跑团", a, b);
        // The runs are the second user's run today, the owner's run two days back and another
        // thirteen days back, and the owner's heart-rate training today.
        run(b, wednesday, 8000, 0, "FREE_RUN");
        run(a, wednesday.minusDays(2), 12000, 0, "FREE_RUN");
        run(a, wednesday.minusDays(13), 5000, 0, "FREE_RUN");
        run(a, wednesday, 0, 35, "HEART_RATE");
        // The second user's band steps for today are added to the run: 8000 + 1500 = 9500, which
        // puts that user first in the day's ranking.
        Store.DeviceDay band = new Store.DeviceDay();
        band.people = b.id;
        band.device = "W311N";
        band.day = wednesday;
        band.steps = 1500;
        band.kcal = 60;
        store.deviceDays.add(band);

        circles(b);
        home("周末跑团", true);
        host.tap(R.id.iv_ranking_list_pic);
        assertTrue(host.await(() -> Steps.is(host, "ActivityRankingList") && shows("9500")));
        assertEquals("1", text(R.id.tv_rank_num));
        assertEquals("9500", text(R.id.tv_rank_data));
        // The owner has no steps today, so the owner's row reads 0.
        assertEquals("0", text(row(R.id.lv_rank_step, "阿强"), R.id.tv_rank_data));

        host.tap(R.id.iv_history_record);
        // The second range holds the owner's run from two days back but not the older one, so
        // 12000 leads and the second user drops to rank 2.
        Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text_2).performClick();
        assertTrue(host.await(() -> shows("12000")));
        assertEquals("2", text(R.id.tv_rank_num));
        host.tap(R.id.iv_history_record);
        // The third range takes both of the owner's runs: 12000 + 5000 = 17000.
        Shadows.shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text_3).performClick();
        assertTrue(host.await(() -> shows("17000")));

        row(R.id.lv_rank_step, "阿强").findViewById(R.id.ll_icon_praise_rank).performClick();
        // One like on the owner's row raises its count to 1.
        assertTrue(host.await(() -> "1".equals(text(row(R.id.lv_rank_step, "阿强"), R.id.tv_rankPointNumber))));

        host.tap(R.id.tv_rank_heart_rate_fraction);
        // The heart-rate ranking shows the owner's 35 points of today.
        assertTrue(host.await(() -> shows("35")));
        host.tap(R.id.tv_rank_calorie);
        assertTrue(host.await(() -> shows("380") && shows("680")));  // 阿强's month: two runs, none today
    }

    @Test
    public void visitorMayBrowseButNotCreateOrJoin() {
        // The circle exists, but the visitor gets in through the visitor entry without an account.
        Store.Circle c = Steps.circle(store, "周末跑团", person("13800000101", "阿强"));
        Steps.toLogin(host);
        host.tap(R.id.iv_visitor);
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        host.tap(R.id.iv_square);
        assertTrue(host.await(() -> host.current().findViewById(R.id.ll_circle) != null));
        host.tap(R.id.ll_circle);
        assertTrue(host.await(() -> Steps.is(host, "ActivityCircleListPage") && shows("周末跑团")));
        host.tap(R.id.iv_icon_create);
        assertTrue(toast("游客请先登录再创建圈子"));
        assertTrue(Steps.is(host, "ActivityCircleListPage"));
        row(R.id.lv_circle_page, "周末跑团").findViewById(R.id.iv_add_circle).performClick();
        assertTrue(toast("游客请先登录再加入圈子"));
        // The refused join leaves nothing pending.
        assertTrue(c.pending.isEmpty());
    }

    private void run(Store.User u, LocalDate day, int steps, int heartPoints, String type) {
        Store.Run r = new Store.Run();
        r.runType = type;
        r.steps = steps;
        // Calories are set to four times the steps. Points are a hundred times the heart points,
        // as in ChallengeJobsTest.
        r.kcal = steps * 4;
        r.point = heartPoints * 100;
        r.seconds = 1800;
        // Every run begins at 08:00 of its day in the system zone, the same zone as the store's
        // clock.
        r.begin = day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The run is added with the type "run".
        store.addRun(u, r, "run");
    }

    /** A text of the step ranking's header (the user's own row). */
    private String text(int id) {
        return text(host.current().findViewById(R.id.lv_rank_step), id);
    }

    /**
     * Reads the text of a view inside the given row or list.
     */
    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
