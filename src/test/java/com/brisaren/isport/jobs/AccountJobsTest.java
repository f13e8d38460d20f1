/*
 * Drives the app's account screens inside a Robolectric-hosted process against the in-test server
 * store, and checks toasts, the activity on top and the store's user records. Each test makes a
 * fresh AppHost, then taps and types into whatever activity is current. The jobs come first: first
 * run, login, visitor browsing, registering, password reset, the main tabs, changing the password
 * and logging out. Then come the form checks and server error paths those jobs rest on. Checks the
 * app makes before any request are read from the toasts at once, while results that depend on a
 * server reply are waited for with host.await.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.Md5;
import com.brisaren.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start and the account jobs, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The number most tests create with Steps.account, or expect the server not to know; it has
     * eleven digits, while a ten-digit number gets phone_no_error from the login form.
     */
    private static final String PHONE = "13800000001";
    /**
     * Made anew for each test; HostApp ends the app's process through AppHost.end after every
     * test, so no screen or login state carries over.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    /**
     * The activity on top, as the host tracks it; re-read after every step because taps change it.
     */
    private Activity a() {
        return host.current();
    }

    /**
     * ShadowToast.showedToast looks through every toast shown in the test, not just the latest, so
     * a toast still counts after later ones have appeared.
     */
    private boolean toast(String text) {
        return ShadowToast.showedToast(text);
    }

    /**
     * Resolves the string resource through the app, so the check follows the app's own text for
     * that id.
     */
    private boolean toast(int id) {
        return toast(host.app.getString(id));
    }

    /**
     * Waits until Steps.is reports the named activity, for moves that only happen after a server
     * reply or a timer.
     */
    private boolean at(String activity) {
        return host.await(() -> Steps.is(host, activity));
    }

    /** The welcome screen gets the promoted event from the server, counts down from 3 and routes on. */
    private void welcome() {
        // "3S" appears once the countdown starts. The skip link must be visible by then.
        assertTrue(host.await(() -> "3S".equals(host.text(R.id.tv_welcome_second))));
        assertEquals(View.VISIBLE, a().findViewById(R.id.ll_welcome_skip).getVisibility());
        // Four seconds is one more than the countdown, so by the time this returns the welcome
        // screen has routed on; each caller checks where it went.
        host.pass(Duration.ofSeconds(4));
    }

    /** The tab MainActivity shows: the one fragment not hidden. */
    private String tab() {
        // MainActivity keeps all its tab fragments added and hides the others, so the first one
        // not hidden is the tab on screen; this returns null if every fragment is hidden.
        for (Fragment f : ((FragmentActivity) a()).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getClass().getSimpleName();
            }
        }
        return null;
    }

    // ---- the jobs ----

    @Test
    public void a1_firstRunShowsGuideThenWelcomeThenLogin_laterRunSkipsGuide() {
        // On the first launch the guide comes up. Its enter button stays invisible until the pager
        // reaches index 2, the third page, and only becomes visible there.
        Activity guide = host.launch();
        View in = guide.findViewById(R.id.btn_in);
        assertEquals(View.INVISIBLE, in.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, in.getVisibility());
        in.performClick();
        assertTrue(at("ActivityWelcome"));
        welcome();
        assertTrue(Steps.is(host, "ActivityLogin"));

        // The second launch of the same process skips the guide and opens on the welcome screen,
        // which then routes to login because nobody has logged in yet.
        assertEquals("ActivityWelcome", host.launch().getClass().getSimpleName());
        welcome();
        assertTrue(Steps.is(host, "ActivityLogin"));
    }

    @Test
    public void a2_loginWithPhoneAndPassword_wrongPasswordShowsServersMessage() {
        // The account is put straight into the store with Steps.PASSWORD. The wrong password is
        // refused by the server, so its message arrives only after the reply and has to be
        // awaited.
        Store.User u = Steps.account(host, PHONE);
        Steps.toLogin(host);
        Steps.typeLogin(host, PHONE, "abc999");
        assertTrue(host.await(() -> toast("密码错误")));
        assertTrue(Steps.is(host, "ActivityLogin"));

        Steps.typeLogin(host, PHONE, Steps.PASSWORD);
        assertTrue(at("MainActivity"));
        // BaseApp.userId holds the logged-in user's id as a string, and it must match the store's
        // id.
        assertEquals(String.valueOf(u.id), BaseApp.userId);
        // the login is kept: the next start goes from the welcome screen to MainActivity
        host.launch();
        welcome();
        assertTrue(at("MainActivity"));
    }

    @Test
    public void a3_visitorBrowses_screensThatNeedAnAccountSaySo() {
        Steps.toLogin(host);
        // The visitor entry goes to MainActivity without an account. Every refusal below is a
        // toast read at once, with no wait.
        host.tap(R.id.iv_visitor);
        assertTrue(at("MainActivity"));
        host.tap(R.id.iv_btn_run_plan);
        assertTrue(toast("请先登录"));
        host.tap(R.id.iv_mine);
        host.tap(R.id.ll_my_medal);
        assertTrue(toast(R.string.vistor_cant_show_medal));
        // Steps.row clicks the row carrying that text in the Mine list.
        Steps.row(a().findViewById(R.id.lv_mine), "积分记录");
        assertTrue(toast(R.string.vistor_cant_show_integral));
        // Visitor taps never reach the points ledger, so the store's ledger stays empty.
        assertTrue(host.api.store.ledger.isEmpty());
        host.tap(R.id.tv_login_btn);
        assertTrue(at("ActivityLogin"));
    }

    @Test
    public void a4_registerWithSmsCode_thenFirstProfile_thenMainLoggedIn() {
        // A number the store does not know, so registering creates it.
        String phone = "13900000002";
        Steps.toLogin(host);
        host.tap(R.id.tv_login_go_register);
        host.type(R.id.et_register_phone_no, phone);
        host.tap(R.id.iv_getverification_code);
        // The code exists only once the server has stored it, so the test waits for that before
        // reading it back.
        assertTrue(host.await(() -> host.api.lastCode(phone) != null));
        host.type(R.id.et_register_password, "run2024");
        // Dropping the first character makes the code certainly wrong. code_error is read without
        // waiting.
        host.type(R.id.et_register_verification_code, host.api.lastCode(phone).substring(1));
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.code_error));

        host.type(R.id.et_register_verification_code, host.api.lastCode(phone));
        host.tap(R.id.iv_register_button);
        // A successful registration leads to the first-profile screen. Submitting with no user
        // name is refused there.
        assertTrue(at("ActivityPersonInfoSet"));
        host.tap(R.id.tv_people_submit);
        assertTrue(toast("用户名不能为空"));
        host.type(R.id.et_userName, "晨跑者");
        host.tap(R.id.tv_female);
        // After the date field opens the picker, updateDate sets it. DatePicker counts months from
        // zero, so 4 is May, and the store keeps it as "-05-".
        host.tap(R.id.tv_date);
        ((DatePicker) a().findViewById(R.id.dp_person_info)).updateDate(1995, 4, 20);
        host.tap(R.id.tv_Done);
        host.tap(R.id.tv_people_submit);
        assertTrue(at("MainActivity"));
        Store.User u = host.api.store.userByPhone(phone);
        // The store keeps the MD5 of the password's UTF-8 bytes, as Md5.getVal_UTF8 computes it,
        // never the typed text.
        assertEquals(Md5.getVal_UTF8("run2024"), u.password);
        assertEquals("晨跑者", u.nickName);
        assertEquals("Female", u.gender);
        assertEquals("1995-05-20", u.brithday);
        assertEquals(String.valueOf(u.id), BaseApp.userId);
    }

    @Test
    public void a5_resetForgottenPasswordWithSmsCode_thenLogInWithTheNewOne() {
        Steps.account(host, PHONE);
        Steps.toLogin(host);
        host.tap(R.id.tv_login_forget_password);
        host.type(R.id.et_modify_phone_no, PHONE);
        host.tap(R.id.iv_psd_getverification_code);
        assertTrue(host.await(() -> host.api.lastCode(PHONE) != null));
        host.type(R.id.et_modify_verification_code, host.api.lastCode(PHONE));
        host.type(R.id.et_modify_password, "new456");
        // The confirmation differs from the new password by one character, so the mismatch toast
        // comes before anything is sent.
        host.type(R.id.et_confirm_password, "new457");
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.two_passwords_do_not_match));
        host.type(R.id.et_confirm_password, "new456");
        host.tap(R.id.iv_register_button);
        // The success toast follows the server's reply, and the app then returns to login, where
        // the new password must work.
        assertTrue(host.await(() -> toast("密码找回成功!")));
        assertTrue(at("ActivityLogin"));

        Steps.typeLogin(host, PHONE, "new456");
        assertTrue(at("MainActivity"));
    }

    @Test
    public void b1_enteringMainLoadsUserInfoAndDailySignIn_tabsShow() {
        Store.User u = Steps.account(host, PHONE);
        // The nickname is set only in the store, so seeing it on the Mine tab proves the app
        // loaded user info from the server.
        u.nickName = "阿健";
        Steps.toLogin(host);
        Steps.typeLogin(host, PHONE, Steps.PASSWORD);
        assertTrue(at("MainActivity"));
        assertEquals("FragmentSportHomePage", tab());
        // Entering MainActivity signs in for the day, which raises the store's scoreTotal to 5;
        // the Mine tab must then show that same 5 as available points.
        assertTrue(host.await(() -> u.scoreTotal == 5));
        host.tap(R.id.iv_square);
        assertEquals("FragmentSquare", tab());
        host.tap(R.id.iv_mine);
        assertEquals("FragmentMine", tab());
        assertTrue(host.await(() -> host.texts().contains("可用积分:5") && host.texts().contains("阿健")));
        host.tap(R.id.iv_homepage);
        assertEquals("FragmentSportHomePage", tab());
    }

    @Test
    public void q6_changePassword_wrongOldPasswordShowsServersMessage() {
        // Steps.login leaves this account logged in and returns its store record, whose password
        // field is checked after the change.
        Store.User u = Steps.login(host, PHONE);
        // Steps.mine opens the "设置" (settings) row of the Mine tab.
        Steps.mine(host, "设置");
        host.tap(R.id.rl_modify_psw);
        host.type(R.id.et_old_psw, "abc999");
        host.type(R.id.et_new_psw, "fresh789");
        host.type(R.id.et_confirm_psw, "fresh789");
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(host.await(() -> toast("原密码错误")));
        host.type(R.id.et_old_psw, Steps.PASSWORD);
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(host.await(() -> toast("修改密码成功")));
        // After success the store's hash matches the new password, and the app goes back to the
        // settings screen.
        assertEquals(Md5.getVal_UTF8("fresh789"), u.password);
        assertTrue(at("ActivitySetUp"));
    }

    @Test
    public void q7_logOutBackToLogin() {
        Steps.login(host, PHONE);
        Steps.mine(host, "设置");
        host.tap(R.id.rl_log_off);
        // Logging out asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(at("ActivityLogin"));
        // After logout BaseApp.userId reads "1", not the old user's id.
        assertEquals("1", BaseApp.userId);
        // a second back press on the login screen leaves the app: the settings under it end too
        Activity settings = host.activities.stream().map(c -> c.get())
                .filter(s -> s.getClass().getSimpleName().equals("ActivitySetUp")).findFirst().get();
        // The settings screen is still alive under login before the back presses.
        assertFalse(settings.isFinishing());
        // Back is sent to whichever activity is current each time, straight through onKeyDown.
        for (int i = 0; i < 2; i++) {
            a().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(settings.isFinishing());
        // the next start asks for a login again
        host.launch();
        welcome();
        // The saved login is gone, so the welcome screen now routes to login.
        assertTrue(Steps.is(host, "ActivityLogin"));
    }

    // ---- the rules, branches and error paths the jobs rest on ----

    @Test
    public void welcomePosterOpensTheEvent_backGoesOnToLogin() {
        // Going to login first gets past the first-run guide, so the next launch opens on the
        // welcome screen.
        Steps.toLogin(host);
        host.launch();
        assertTrue(host.await(() -> "3S".equals(host.text(R.id.tv_welcome_second))));
        // Tapping the poster during the countdown opens the event; going back from it continues to
        // login rather than to the welcome screen.
        host.tap(R.id.iv_welcome_logo);
        assertTrue(at("ActivityEventDetails"));
        host.tap(R.id.iv_back);
        assertTrue(at("ActivityLogin"));
    }

    @Test
    public void loginFormChecksPhoneAndPasswordBeforeAsking_unknownPhoneShowsServersMessage() {
        Steps.toLogin(host);
        // The login form checks in this order: empty fields, phone length (ten digits), a password
        // that is too short, and a password without digits. Each is a toast with no request. Only
        // the valid form reaches the server, which does not know the number.
        Steps.typeLogin(host, "", Steps.PASSWORD);
        assertTrue(toast("手机号码，密码不能为空"));
        Steps.typeLogin(host, "1380000000", Steps.PASSWORD);
        assertTrue(toast(R.string.phone_no_error));
        Steps.typeLogin(host, PHONE, "ab1");
        assertTrue(toast(R.string.password_error));
        Steps.typeLogin(host, PHONE, "abcdefg");
        assertTrue(toast(R.string.password_write_error));
        Steps.typeLogin(host, PHONE, Steps.PASSWORD);
        assertTrue(host.await(() -> toast("该手机号未注册")));
        assertTrue(Steps.is(host, "ActivityLogin"));
    }

    @Test
    public void registerFormChecks_noCodeForAWrongPhone() {
        Steps.toLogin(host);
        host.tap(R.id.tv_login_go_register);
        // A ten-digit number starting with 2 is refused before any code is asked for.
        host.type(R.id.et_register_phone_no, "2380000000");
        host.tap(R.id.iv_getverification_code);
        assertTrue(toast("手机号码输入有误,请重新输入!"));
        // With only a code and no password, the empty-field check comes first.
        host.type(R.id.et_register_verification_code, "1234");
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.phone_no_code_or_password_no_null));
        host.type(R.id.et_register_password, "run2024");
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.phone_no_error));
        host.type(R.id.et_register_phone_no, PHONE);
        // Twenty-two characters is too long and gives the same password_error as a password that
        // is too short.
        host.type(R.id.et_register_password, "run20242024run20242024");
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.password_error));
        host.type(R.id.et_register_password, "running");
        host.tap(R.id.iv_register_button);
        assertTrue(toast(R.string.password_write_error));
        assertTrue(Steps.is(host, "ActivityRegister"));
        // None of the refused attempts reached the server: no code and no user exist for the
        // number.
        assertNull(host.api.lastCode(PHONE));
        assertNull(host.api.store.userByPhone(PHONE));
    }

    @Test
    public void registerCodeCountsDown_aFailedRegisterStopsTheCountdown() {
        Steps.toLogin(host);
        host.tap(R.id.tv_login_go_register);
        host.type(R.id.et_register_phone_no, PHONE);
        host.tap(R.id.iv_getverification_code);
        assertTrue(host.await(() -> toast("验证码已经发送到您手机,请查收")));
        // "8\dS" matches 80 to 89 seconds left, which shows the countdown has started; the code
        // button is disabled while it runs.
        assertTrue(host.await(() -> host.text(R.id.tv_getverification_code).matches("8\\dS")));
        assertFalse(a().findViewById(R.id.iv_getverification_code).isEnabled());
        host.type(R.id.et_register_password, "run2024");
        // Picks a code sure to differ from the one sent: "2222" if the sent code is "1111", else
        // "1111".
        host.type(R.id.et_register_verification_code, host.api.lastCode(PHONE).equals("1111") ? "2222" : "1111");
        host.tap(R.id.iv_register_button);
        assertTrue(host.await(() -> toast("验证码不正确")));
        // The server's refusal stops the countdown. The label returns to its idle text and the
        // button is enabled again.
        assertTrue(host.await(() -> host.text(R.id.tv_getverification_code).equals("验证码")));
        assertTrue(a().findViewById(R.id.iv_getverification_code).isEnabled());
        assertNull(host.api.store.userByPhone(PHONE));
    }

    @Test
    public void forgetCodeForAnUnknownPhoneShowsServersMessage_andStopsTheCountdown() {
        Steps.toLogin(host);
        host.tap(R.id.tv_login_forget_password);
        host.type(R.id.et_modify_phone_no, PHONE);
        host.tap(R.id.iv_psd_getverification_code);
        // No account was made for this number, so asking for a reset code gets the server's
        // message, and the countdown resets as in the register case.
        assertTrue(host.await(() -> toast("该手机号未注册")));
        assertTrue(host.await(() -> host.text(R.id.tv_psd_getverification_code).equals("验证码")));
        assertTrue(a().findViewById(R.id.iv_psd_getverification_code).isEnabled());
    }

    @Test
    public void modifyPasswordFormChecks_nothingIsSent() {
        Store.User u = Steps.login(host, PHONE);
        Steps.mine(host, "设置");
        host.tap(R.id.rl_modify_psw);
        host.type(R.id.et_old_psw, Steps.PASSWORD);
        // Checks come one at a time: a space, then a mismatch, then letters only, then length (six
        // to twenty). Each toast is read at once.
        host.type(R.id.et_new_psw, "fresh 789");
        host.type(R.id.et_confirm_psw, "fresh 789");
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(toast("输入框内容不能包含空格"));
        host.type(R.id.et_new_psw, "fresh789");
        host.type(R.id.et_confirm_psw, "fresh780");
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(toast("新密码两次密码不一样,请重新输入"));
        host.type(R.id.et_new_psw, "freshrun");
        host.type(R.id.et_confirm_psw, "freshrun");
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(toast("密码必须包含字母和数字组合"));
        host.type(R.id.et_new_psw, "fr3");
        host.type(R.id.et_confirm_psw, "fr3");
        host.tap(R.id.iv_modify_psd_button);
        assertTrue(toast("您输入的密码长度大于20字节或小于6字节"));
        // Half a second gives any request that slipped out time to reach the store, so an
        // unchanged hash shows nothing was sent.
        host.pass(Duration.ofMillis(500));
        assertEquals(Md5.getVal_UTF8(Steps.PASSWORD), u.password);
    }

    @Test
    public void visitorSettingsHaveNoPasswordRow_andTheLogoutRowOpensLogin() {
        Steps.toLogin(host);
        host.tap(R.id.iv_visitor);
        assertTrue(at("MainActivity"));
        Steps.mine(host, "设置");
        // A visitor's settings hide the change-password row and label the logout row as a way to
        // log in.
        assertEquals(View.GONE, a().findViewById(R.id.rl_modify_psw).getVisibility());
        assertEquals("去登录", host.text(R.id.tv_exit_login));
        host.tap(R.id.rl_log_off);
        assertTrue(at("ActivityLogin"));
    }
}
