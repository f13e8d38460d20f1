/*
 * Drives the app's social screens end to end under Robolectric, checking both what the screens
 * show and what lands in the store behind the app's API. The store is read from the AppHost that
 * each test builds afresh. Each test seeds other users, dynamics, circles or collections straight
 * into the store, logs in (or enters as a visitor) through Steps, then taps through the screens.
 * Taps are followed by host.await polls on a screen, a list row, a toast or a store field. The
 * private helpers at the end find rows by their shown text and tap them the way a user would.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.Gallery;
import com.brisaren.isport.R;
import com.brisaren.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;

/** Dynamics and following; columns, articles and offline events, with other users' doings in the store. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Phone numbers of the three accounts the tests create; which one logs in decides whose view
     * the screens show.
     */
    private static final String A = "13800000061", B = "13800000062", C = "13800000063";
    private AppHost host;
    private Store store;

    /**
     * Builds a new AppHost before each test and keeps its store, so the seeding and the assertions
     * in a test both work on that host's data.
     */
    @Before
    public void start() throws Exception {
        host = new AppHost();
        store = host.api.store;
    }

    // ----------------------------------------------------------------

    @Test
    public void k1PublishesPersonalDynamicWithPictures() throws Exception {
        // Puts two solid-colour JPEGs in the gallery first, so the picture picker has something to
        // list.
        Gallery.save(jpeg(Color.RED));
        Gallery.save(jpeg(Color.BLUE));
        Store.User a = Steps.login(host, A);
        myHomePage(a);
        tapText("发布动态");
        await("ActivityCreateNewTrends");
        // Tapping publish with no text and no picture must only toast, without leaving the page.
        host.tap(R.id.tv_hide_word);
        assertEquals("内容和图片都没有了，没有什么要发布了。", ShadowToast.getTextOfLatestToast());

        host.type(R.id.ed_new_trends, "晨跑五公里");
        RecyclerView grid = host.current().findViewById(R.id.dragGridView);
        // The grid's last child is the tile that opens the picture picker; the tiles before it are
        // pictures already chosen.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        await("SelectPictureActivity");
        allow();
        AbsListView pictures = host.current().findViewById(R.id.gv_select_picture);
        // Polls until the picker lists three entries, since the gallery loads after the permission
        // is granted.
        assertTrue(host.await(() -> pictures.getCount() == 3));
        // Selects the entries at positions 1 and 2, leaving position 0; the publish then stores
        // exactly two images.
        for (int i = 1; i <= 2; i++) pictures.performItemClick(pictures.getAdapter().getView(i, null, pictures), i, 0);
        // On the picker the same id confirms the selection and returns to the editor; tapped again
        // there, it publishes.
        host.tap(R.id.tv_hide_word);
        await("ActivityCreateNewTrends");
        host.tap(R.id.tv_hide_word);

        await("ActivityPersonalOtherHome");
        // Takes the first dynamic in the store, relying on it being the one just published.
        Store.Dynamic d = store.dynamics.values().iterator().next();
        assertEquals(a.id, d.owner);
        // A personal dynamic carries circle id 0; a circle dynamic carries its circle's id, as the
        // next test checks.
        assertEquals(0, d.circleId);
        assertEquals("晨跑五公里", d.content);
        assertEquals(2, d.images.size());
        assertTrue(host.await(() -> listed(R.id.act_person_xlv, "晨跑五公里")));
    }

    @Test
    public void k1PublishesInACircleOfWhichTheUserIsMember() throws Exception {
        Store.User b = user(B, "Bob"), a = user(A, "Amy");
        Store.Circle c = Steps.circle(store, "周末跑团", b, a);
        login(A);
        square();
        tapText("周末跑团");
        await("ActivityCircleHome");
        // The join button reads 发布动态 only once the circle's membership has loaded, so the test
        // waits for that before tapping.
        assertTrue(host.await(() -> host.text(R.id.tv_application_to_join).equals("发布动态")));   // the membership has come
        host.tap(R.id.tv_application_to_join);
        await("ActivityCreateNewTrends");
        host.type(R.id.ed_new_trends, "本周六八点集合");
        host.tap(R.id.tv_hide_word);

        await("ActivityCircleHome");
        assertTrue(host.await(() -> listed(R.id.lv_circle, "本周六八点集合")));
        Store.Dynamic d = store.dynamics.values().iterator().next();
        assertEquals(c.id, d.circleId);
        assertEquals(a.id, d.owner);
    }

    // ----------------------------------------------------------------

    @Test
    public void k2CommentsRepliesPraisesFollowsReportsAndShowsPictures() throws Exception {
        Store.User b = user(B, "Bob"), c = user(C, "Cat"), a = user(A, "Amy");
        // Bob's dynamic has a picture, which the nine-image grid opens at the end of the test.
        Store.Dynamic d = post(b, "今天配速五分半", true);
        store.addComment(d, c, 0, "厉害");
        login(A);
        square();
        row(R.id.hg_square, "今天配速五分半");
        await("ActivityTopicUserDynamics");
        assertTrue(host.await(() -> listed(R.id.lv_topic_user_dynamices, "厉害")));

        host.tap(R.id.iv_act_send_comment);
        // Sending with an empty box must toast the empty-content message and send nothing.
        assertEquals(host.app.getString(R.string.content_cant_be_empty), ShadowToast.getTextOfLatestToast());
        host.type(R.id.ed_user_dynamices_write, "一起跑");
        host.tap(R.id.iv_act_send_comment);
        assertTrue(host.await(() -> d.comments.size() == 2));
        assertTrue(host.await(() -> listed(R.id.lv_topic_user_dynamices, "一起跑")));
        // Tapping a comment's icon turns the next comment into a reply to that comment's author.
        rowView(R.id.lv_topic_user_dynamices, "厉害").findViewById(R.id.iv_comment_icon).performClick();
        host.type(R.id.ed_user_dynamices_write, "同感");
        host.tap(R.id.iv_act_send_comment);
        assertTrue(host.await(() -> d.comments.size() == 3));
        // Comment 0 is Cat's seeded comment and comment 1 is Amy's plain comment (replyTo 0).
        // Comment 2 is the reply, whose replyTo is Cat's id.
        assertEquals(c.id, d.comments.get(2).replyTo);
        assertEquals(0, d.comments.get(1).replyTo);
        // Expects the owner's unread count at 2 after Amy's two comments on his dynamic.
        assertEquals(2, store.messages.stream().filter(m -> m.to == b.id).findFirst().get().unViewNum);

        host.tap(R.id.iv_praise_icon);
        assertTrue(host.await(() -> d.praises.contains(a.id)));
        // The shown praise count follows the store; a second praise by the same user only toasts,
        // and the count stays 1.
        assertTrue(host.await(() -> "1".equals(host.text(R.id.tv_parise_num))));
        host.tap(R.id.iv_praise_icon);
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());

        host.tap(R.id.iv_dynamics_concern);
        assertTrue(host.await(() -> a.follows.contains(b.id)));

        host.tap(R.id.iv_history_record);
        // For someone else's dynamic, the popup's first entry starts a report; the dialog's first
        // option stores the spam reason under the reporter's id.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text_1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.rl_prompt_one).performClick();
        assertTrue(host.await(() -> host.app.getString(R.string.advertising_spam).equals(d.reports.get(a.id))));

        ViewGroup nine = host.current().findViewById(R.id.gv_circle_dynamic_imgs);
        nine.getChildAt(0).performClick();
        await("ActivityImageShow");
    }

    @Test
    public void k2OwnerDeletesOwnDynamic() throws Exception {
        Store.User a = user(A, "Amy");
        post(a, "旧动态", false);
        login(A);
        myHomePage(a);
        row(R.id.act_person_xlv, "旧动态");
        await("ActivityTopicUserDynamics");
        host.tap(R.id.iv_history_record);
        TextView first = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_text_1);
        // On the owner's own dynamic, the popup's first entry reads 删除, unlike the report entry
        // others see.
        assertEquals(host.app.getString(R.string.delete), first.getText().toString());
        first.performClick();
        // Confirms the delete; the app then returns to the owner's home page, which no longer
        // lists it.
        dialog(DialogInterface.BUTTON_POSITIVE);
        await("ActivityPersonalOtherHome");
        assertTrue(store.dynamics.isEmpty());
        assertTrue(host.await(() -> !listed(R.id.act_person_xlv, "旧动态")));
    }

    @Test
    public void k2CommentOnADynamicDeletedMeanwhileShowsTheServersReason() throws Exception {
        Store.User b = user(B, "Bob");
        user(A, "Amy");
        Store.Dynamic d = post(b, "马上删", false);
        login(A);
        square();
        row(R.id.hg_square, "马上删");
        await("ActivityTopicUserDynamics");
        // Locks the store, as collectedBy does, so the removal doesn't interleave with other code
        // that locks the store while the page is open.
        synchronized (store) {
            store.dynamics.remove(d.id); // Bob deletes it from his phone
        }
        host.type(R.id.ed_user_dynamices_write, "还在吗");
        host.tap(R.id.iv_act_send_comment);
        // The comment request fails against the removed dynamic, and the page shows the server's
        // message as a toast instead of adding the comment.
        assertTrue(host.await(() -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(d.comments.isEmpty());
    }

    // ----------------------------------------------------------------

    @Test
    public void k4UnfollowingFromADynamicDropsTheOwnersDynamicsFromTheFeed() throws Exception {
        Store.User b = user(B, "Zoe"), c = user(C, "Bob"), a = user(A, "Amy");
        Collections.addAll(a.follows, b.id, c.id);
        post(b, "Zoe的动态", false);
        post(c, "Bob的动态", false);
        login(A);
        mineRow("我的关注");
        await("ActivityMyConcernHome");
        row(R.id.lv_my_menber_list, "Zoe的动态");
        await("ActivityTopicUserDynamics");
        host.tap(R.id.iv_dynamics_concern);
        // the page shows the owner unfollowed once the server has answered
        assertTrue(host.await(() -> shows(R.id.iv_dynamics_concern, R.drawable.icon_user_dynamics_concern)));
        assertFalse(a.follows.contains(b.id));
        host.tap(R.id.iv_back);
        await("ActivityMyConcernHome");
        // the feed comes again without Zoe's
        assertTrue(host.await(() -> !listed(R.id.lv_my_menber_list, "Zoe的动态")
                && listed(R.id.lv_my_menber_list, "Bob的动态")));
    }

    @Test
    public void k4ShowsFeedOfFollowedPeopleAndTheirAlphabeticalList() throws Exception {
        Store.User b = user(B, "Zoe"), c = user(C, "Bob"), d = user("13800000064", "Dan"), a = user(A, "Amy");
        Collections.addAll(a.follows, b.id, c.id);
        post(b, "Zoe的动态", false);
        post(c, "Bob的动态", false);
        post(d, "Dan的动态", false);
        login(A);
        mineRow("我的关注");
        await("ActivityMyConcernHome");
        assertTrue(host.await(() -> listed(R.id.lv_my_menber_list, "Zoe的动态")));
        // Bob's dynamic, posted after Zoe's, must be listed above it.
        assertTrue(position(R.id.lv_my_menber_list, "Bob的动态") < position(R.id.lv_my_menber_list, "Zoe的动态"));
        // Dan isn't followed, so his dynamic must stay out of the feed even though it exists.
        assertFalse(listed(R.id.lv_my_menber_list, "Dan的动态"));

        host.tap(R.id.iv_history_record);
        await("ActivityListMembersConcern");
        assertTrue(host.await(() -> listed(R.id.country_lvcountry, "Zoe")));
        // The member list sorts by nickname, so Bob precedes Zoe; the unfollowed Dan is absent.
        assertTrue(position(R.id.country_lvcountry, "Bob") < position(R.id.country_lvcountry, "Zoe"));
        assertFalse(listed(R.id.country_lvcountry, "Dan"));
    }

    @Test
    public void k3ShowsAnotherUsersHomePageAndUnfollows() throws Exception {
        Store.User b = user(B, "Zoe"), a = user(A, "Amy");
        b.city = "杭州";
        b.honorImages.add("/files/gen/medal-3k.png");
        a.follows.add(b.id);
        post(b, "Zoe的动态", false);
        login(A);
        mineRow("我的关注");
        await("ActivityMyConcernHome");
        host.tap(R.id.iv_history_record);
        await("ActivityListMembersConcern");
        row(R.id.country_lvcountry, "Zoe");

        await("ActivityPersonalOtherHome");
        assertTrue(host.await(() -> listed(R.id.act_person_xlv, "Zoe的动态")));
        // The home page shows the city, the ID (100000 plus the user's id, as in Steps.mineTab)
        // and an unfollow button, because Amy follows Zoe.
        assertTrue(host.texts().containsAll(Arrays.asList("杭州", "ID:" + (100000 + b.id), "取消关注")));
        // The medal-more control shows because Zoe has an honour image.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.iv_homepace_medal_more).getVisibility());
        tapText("取消关注");
        assertTrue(host.await(() -> !a.follows.contains(b.id)));
        assertTrue(host.await(() -> "+关注".equals(host.text(R.id.tv_aty_dynamic_word))));
        // Goes back to the member list, which must reload without Zoe.
        host.current().onBackPressed();
        await("ActivityListMembersConcern");
        assertTrue(host.await(() -> !listed(R.id.country_lvcountry, "Zoe")));
    }

    // ----------------------------------------------------------------

    @Test
    public void m1m2ReadsColumnArticleCollectsCommentsAndShares() throws Exception {
        Store.User a = user(A, "Amy");
        login(A);
        square();
        host.tap(R.id.ll_square_icon_column);
        await("ActivitySpecialColumn");
        assertTrue(host.await(() -> listed(R.id.lv_special_column, "运动营养")));
        row(R.id.lv_special_column, "跑步训练营");
        await("ActivityColumnDetails");
        assertTrue(host.await(() -> listed(R.id.lv_colum, "心率区间怎么用")));
        // 跑前吃什么 belongs to the 运动营养 column, as the visitor test finds, so the 跑步训练营 column must
        // not list it.
        assertFalse(listed(R.id.lv_colum, "跑前吃什么"));
        row(R.id.lv_colum, "新手跑步的五个误区");
        await("ActivityArticlePage");

        host.tap(R.id.iv_history_record);
        // On the article page iv_history_record toggles collecting; one tap leaves exactly one
        // collected article.
        assertTrue(host.await(() -> collectedBy(a) == 1));
        host.tap(R.id.iv_art_send_message);
        assertEquals(host.app.getString(R.string.content_cant_be_empty), ShadowToast.getTextOfLatestToast());
        host.type(R.id.ed_article_write, "受益匪浅");
        host.tap(R.id.iv_art_send_message);
        assertTrue(host.await(() -> host.app.getString(R.string.comments_success).equals(ShadowToast.getTextOfLatestToast())));
        // Captures the score before sharing, because the check is the +5 that a WeChat share adds.
        int before = a.scoreTotal;
        host.tap(R.id.iv_share);
        host.tap(R.id.iv_wechat);
        assertTrue(host.await(() -> a.scoreTotal == before + 5));
        host.tap(R.id.iv_back);
        await("ActivityColumnDetails");
    }

    @Test
    public void m2ListsMyCollectionAndDropsWhatIsUncollected() throws Exception {
        Store.User a = user(A, "Amy");
        synchronized (store) {
            // Seeds Amy's collection with two article ids in this insertion order; the screen
            // lists 新手跑步的五个误区 above 跑前吃什么.
            store.collections.put(a.id, new LinkedHashSet<>(Arrays.asList(3, 1)));
        }
        login(A);
        mineRow("我的收藏");
        await("ActivityMyCollection");
        assertTrue(host.await(() -> listed(R.id.lv_my_collection, "跑前吃什么")));
        assertTrue(position(R.id.lv_my_collection, "新手跑步的五个误区") < position(R.id.lv_my_collection, "跑前吃什么"));
        row(R.id.lv_my_collection, "新手跑步的五个误区");
        await("ActivityArticlePage");
        host.tap(R.id.iv_history_record);
        // the page shows it uncollected once the server has answered
        assertTrue(host.await(() -> shows(R.id.iv_history_record, R.drawable.icon_collect_not_choose)));
        // After uncollecting one of the two, one collected article remains.
        assertEquals(1, collectedBy(a));
        host.tap(R.id.iv_back);
        await("ActivityMyCollection");
        assertTrue(host.await(() -> !listed(R.id.lv_my_collection, "新手跑步的五个误区")
                && listed(R.id.lv_my_collection, "跑前吃什么")));
    }

    @Test
    public void visitorIsRefusedCollectingCommentingAndSignUp() throws Exception {
        // Enters as a visitor from the login screen, so no account exists.
        Steps.toLogin(host);
        host.tap(R.id.iv_visitor);
        await("MainActivity");
        square();
        host.tap(R.id.ll_square_icon_column);
        await("ActivitySpecialColumn");
        row(R.id.lv_special_column, "运动营养");
        await("ActivityColumnDetails");
        row(R.id.lv_colum, "跑前吃什么");
        await("ActivityArticlePage");
        host.tap(R.id.iv_history_record);
        assertEquals(host.app.getString(R.string.vistor_cant_collect_art), ShadowToast.getTextOfLatestToast());
        host.type(R.id.ed_article_write, "好文");
        host.tap(R.id.iv_art_send_message);
        assertEquals(host.app.getString(R.string.vistor_cant_comment_art), ShadowToast.getTextOfLatestToast());
        // Both refusals are checked in the store too: neither a collection nor an article comment
        // was stored.
        assertTrue(store.collections.isEmpty() && store.articleComments.isEmpty());
        // Three backs go from the article back through the column details and the column list to
        // MainActivity.
        for (int i = 0; i < 3; i++) host.tap(R.id.iv_back);
        await("MainActivity");
        host.tap(R.id.ll_evaluating);
        await("ActivityList");
        row(R.id.lv_hardware_evaluation, "城市夜跑节");
        await("ActivityEventDetails");
        // A free event shows 免费; a visitor's action button reads 去登录 and leads to the login
        // screen.
        assertEquals("免费", host.text(R.id.tv_money_pay));
        assertEquals("去登录", host.text(R.id.tv_aty_event_details));
        host.tap(R.id.tv_aty_event_details);
        await("ActivityLogin");
    }

    // ----------------------------------------------------------------

    @Test
    public void m3SignsUpForAnEventCancelsAndShares() throws Exception {
        Store.User a = user(A, "Amy");
        login(A);
        square();
        host.tap(R.id.ll_evaluating);
        await("ActivityList");
        row(R.id.lv_hardware_evaluation, "周末亲子健步走");
        await("ActivityEventDetails");
        assertEquals("30元", host.text(R.id.tv_money_pay));
        assertTrue(host.current().findViewById(R.id.tv_aty_event_details).isShown());
        host.tap(R.id.tv_aty_event_details);
        await("AtivityRegistrationInfo");
        host.type(R.id.et_user_info_name, "王小明");
        host.type(R.id.ed_user_id, "11010519491231002");
        host.type(R.id.ed_user_phone, "13900000001");
        host.type(R.id.et_wechat_no, "wxm");
        host.type(R.id.ed_more_exceed_people, "1");
        host.tap(R.id.tv_info_submit);
        // A 17-character ID number is refused; the 18-character one ending in X passes the ID
        // check.
        assertEquals("身份证有误", ShadowToast.getTextOfLatestToast());
        host.type(R.id.ed_user_id, "11010519491231002X");
        host.tap(R.id.tv_info_submit);
        // With valid fields, the form still refuses to submit until the disclaimer is agreed.
        assertEquals("请您同意并阅读免责声明", ShadowToast.getTextOfLatestToast());
        host.tap(R.id.tv_disclaimer);
        await("AtivityUserAgreement");
        assertEquals("免责声明", host.text(R.id.tv_titile_name));
        host.tap(R.id.iv_back);
        await("AtivityRegistrationInfo");
        host.tap(R.id.iv_agree);
        host.tap(R.id.tv_info_submit);
        // Sign-ups are kept per event key, then per user id, holding the submitted form fields
        // such as realName.
        assertTrue(host.await(() -> store.eventJoins.containsKey(2) && store.eventJoins.get(2).containsKey(a.id)));
        assertEquals("王小明", store.eventJoins.get(2).get(a.id).get("realName").getAsString());
        host.tap(R.id.iv_back);

        await("ActivityEventDetails");
        // The details button follows the sign-up state: 取消报名 while signed up, 去报名 after
        // cancelling, which also removes the store entry.
        assertTrue(host.await(() -> "取消报名".equals(host.text(R.id.tv_aty_event_details))));
        host.tap(R.id.tv_aty_event_details);
        assertTrue(host.await(() -> "去报名".equals(host.text(R.id.tv_aty_event_details))));
        assertFalse(store.eventJoins.get(2).containsKey(a.id));

        int before = a.scoreTotal;
        // On the event page iv_history_record opens sharing; sharing to friends adds 5 to the
        // score, as on articles.
        host.tap(R.id.iv_history_record);
        host.tap(R.id.iv_friend);
        assertTrue(host.await(() -> a.scoreTotal == before + 5));
    }

    // ---- steps and the other users' doings ----

    private Store.User user(String phone, String nickName) {
        // Creates the account with the shared test password, then sets its nickname directly on
        // the stored user object.
        Store.User u = Steps.account(host, phone);
        u.nickName = nickName;
        return u;
    }

    /**
     * Logs in to an account made earlier by user(), unlike Steps.login, which creates one.
     */
    private void login(String phone) {
        Steps.toLogin(host);
        Steps.typeLogin(host, phone, Steps.PASSWORD);
        await("MainActivity");
    }

    /** A dynamic the user posted earlier (with a picture when asked). */
    private Store.Dynamic post(Store.User u, String text, boolean picture) {
        // Stores the picture in the store as Base64 and attaches its returned path; without a
        // picture the image list is null.
        String image = picture ? store.saveImage("png", Base64.getEncoder().encodeToString(jpeg(Color.GREEN))) : null;
        return store.addDynamic(u, 0, 0, text, null, image == null ? null : Collections.singletonList(image));
    }

    /** A circle the master made, which the members joined. */
    private int collectedBy(Store.User u) {
        // Returns how many articles the user has collected, 0 when there is no entry; it reads
        // under the store's lock, as the removal test does.
        synchronized (store) {
            return store.collections.getOrDefault(u.id, Collections.emptySet()).size();
        }
    }

    /**
     * Waits for rl_stick_send to appear, as a sign that the home page has finished building.
     */
    private void myHomePage(Store.User u) {
        Steps.mineTab(host, u);
        host.tap(R.id.ll_my_home_page);
        await("ActivityPersonalOtherHome");
        assertTrue(host.await(() -> host.current().findViewById(R.id.rl_stick_send) != null));
    }

    /**
     * The square is ready once its evaluating entry exists.
     */
    private void square() {
        host.tap(R.id.iv_square);
        assertTrue(host.await(() -> host.current().findViewById(R.id.ll_evaluating) != null));
    }

    /**
     * Opens the Mine tab and taps the row with that name, waiting for the row to appear.
     */
    private void mineRow(String name) {
        host.tap(R.id.iv_mine);
        row(R.id.lv_mine, name);
    }

    /** true when the image of the current screen shows the drawable. */
    private boolean shows(int image, int drawable) {
        // Compares the resource id the shown drawable was built from, which Robolectric's drawable
        // shadow records.
        ImageView v = host.current().findViewById(image);
        return shadowOf(v.getDrawable()).getCreatedFromResId() == drawable;
    }

    private void await(String activity) {
        // On failure the message names the current activity and the latest toast, which usually
        // tells why the screen didn't change.
        assertTrue("not at " + activity + " but " + host.current() + " " + ShadowToast.getTextOfLatestToast(), host.await(() -> Steps.is(host, activity)));
    }

    /** The user allows what the permission dialog asks. */
    private void allow() {
        // Grants what the activity last asked for and delivers the result itself: the array's
        // zeros equal PERMISSION_GRANTED. The idle then lets the activity act on it.
        Activity a = host.current();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(host.app).grantPermissions(r.requestedPermissions);
        int[] granted = new int[r.requestedPermissions.length];
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
        host.idle();
    }

    private void dialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        host.idle();
    }

    /** The position of the row of the list (on screen or scrolled off) that shows the text, or -1. */
    private int position(int list, String text) {
        // Builds every row through the adapter, so rows scrolled off screen count too; a missing
        // list yields -1.
        AbsListView lv = host.current().findViewById(list);
        for (int i = 0; lv != null && i < lv.getCount(); i++) if (Steps.shows(lv.getAdapter().getView(i, null, lv), text)) return i;
        return -1;
    }

    private boolean listed(int list, String text) {
        return position(list, text) >= 0;
    }

    /** The row of the list that shows the text, once it does. */
    private View rowView(int list, String text) {
        // Fails with the text if no row shows it in time; the view returned is a fresh one from
        // the adapter, not the one on screen.
        assertTrue("no row " + text, host.await(() -> listed(list, text)));
        AbsListView lv = host.current().findViewById(list);
        return lv.getAdapter().getView(position(list, text), null, lv);
    }

    /** Taps the row of the list that shows the text. */
    private void row(int list, String text) {
        // Rows whose adapter wires its own click listener are clicked directly; other rows go
        // through the list's item click with the same position.
        View v = rowView(list, text);
        AbsListView lv = host.current().findViewById(list);
        int i = position(list, text);
        if (v.hasOnClickListeners()) v.performClick();
        else lv.performItemClick(v, i, lv.getItemIdAtPosition(i));
        host.idle();
    }

    /** Taps what shows the text on screen: the nearest view around it that takes taps. */
    private void tapText(String text) {
        // Waits until the text shows anywhere on screen, then searches from the window's root
        // view.
        assertTrue("no " + text, host.await(() -> host.texts().contains(text)));
        tapText(host.current().getWindow().getDecorView(), text);
        host.idle();
    }

    private static boolean tapText(View v, String text) {
        // Searches depth first with children before the view itself; the first shown TextView
        // reading the text exactly wins.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        if (!(v instanceof TextView) || !v.isShown() || !text.equals(((TextView) v).getText().toString())) return false;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v.performClick();
    }

    private static byte[] jpeg(int color) {
        // A 64×48 bitmap in one colour, compressed as JPEG at quality 90, makes a small valid
        // picture for the gallery and the store.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
