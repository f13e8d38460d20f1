/*
 * Drives the app's main tabs under Robolectric through an AppHost whose backend Store the tests
 * seed and inspect. Each test creates accounts and content first, either directly in the Store or
 * through call, which posts HTTP requests to the same API the app uses. It then logs in or enters
 * as a visitor and works the screens by clicks. Because loading is asynchronous, each check of
 * freshly loaded content goes through host.await rather than a single look. The tests assert on
 * view text, dialogs, toasts and the Store's messages and seed.
 */
package com.brisaren.isport.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.fragment.FragmentSquare;
import com.brisaren.server.Store;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/** The main tabs: Home (phone pedometer, band), the Square, QR scan, app update, messages. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

    /**
     * Image JSON object that is spliced unquoted into circle and topic request bodies as
     * imageJson, so it must stay a valid JSON object.
     */
    static final String LOGO = "{\"fileExtension\":\"PNG\",\"fileContent\":"
            + "\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}";

    /** Another user's phone calls the backend stand-in. */
    static String call(AppHost host, String method, String path, String json) throws Exception {
        // The URL is the host API's base URL followed by path, so path must begin with a slash. A
        // body is written only when json is non-null. Reading the input stream completes the
        // request, and HttpURLConnection throws an IOException there for error statuses instead of
        // returning the error body.
        HttpURLConnection c = (HttpURLConnection) new URL(host.api.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** The creator makes a topic, the poster posts into it; the post's dynamic id. */
    static int topicPost(AppHost host, Store.User creator, Store.User poster, String topic, String text) throws Exception {
        // Bodies are built by string concatenation with no escaping, so topic and text must not
        // contain quotes or backslashes. The first request makes creator the topic's initiator and
        // yields topicId. The second posts poster's text with an empty image list into that topic.
        int id = new JSONObject(call(host, "POST", "/topic/create", "{\"topicName\":\"" + topic
                + "\",\"topicContent\":\"每天早上跑一跑\",\"initiatorId\":" + creator.id + ",\"imageJson\":" + LOGO + "}")).getInt("topicId");
        // Returns the new post's dynamicId, which the message test later compares with the
        // dynamic_id extra of the detail screen.
        return new JSONObject(call(host, "POST", "/topic/join/" + id, "{\"content\":\"" + text + "\",\"creatorId\":"
                + poster.id + ",\"imageJsons\":[]}")).getInt("dynamicId");
    }

    /** Logs in to the account made earlier, from the launcher. */
    static void logIn(AppHost host, Store.User user) {
        // Fails the test if MainActivity does not become current within host.await's wait.
        Steps.toLogin(host);
        Steps.typeLogin(host, user.phone, Steps.PASSWORD);
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
    }

    /** Taps the Square tab; its fragment. */
    static FragmentSquare square(AppHost host) {
        host.current().findViewById(R.id.iv_square).performClick();
        // Idling lets the tab switch finish before the fragment manager is searched, so the Square
        // fragment can be found.
        host.idle();
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentSquare) {
                return (FragmentSquare) f;
            }
        }
        // Reached when no attached fragment is a FragmentSquare, for example if the tab click did
        // nothing.
        throw new AssertionError("no square");
    }

    static int unread(Store s, String type) {
        // Sums the unViewNum counts of every message of that type, so the result is 0 both when
        // none are unread and when there are no such messages.
        return s.messages.stream().filter(m -> m.type.equals(type)).mapToInt(m -> m.unViewNum).sum();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // The most recent dialog Robolectric recorded, or null if none has been shown since the
        // test started.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        // Returns null for a missing dialog, so predicates such as desc.equals(message(dialog()))
        // stay false until a dialog appears, instead of throwing.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** A 640x480 NV21 preview frame with the QR code of text in the middle. */
    static byte[] frame(String text) throws Exception {
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 307200 + 153600 =
        // 460800 bytes here.
        int w = 640, h = 480;
        byte[] f = new byte[w * h * 3 / 2];
        // Filling with 128 leaves the chroma half neutral. The loop below then overwrites only the
        // luma plane.
        Arrays.fill(f, (byte) 128);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 300x300 code is centred at offset ((640-300)/2, (480-300)/2) = (170, 90).
                // Pixel (170, 90) therefore reads module (0, 0), and anything outside the square
                // gets light luma.
                int qx = x - (w - 300) / 2, qy = y - (h - 300) / 2;
                // Dark modules become luma 16 and everything else 235, giving the decoder strong
                // contrast.
                f[y * w + x] = (byte) (qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && m.get(qx, qy) ? 16 : 235);
            }
        }
        return f;
    }

    @Test
    public void homeShowsTodaysStepsFromThePhoneThenFromTheBand() throws Exception {
        Steps.freshProcess();
        AppHost host = new AppHost();
        SensorManager sm = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        // The step counter is registered with the shadow SensorManager before Steps.login runs.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(counter);
        Steps.login(host, "13800000001");
        // the counter gives steps since boot: the first event is the base, 1000 steps follow
        for (float total : new float[] {500, 900, 1500}) {
            // Timestamps only need to differ between events, so each reuses the total. 1500 minus
            // the 500 base gives the 1000 steps asserted below.
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setValues(new float[] {total}).setTimestamp((long) total).build());
        }
        Activity main = host.current();
        // 170 cm, male: 71 cm a step; 60 kg; target 10000 steps
        assertTrue(host.await(() -> text(main, R.id.tv_sport_hp_step).equals("1000")
                && text(main, R.id.tv_sport_hp_distance).equals("0.71")));
        assertEquals("46.4", text(main, R.id.tv_sport_hp_cal));
        assertEquals("10.0%", text(main, R.id.tv_sport_hp_target));
        assertEquals("1000", text(main, R.id.tv_big_data));

        // The band's values are set before the device search starts. 4321 / 10000 gives 43.2%, and
        // 415 minutes is 6 h 55 min, shown as 06:55.
        host.band.steps = 4321;
        host.band.km = 3.1;
        host.band.kcal = 180;
        host.band.battery = 65;
        host.band.sleepMinutes = 415;
        main.findViewById(R.id.tv_device_electricity).performClick();
        host.idle();
        // Grants the permission the search asks for. Without it no device results are awaited.
        host.permit(true);
        ListView found = host.current().findViewById(R.id.lv_result);
        assertTrue(host.await(() -> found.getCount() > 0));
        // Builds the first row's view and clicks it as the list would, selecting the found band.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The check waits until the search screen has closed and MainActivity shows the band's
        // step count in place of the phone's 1000.
        assertTrue(host.await(() -> host.current() == main && text(main, R.id.tv_sport_hp_step).equals("4321")));
        assertEquals("电量：65%", text(main, R.id.tv_device_electricity));
        assertEquals("43.2%", text(main, R.id.tv_sport_hp_target));
        assertEquals("3.1", text(main, R.id.tv_sport_hp_distance));
        assertEquals("06:55", text(main, R.id.tv_sport_hp_sleepTime));
    }

    @Test
    public void squareShowsBannerHotCirclesTopicsDynamicsAndTheUnreadDot() throws Exception {
        AppHost host = new AppHost();
        Store s = host.api.store;
        Store.User other = Steps.account(host, "13800000002");
        // The response is kept because the hot-circle check below reads circleId from it. circleId
        // 0 in the body asks for a new circle.
        String made = call(host, "POST", "/friendcircle/" + other.id, "{\"circleName\":\"夜跑小队\",\"mobile\":\"13800000002\","
                + "\"circleSlogan\":\"周三见\",\"imageJson\":" + LOGO + ",\"circleId\":0}");
        topicPost(host, other, other, "#晨跑打卡#", "今天跑了5公里");
        Store.User me = Steps.account(host, "13800000001");
        // My dynamic is added straight to the Store, and is the newest item. The comment other
        // posts on it through the API is what the unread red dot is checked against.
        Store.Dynamic mine = s.addDynamic(me, 0, 0, "周末长距离", null, null);
        call(host, "POST", "/dynamics/" + mine.id + "/comments", "{\"commentPeopleId\":" + other.id + ",\"content\":\"厉害\"}");
        logIn(host, me);

        FragmentSquare square = square(host);
        View sq = square.getView();
        // Waits for both dynamics and the topic name, since the sections load separately.
        assertTrue(host.await(() -> square.dynamicsAdapter.getCount() == 2 && host.texts().contains("#晨跑打卡#")));
        assertTrue(host.texts().containsAll(Arrays.asList("夜跑小队", "周三见")));
        // the newest first
        assertEquals("周末长距离", square.dynamicsAdapter.getItem(0).content);
        assertEquals("今天跑了5公里", square.dynamicsAdapter.getItem(1).content);
        assertEquals(View.VISIBLE, sq.findViewById(R.id.head_red_dot).getVisibility());

        // a dynamic opens its detail page, a hot circle its home
        square.dynamicsAdapter.getView(1, null, null).performClick();
        // host.idle returns the activity that is current after pending work runs, here the opened
        // detail screen.
        Activity detail = host.idle();
        assertEquals("ActivityTopicUserDynamics", detail.getClass().getSimpleName());
        assertTrue(detail.getIntent().getStringExtra("circle_dynamics_bean").contains("今天跑了5公里"));
        // The detail screen is finished and idled so the next click starts again from
        // MainActivity.
        detail.finish();
        host.idle();
        ((ViewGroup) sq.findViewById(R.id.ll_circle_one)).getChildAt(0).performClick();
        Activity circle = host.idle();
        assertEquals("ActivityCircleHome", circle.getClass().getSimpleName());
        assertEquals(new JSONObject(made).getInt("circleId"), circle.getIntent().getIntExtra("circle_id", 0));
        circle.finish();
        host.idle();

        ViewPager banner = sq.findViewById(R.id.vp);
        // The banner is expected to have exactly four pages.
        assertEquals(4, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Activity ad = host.idle();
        assertEquals("ActivityAdvertisingPosition", ad.getClass().getSimpleName());
        String page = shadowOf((WebView) ad.findViewById(R.id.wv_adv_position)).getLastLoadedUrl();
        // The page must be served from the API base, so its path can be fetched back with call and
        // checked for the banner's text.
        assertTrue(page, page.startsWith(host.api.baseUrl()));
        assertTrue(call(host, "GET", page.substring(host.api.baseUrl().length()), null).contains("秋季城市夜跑报名开启"));
    }

    @Test
    public void visitorSquareHasNoMessageIconAndDynamicsAskToLogIn() throws Exception {
        AppHost host = new AppHost();
        Store.User other = Steps.account(host, "13800000002");
        host.api.store.addDynamic(other, 0, 0, "今天跑了5公里", null, null);
        // Steps.toLogin returns the login activity. Its visitor button enters without an account.
        Steps.toLogin(host).findViewById(R.id.iv_visitor).performClick();
        assertTrue(host.await(() -> Steps.is(host, "MainActivity")));
        FragmentSquare square = square(host);
        // A visitor sees no message icon on the Square.
        assertEquals(View.GONE, square.getView().findViewById(R.id.iv_history_record).getVisibility());
        assertTrue(host.await(() -> square.dynamicsAdapter.getCount() == 1));
        square.dynamicsAdapter.getView(0, null, null).performClick();
        host.idle();
        // A visitor's tap on a dynamic opens nothing. The app stays on MainActivity and only shows
        // the log-in toast.
        assertTrue(Steps.is(host, "MainActivity"));
        assertEquals(host.app.getString(R.string.vistor_should_login_dynamic_details), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanIconReadsAQrCode() throws Exception {
        AppHost host = new AppHost();
        Steps.login(host, "13800000001");
        // On the Square, iv_back is the scan icon: tapping it asks for the camera.
        square(host).getView().findViewById(R.id.iv_back).performClick();
        // permit returns the activity that becomes current once the permission is granted, here
        // the capture screen.
        Activity scan = host.permit(true);
        assertEquals("ActivityMipcaCapture", scan.getClass().getSimpleName());
        // A blank frame is fed first, so the result can only come from the later frame that holds
        // the code.
        host.cameraSees(new byte[640 * 480 * 3 / 2]);
        host.cameraSees(frame("https://example.org/run?id=42"));
        assertTrue(host.await(() -> text(scan, R.id.tv_scan_result).equals("https://example.org/run?id=42")));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.tv_scan_result).getVisibility());
    }

    @Test
    public void refusingTheCameraOffersTheSettingsAndScansNothing() throws Exception {
        AppHost host = new AppHost();
        Steps.login(host, "13800000001");
        square(host).getView().findViewById(R.id.iv_back).performClick();
        // Refusing keeps the app on MainActivity and brings up a dialog explaining why the camera
        // is needed.
        host.permit(false);
        assertTrue(Steps.is(host, "MainActivity"));
        AlertDialog d = dialog();
        assertEquals("扫描二维码需要相机权限。", message(d));
        // The negative button declines going to settings, ending with a toast and no scan screen.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals("没有相机权限，不能扫描。", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.is(host, "MainActivity"));
    }

    @Test
    public void onWifiTheStartOffersTheUpdateAndDownloadsItsFile() throws Exception {
        AppHost host = new AppHost();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before login, which is the condition this
        // test's update offer depends on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Steps.login(host, "13800000001");
        // The expected text comes from the Store's seed, so the test follows whatever description
        // the seed holds.
        String desc = host.api.store.seed.getAsJsonObject("appVersion").get("updateDescription").getAsString();
        assertTrue(host.await(() -> desc.equals(message(dialog()))));
        AlertDialog offer = dialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // storage is asked for first; once allowed the app asks again
        host.permit(true);
        // The second offer must be a new dialog with the same message. Comparing against offer
        // keeps the first dialog from satisfying the check.
        assertTrue(host.await(() -> dialog() != offer && desc.equals(message(dialog()))));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "iSportPlan.apk");
        String rejected = host.app.getString(R.string.download_error);
        assertTrue(host.await(() -> rejected.equals(ShadowToast.getTextOfLatestToast())));
        // the served file is saved; it is no build of this app signed like it, so nothing is installed
        byte[] served = Base64.getDecoder().decode(host.api.store.seed.getAsJsonObject("appVersion").get("apkBase64").getAsString());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(Steps.is(host, "MainActivity"));
    }

    @Test
    public void aboutChecksForUpdates() throws Exception {
        AppHost host = new AppHost();
        // With the seeded version set to 1, the check answers with the already-newest message.
        host.api.store.seed.getAsJsonObject("appVersion").addProperty("version", 1);
        Steps.login(host, "13800000001");
        Steps.mine(host, "设置").findViewById(R.id.rl_version).performClick();
        Activity about = host.idle();
        assertEquals("ActivityVersionInformation", about.getClass().getSimpleName());
        about.findViewById(R.id.rl_check_update).performClick();
        String newest = host.app.getString(R.string.already_newest);
        assertTrue(host.await(() -> newest.equals(message(dialog()))));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Raising the seeded version to 3 makes the same check offer a new version. That dialog
        // has a negative button to decline it.
        host.api.store.seed.getAsJsonObject("appVersion").addProperty("version", 3);
        about.findViewById(R.id.rl_check_update).performClick();
        assertTrue(host.await(() -> message(dialog()).startsWith("新版本")));
        assertNotNull(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void messageCentreListsOpensDeletesAndClears() throws Exception {
        AppHost host = new AppHost();
        Store s = host.api.store;
        Store.User other = Steps.account(host, "13800000002");
        Store.User me = Steps.account(host, "13800000001");
        int post = topicPost(host, me, other, "#晨跑打卡#", "打卡第一天");
        Store.Dynamic mine = s.addDynamic(me, 0, 0, "周末长距离", null, null);
        call(host, "POST", "/dynamics/" + mine.id + "/comments", "{\"commentPeopleId\":" + other.id + ",\"content\":\"厉害\"}");
        String circle = call(host, "POST", "/friendcircle/" + me.id, "{\"circleName\":\"夜跑小队\",\"mobile\":\"13800000001\","
                + "\"circleSlogan\":\"周三见\",\"imageJson\":" + LOGO + ",\"circleId\":0}");
        int circleId = new JSONObject(circle).getInt("circleId");
        // The member request has no body, so call sends no output.
        call(host, "POST", "/circleMember/" + other.id + "/" + circleId, null);
        logIn(host, me);

        View sq = square(host).getView();
        assertTrue(host.await(() -> sq.findViewById(R.id.head_red_dot).getVisibility() == View.VISIBLE));
        sq.findViewById(R.id.iv_history_record).performClick();
        Activity list = host.idle();
        assertTrue(host.await(() -> host.texts().contains("圈子“夜跑小队”收到加入申请")));
        assertTrue(host.texts().containsAll(Arrays.asList("138****0002申请加入圈子", "动态“周末长距离”收到评论",
                "话题“#晨跑打卡#”有新动态", "138****0002参与了话题")));
        ListView lv = list.findViewById(R.id.lv_message_list);

        // the newest first (after the list's header): the join request, the comment, the topic post
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        Activity audit = host.idle();
        assertEquals("ActivityAuditManagement", audit.getClass().getSimpleName());
        // Opening the audit screen is expected to clear the AUDIT unread count in the Store.
        assertTrue(host.await(() -> unread(s, "AUDIT") == 0));
        audit.findViewById(R.id.iv_back).performClick();
        host.idle();
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 0);
        Activity detail = host.idle();
        assertEquals("ActivityTopicUserDynamics", detail.getClass().getSimpleName());
        // The detail screen gets the post id as a string extra, not an int.
        assertEquals(String.valueOf(post), detail.getIntent().getStringExtra("dynamic_id"));
        // what was opened is no longer unread; the comment still is
        assertTrue(host.await(() -> unread(s, "TOPIC") == 0));
        assertEquals(1, unread(s, "COMMENT"));
        detail.finish();
        assertTrue(host.await(() -> host.current() == list));

        // deleting the join request row: cancelled, then confirmed; the server forgets it
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete).performClick();
        // Cancelling the delete dialog must leave all three messages in the Store.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals(3, s.messages.size());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, exactly the AUDIT message is gone and two remain.
        assertTrue(host.await(() -> s.messages.size() == 2 && s.messages.stream().noneMatch(m -> m.type.equals("AUDIT"))));
        assertTrue(host.await(() -> !host.texts().contains("圈子“夜跑小队”收到加入申请")));

        // tv_hide_word here clears every message once its confirmation is accepted. The empty view
        // then shows, and the clear control stops being clickable.
        list.findViewById(R.id.tv_hide_word).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.await(() -> list.findViewById(R.id.view_no_message).getVisibility() == View.VISIBLE));
        assertTrue(s.messages.isEmpty());
        assertFalse(list.findViewById(R.id.tv_hide_word).isClickable());
        // back on the square, nothing is unread
        list.findViewById(R.id.iv_back).performClick();
        // Back on MainActivity, the red dot must disappear because nothing is unread.
        assertTrue(host.await(() -> Steps.is(host, "MainActivity") && sq.findViewById(R.id.head_red_dot).getVisibility() == View.GONE));
    }
}
