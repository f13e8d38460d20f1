/*
 * Drives the [Mine] tab's assets, withdrawal, profile and settings screens end to end. Each test
 * first calls toMine, directly or through toSettings, to get a fresh host with a logged-in user
 * and a booked reward. It then taps views by id and waits on activity names, toasts, dialogs and
 * texts. Checks land on the screen and on the server's Store user (balance, Alipay binding, image,
 * profile fields, suggestions) or on shared preferences. The helpers build on each other: toMine,
 * then openAssets, then toWithdrawal for money flows, and toMine, then mineRow, then toSettings
 * for the settings screens.
 */
package com.brisaren.isport.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.MineList;
import com.brisaren.isport.cities.WheelView;
import com.brisaren.isport.fragment.FragmentAssetDetailsExpenditure;
import com.brisaren.isport.fragment.FragmentAssetDetailsIncome;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.server.Store;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Assets and withdrawal, profile and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Login number for every test; toWithdrawal reads the SMS code sent to it, and the security
     * screen shows it masked.
     */
    private static final String PHONE = "13800000011";

    /**
     * Assigned only in toMine, so any helper that touches host needs toMine to have run first in
     * the same test.
     */
    private AppHost host;

    /** Logged in, a challenge reward of 50 yuan booked, the [Mine] tab showing. */
    private Store.User toMine() throws Exception {
        // This class has no @Before or @After, so this reset at the start of each test is the only
        // process reset it makes.
        Steps.freshProcess();
        host = new AppHost();
        Store.User u = Steps.login(host, PHONE);
        // This 50 is the balance openAssets and toWithdrawal's defaults expect; tests that book
        // more trades pass their own figure, for example 50 - 20 = 30 in p2AssetDetails.
        host.api.store.addTrade(u, 1, "运动挑战奖励", 50, "已到账");
        Steps.mineTab(host, u);
        return u;
    }

    /**
     * Reads the current texts once, without waiting; callers wrap it in host.await wherever the
     * screen may still be loading.
     */
    private boolean shows(String text) {
        return host.texts().contains(text);
    }

    /**
     * Returns host.await's result, so the caller asserts on it and a toast that never comes fails
     * that assertion.
     */
    private boolean toast(String text) {
        return host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the box that says text (title or message) and presses its button. */
    private void answerBox(String text, int which) {
        // The text doubles as the failure message; a box matches on title or message, and it must
        // still be showing so an earlier, dismissed box is not taken.
        assertTrue(text, host.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (text.equals(shadowOf(d).getTitle()) || text.equals(shadowOf(d).getMessage()));
        }));
        // which is a DialogInterface button constant; idling afterwards lets the screen change
        // that the button starts run before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.idle();
    }

    private void await(String activity) {
        boolean ok = host.await(() -> Steps.is(host, activity));
        // On failure the message holds the current activity, the latest toast and the visible
        // texts, showing where the flow stopped.
        assertTrue(activity + " " + host.current() + " " + ShadowToast.getTextOfLatestToast() + " " + host.texts(), ok);
    }

    private void openAssets(String balance) {
        host.tap(R.id.lLAssets);
        await("ActivityAssets");
        assertTrue(host.await(() -> shows(balance)));
    }

    /** From the assets through the SMS check of the bound mobile to the withdrawal screen. */
    private void toWithdrawal() {
        // Defaults match the single 50 reward that toMine books.
        toWithdrawal("¥50.0", "可提现金额:￥50.00");
    }

    private void toWithdrawal(String balance, String available) {
        openAssets(balance);
        host.tap(R.id.tv_withdrawals);
        await("ActivityAccountSecurityVerification");
        assertTrue(host.await(() -> shows("将发送短信验证码至138****0011")));
        // The order matters: confirming with an empty field gives the empty-code toast before a
        // code is even requested.
        host.tap(R.id.tv_confirm);
        assertTrue(toast("验证码不能为空"));
        host.tap(R.id.tv_get_verification_code);
        assertTrue(toast("获取验证码成功,请留意您的手机信息"));
        String code = host.api.lastCode(PHONE);
        // The wrong code always differs from the real one: a real "1234" gives "4321", any other
        // code gives "1234".
        host.type(R.id.ed_verification_code, code.equals("1234") ? "4321" : "1234");
        host.tap(R.id.tv_confirm);
        assertTrue(toast("验证码错误"));
        host.type(R.id.ed_verification_code, code);
        host.tap(R.id.tv_confirm);
        // Only the correct code leads on to the withdrawal screen.
        await("ActivityReflect");
        assertTrue(host.await(() -> shows(available)));
    }

    @Test
    public void p1MyAssets() throws Exception {
        toMine();
        openAssets("¥50.0");
        host.tap(R.id.tv_cash_declaration);
        await("ActivityCashFlowSpecificationH5");
        assertTrue(shows("现金流量说明"));
    }

    @Test
    public void p2AssetDetails() throws Exception {
        Store.User u = toMine();
        // The binding is set straight on the store's user before the screens load it.
        u.alipay = bound();
        // A pending -20 withdrawal brings the balance to 50 - 20 = 30, and the expenditure tab
        // lists it as -20.0.
        host.api.store.addTrade(u, 2, "提现", -20, "处理中");
        openAssets("¥30.0");
        host.tap(R.id.tv_hide_word);
        await("ActivityAssetDetails");
        assertTrue(host.await(() -> shows("运动挑战奖励") && shows("50.0")));
        record(FragmentAssetDetailsIncome.class);
        await("ActivityIncomeRecordDetails");
        assertTrue(host.await(() -> shows("运动挑战奖励") && shows("已到账") && shows("50.00元")));
        host.current().finish();
        host.tap(R.id.tvExpenditure);
        assertTrue(host.await(() -> shows("-20.0")));
        record(FragmentAssetDetailsExpenditure.class);
        await("ActivityDetailsExpenditureRecords");
        assertTrue(host.await(() -> shows("提现") && shows("处理中") && shows("-20.00元")));
    }

    /** Taps the first record of the list on the page of the given fragment. */
    private void record(Class<?> page) {
        // Only the fragment of the given class is tapped, at list position 1; if none matches,
        // nothing is tapped and the caller's await on the detail screen fails.
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                ((ListView) f.getView().findViewById(R.id.xl_asset_details)).performItemClick(null, 1, 0);
                host.idle();
            }
        }
    }

    private static Store.Alipay bound() {
        Store.Alipay a = new Store.Alipay();
        a.alipayId = "2088102177846881";
        a.nickName = "跑步的小王";
        return a;
    }

    @Test
    public void p3Withdrawal() throws Exception {
        Store.User u = toMine();
        u.alipay = bound();  // bound elsewhere, as the server keeps it
        toWithdrawal();
        // With the default seed the screen shows the bound account's nickname, the 2000 single
        // limit and no fee.
        assertTrue(host.await(() -> shows("跑步的小王") && shows("单笔提现最高2000.00元") && shows("不收取手续费")));
        host.tap(R.id.tv_user_present_agreement);
        await("ActivityUserPresentAgreementH5");
        host.current().finish();
        host.tap(R.id.iv_history_record);
        await("ActivityAmountInputInterfaceHelpH5");
        host.current().finish();
        // 5 is under the 10 minimum and is refused; 20 goes through and the stored balance falls
        // from 50 to 30.
        host.type(R.id.ed_money, "5");
        host.tap(R.id.tv_sub_get_money);
        assertTrue(toast("最低提现金额为10元"));
        host.type(R.id.ed_money, "20");
        host.tap(R.id.tv_sub_get_money);
        answerBox("提现成功", DialogInterface.BUTTON_POSITIVE);
        await("ActivityAssets");
        assertTrue(host.await(() -> shows("¥30.0")));
        assertEquals(30.0, u.balance, 0.001);
    }

    /** A fee of 1 % of the amount: the withdrawal goes through with it. */
    @Test
    public void p3WithdrawalWithARateFee() throws Exception {
        Store.User u = toMine();
        u.alipay = bound();
        // The fee rule is changed before toWithdrawal so the withdrawal screen reads it when it
        // loads; a rate of 1 shows as 1.0%.
        host.api.store.seed.getAsJsonObject("assets").add("serviceFee",
                JsonParser.parseString("{\"feeType\": \"FIX_RATE\", \"rate\": 1, \"amount\": 0}"));
        toWithdrawal();
        assertTrue(host.await(() -> shows("跑步的小王") && shows("收取1.0%的手续费")));
        host.type(R.id.ed_money, "20");
        host.tap(R.id.tv_sub_get_money);
        answerBox("提现成功", DialogInterface.BUTTON_POSITIVE);
        await("ActivityAssets");
        // With the fee rule the stored balance still drops by exactly the 20 entered.
        assertEquals(30.0, u.balance, 0.001);
    }

    @Test
    public void p3AmountChecks() throws Exception {
        Store.User u = toMine();
        u.alipay = bound();
        // 50 + 2450 gives a balance of 2500, above the 2000 single limit, so both amount checks
        // can be reached.
        host.api.store.addTrade(u, 1, "运动挑战奖励", 2450, "已到账");
        toWithdrawal("¥2500.0", "可提现金额:￥2500.00");
        // 2600 is above the balance and 2100 only above the single limit; each message appears
        // while typing, without a submit.
        host.type(R.id.ed_money, "2600");
        assertTrue(shows("输入金额超过资产余额"));
        host.type(R.id.ed_money, "2100");
        assertTrue(shows("单笔提现不能超过2000.00"));
        // Filling in the whole balance gives 2500.00 even though that is above the single limit.
        host.tap(R.id.tv_all_withdrawals);
        assertEquals("2500.00", ((EditText) host.current().findViewById(R.id.ed_money)).getText().toString());
        host.type(R.id.ed_money, "012");
        host.tap(R.id.tv_sub_get_money);
        assertTrue(toast("第一个数字不能为0!"));
        // The tap unchecks the agreement, so a valid 100 is then refused; nothing went through,
        // and the balance stays at 2500.
        host.tap(R.id.iv_check_agreement);
        host.type(R.id.ed_money, "100");
        host.tap(R.id.tv_sub_get_money);
        assertTrue(toast("请先同意iSportPlan用户提现协议"));
        assertEquals(2500, u.balance, 0.001);
    }

    @Test
    public void p3UnbindThenBindingAlipayIsCancelled() throws Exception {
        Store.User u = toMine();
        u.alipay = bound();
        toWithdrawal();
        assertTrue(host.await(() -> shows("跑步的小王")));
        host.tap(R.id.rl_alipay_bound);
        await("ActivityUnbundlingAlipay");
        assertTrue(shows("跑步的小王"));
        host.tap(R.id.tv_unbound_alipay);
        // Confirming the box unbinds on the server, returns to the withdrawal screen and shows the
        // unbound row.
        answerBox("是否解绑支付宝?", DialogInterface.BUTTON_POSITIVE);
        await("ActivityReflect");
        assertNull(u.alipay);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.rl_alipay_no_bound).getVisibility());
        // the Alipay stand-in answers "cancelled by the user": the user is told, nothing is bound
        host.tap(R.id.rl_alipay_no_bound);
        assertTrue(toast("授权失败"));
        assertNull(u.alipay);
        // With no account bound, a valid amount is refused on submit.
        host.type(R.id.ed_money, "20");
        host.tap(R.id.tv_sub_get_money);
        assertTrue(toast("请绑定提现账号"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void q1ChangeAvatar() throws Exception {
        Store.User u = toMine();
        host.tap(R.id.iv_mine_logo);
        await("ActivityPicChooseExcessive");
        host.tap(R.id.tv_pic_choose_album);
        // A cancelled pick leaves the chooser open.
        host.answer(Activity.RESULT_CANCELED, null);  // backed out of the gallery: nothing is sent
        assertTrue(Steps.is(host, "ActivityPicChooseExcessive"));
        host.tap(R.id.tv_pic_choose_album);
        // A 400 × 300 picture, wider than tall, so the stored 250-pixel width shows it was cut and
        // scaled.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        host.pick(png.toByteArray());
        await("MainActivity");
        assertTrue(toast("头像上传成功.."));
        // the square middle of the picture, 250 px a side, is what the server keeps
        try (InputStream in = new URL(host.api.baseUrl() + u.image).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(250, stored.getWidth());
        }
        assertTrue(host.await(() -> shows("ID:100002")));

        // again with the camera: its picture, cut square, is kept at the same size
        String fromGallery = u.image;
        host.tap(R.id.iv_mine_logo);
        await("ActivityPicChooseExcessive");
        host.tap(R.id.tv_pic_choose_camera);
        await("ActivityGetCamera");
        // Camera permission is granted on the camera screen before the picture is taken.
        host.permit(true);
        host.tap(R.id.tv_take_picture);
        await("MainActivity");
        assertTrue(host.await(() -> !fromGallery.equals(u.image)));
        try (InputStream in = new URL(host.api.baseUrl() + u.image).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(250, stored.getWidth());
            assertEquals(250, stored.getHeight());
        }
    }

    /** Opens the picker of a profile field, turns its wheels to the given items and confirms. */
    private void choose(int field, int... items) {
        host.tap(field);
        // The popup is read by position: child 0 holds the confirm button as its child 1, and
        // child 1 holds one WheelView per item, in the order the items are given.
        LinearLayout box = (LinearLayout) shadowOf(host.app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.length; i++) {
            ((WheelView) ((LinearLayout) box.getChildAt(1)).getChildAt(i)).setCurrentItem(items[i]);
        }
        ((LinearLayout) box.getChildAt(0)).getChildAt(1).performClick();
        host.idle();
    }

    @Test
    public void q2EditProfile() throws Exception {
        Store.User u = toMine();
        host.tap(R.id.iv_mine_pen);
        await("ActivityDataModification");
        // A nickname of only a space counts as empty.
        host.type(R.id.et_modification, " ");
        host.tap(R.id.tv_hide_word);
        assertTrue(toast("昵称不能为空"));
        host.type(R.id.et_modification, "小王跑步");
        choose(R.id.tv_modification_gender, 1);
        // Wheel items count from the lowest value, so 180 cm is index 180 - 140 = 40 and 72 kg is
        // index 72 - 35 = 37.
        choose(R.id.tv_modification_height, 180 - 140);
        choose(R.id.tv_modification_weight, 72 - 35);
        // Year index 1995 - 1900 = 95, month index 5 and day index 14 give 1995/06/15.
        choose(R.id.tv_modification_birthday, 1995 - 1900, 5, 14);
        choose(R.id.tv_modification_seat_of, 19, 2);
        assertTrue(shows("女") && shows("180cm") && shows("72kg") && shows("1995/06/15") && shows("广东 深圳"));
        host.tap(R.id.tv_hide_word);
        await("MainActivity");
        assertTrue(toast("修改信息成功"));
        assertTrue(shows("小王跑步"));
        // The chosen gender, index 1, is stored as Female, and the birthday is stored with dashes
        // instead of the slashes shown.
        assertEquals("小王跑步|Female|180|72|1995-06-15|广东 深圳",
                String.join("|", u.nickName, u.gender, u.height, u.weight, u.brithday, u.city));
    }

    /** Taps the row of the [Mine] list that bears the name (the list has a header row first). */
    private void mineRow(String name) {
        ListView list = host.current().findViewById(R.id.lv_mine);
        // Index 0 is skipped as the header row; a missing name fails the test with AssertionError.
        for (int i = 1; i < list.getCount(); i++) {
            if (name.equals(((MineList) list.getItemAtPosition(i)).getMineListName())) {
                list.performItemClick(null, i, 0);
                host.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Store.User toSettings() throws Exception {
        Store.User u = toMine();
        mineRow("设置");
        await("ActivitySetUp");
        return u;
    }

    @Test
    public void q3StepCountingAndWhitelist() throws Exception {
        toSettings();
        host.tap(R.id.rl_set_count_step);
        // The box text depends on the current state; the negative button turns counting off,
        // stopping StepService and writing false.
        answerBox("计步功能目前处于开启状态，请选择开启或关闭。", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.services.containsKey(StepService.class));
        // The default of true means this only passes if false was actually written; the check
        // below uses false for the same reason.
        assertFalse(BaseApp.getSetSp().getBoolean("should_open_count_step", true));
        host.tap(R.id.rl_set_count_step);
        answerBox("计步功能目前处于关闭状态。请选择开启或关闭。", DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.services.containsKey(StepService.class));
        assertTrue(StepService.sSubscription != null && !StepService.sSubscription.isUnsubscribed());
        assertTrue(BaseApp.getSetSp().getBoolean("should_open_count_step", false));
        host.tap(R.id.rl_open_while_page);
        answerBox("为保证后台计步和跑步记录不被系统中断，请在设置中将本应用设为“不优化”电池使用（加入白名单）。",
                DialogInterface.BUTTON_NEGATIVE);
        // Once the shadow reports the app exempt from battery optimization, the same row shows a
        // toast instead of the box.
        shadowOf(host.app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(host.app.getPackageName(), true);
        host.tap(R.id.rl_open_while_page);
        assertTrue(toast("本应用已不受电池优化限制，无需设置。"));
    }

    @Test
    public void q3StepLengthAndWeight() throws Exception {
        toSettings();
        host.tap(R.id.rl_step_setting);
        await("ActivityStepSetting");
        // Default step length 70 and weight 50 are shown before any change.
        assertTrue(shows("70") && shows("50"));
        host.type(R.id.et_step_length, "200");
        host.tap(R.id.tv_hide_word);
        // 200 is outside the allowed 30 to 150, so nothing is saved and the screen stays.
        assertTrue(toast("步长请输入30到150之间的数值"));
        host.type(R.id.et_step_length, "75");
        host.type(R.id.et_step_weight, "68");
        host.tap(R.id.tv_hide_word);
        await("ActivitySetUp");
        assertTrue(toast("保存成功"));
        // The saved values are read back from the preferences file under the name the app uses.
        SharedPreferences steps = host.app.getSharedPreferences("setp_shared_preferences", Context.MODE_PRIVATE);
        assertEquals(75, steps.getInt("step_length_value", 0));
        assertEquals(68, steps.getInt("weight_value", 0));
    }

    @Test
    public void q4Feedback() throws Exception {
        Store.User u = toSettings();
        host.tap(R.id.rl_feedback);
        await("ActivityFeedBack");
        host.tap(R.id.tv_hide_word);
        assertTrue(toast(host.app.getString(R.string.submission_cannot_be_null)));
        // Two spaces pad each end: the counter shows 12, the length of the trimmed text, and the
        // store keeps the trimmed text.
        host.type(R.id.et_feed_back, "  跑步时希望能语音播报心率  ");
        assertTrue(shows("12/200"));
        host.tap(R.id.tv_hide_word);
        await("ActivitySetUp");
        assertTrue(toast(host.app.getString(R.string.alter_success)));
        assertEquals(Arrays.asList("跑步时希望能语音播报心率"), host.api.store.suggestions.get(u.id));
    }

    @Test
    public void q5HelpAndAbout() throws Exception {
        toMine();
        mineRow("常见问题");
        await("ActivityCommonProblem");
        host.tap(R.id.tv_one);
        assertTrue(shows("请确认手环电量充足、手机蓝牙已打开，并让手环靠近手机后重新搜索。"));
        host.current().finish();
        mineRow("设置");
        await("ActivitySetUp");
        host.tap(R.id.rl_version);
        await("ActivityVersionInformation");
        // The expected version is read from the package manager, so the check holds whatever
        // version the build carries.
        assertTrue(shows(host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName));
        host.tap(R.id.rl_user_agreement);
        // The activity name is matched as the app spells it.
        await("AtivityUserAgreement");
        assertTrue(shows("用户协议"));
    }
}
