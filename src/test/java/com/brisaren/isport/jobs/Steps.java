package com.brisaren.isport.jobs;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.driver.decode.DecodeW311N;
import com.brisaren.ble.scanner.BleScanner;
import com.brisaren.isport.AppHost;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityStepSetting;
import com.brisaren.isport.activity.bluetoolnew.BleDeviceService;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bluetooth.BleStateSave;
import com.brisaren.isport.service.daemon.service.StepService;
import com.brisaren.isport.util.Md5;
import com.brisaren.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The taps a user makes to reach the screens the job tests start from. */
public final class Steps {

    public static final String PASSWORD = "abc123";

    private Steps() {
    }

    /**
     * One sandbox serves every test in this JVM, so the band's connection a test before made would
     * stay in the app's statics: this puts them back as a new process has them (no band connected).
     */
    public static void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{BleManager.class, BleScanner.class, DecodeW311N.class, BleStateSave.class}) {
            set(c, "instance", null);
        }
        set(BleDeviceService.class, "sInstance", null);
        set(BleDeviceService.class, "isFirstReconn", false);
        DeviceConnectObservable.instance = null;
        DeviceBleDataTransmissionObservable.instance = null;
        EquipmentBase.sInstance = null;
        JkConfiguration.bluetoothDeviceCon = JkConfiguration.whetherReconnection = false;
        JkConfiguration.isByUserHandCloseBlueTooth = JkConfiguration.isByUserHandBlueToothClick = false;
        JkConfiguration.maxStepNum = "10000";
        ActivityStepSetting.sharedPreferences = null;   // opened on the application before
        // the phone step counting of the app before ends with its process
        if (StepService.sSubscription != null) {
            StepService.sSubscription.unsubscribe();
        }
        // what the app's start did before the reset
        BleDeviceService.getInstance();
        BleManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** From the launcher through the guide (first run) and the welcome screen to the login screen. */
    public static Activity toLogin(AppHost host) {
        Activity a = host.launch();
        if (a.findViewById(R.id.viewpager) != null) {
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
            a.findViewById(R.id.btn_in).performClick();
        }
        // once the welcome screen has the server's answer (its countdown shows), the user taps 跳过
        host.await(() -> !is(host, "ActivityWelcome")
                || ((TextView) host.current().findViewById(R.id.tv_welcome_second)).length() > 0);
        if (is(host, "ActivityWelcome")) {
            host.current().findViewById(R.id.ll_welcome_skip).performClick();
        }
        assertTrue(host.await(() -> is(host, "ActivityLogin")));
        return host.current();
    }

    /** On MainActivity: opens the Mine tab, once the user's profile has come (its ID shows). */
    public static void mineTab(AppHost host, Store.User user) {
        host.tap(R.id.iv_mine);
        assertTrue(host.await(() -> host.texts().contains("ID:" + (100000 + user.id))));
    }

    /** On MainActivity: opens the Mine tab and taps the row of its list that shows the text (e.g. "设置"). */
    public static Activity mine(AppHost host, String row) {
        host.current().findViewById(R.id.iv_mine).performClick();
        host.idle();
        row(host.current().findViewById(R.id.lv_mine), row);
        return host.idle();
    }

    /** Taps the row of the list that shows the text. */
    public static void row(ListView list, String text) {
        int i = find(list, text);
        if (i < 0) {
            fail("no row " + text);
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    /** The position of the list's row that shows the text, or -1. */
    public static int find(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** true when the view or one inside it is a shown text that reads text. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types phone and password on the login screen and taps login. */
    public static void typeLogin(AppHost host, String phone, String password) {
        Activity a = host.current();
        ((EditText) a.findViewById(R.id.et_login_phone_no)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        a.findViewById(R.id.iv_login_button).performClick();
    }

    /** An account made in the backend stand-in's store, as registering would leave it. */
    public static Store.User account(AppHost host, String phone) {
        return host.api.store.addUser(phone, Md5.getVal_UTF8(PASSWORD));
    }

    /** A new account, logged in from the launcher: MainActivity is showing. */
    public static Store.User login(AppHost host, String phone) {
        Store.User user = account(host, phone);
        toLogin(host);
        typeLogin(host, phone, PASSWORD);
        assertTrue(host.await(() -> is(host, "MainActivity")));
        return user;
    }

    /** On MainActivity: Mine → 设置 → 退出登录 → 是; the login screen shows. */
    public static void logout(AppHost host) {
        mine(host, "设置");
        host.current().findViewById(R.id.rl_log_off).performClick();
        confirm(host);
        assertTrue(host.await(() -> is(host, "ActivityLogin")));
    }

    /** A circle the master made (as creating it does), with these members. */
    public static Store.Circle circle(Store store, String name, Store.User master, Store.User... members) {
        Store.Circle c = new Store.Circle();
        c.id = 10 + store.circles.size();
        c.master = master.id;
        c.name = name;
        c.slogan = name + "口号";
        c.mobile = "13900000000";
        c.logo = "/files/gen/c" + c.id + ".png";
        c.created = store.now();
        c.members.put(master.id, c.created);
        for (Store.User m : members) {
            c.members.put(m.id, c.created);
        }
        store.circles.put(c.id, c);
        return c;
    }

    /** On the circle list page: taps my circle of that name; its home shows. */
    public static void myCircle(AppHost host, String name) {
        ViewGroup rows = host.current().findViewById(R.id.ll_mine_circle_container);
        assertTrue(host.await(() -> shows(rows, name)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), name)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        assertTrue(host.await(() -> is(host, "ActivityCircleHome") && host.texts().contains("圈子公告")));
    }

    /** The user presses the positive button of the dialog showing. */
    public static void confirm(AppHost host) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    /** The row of the list on the current screen that shows the text, as the list draws it; null when none does. */
    public static View listed(AppHost host, int list, String text) {
        ListView l = host.current().findViewById(list);
        ListAdapter a = l.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, l);
            if (shows(v, text)) {
                return v;
            }
        }
        return null;
    }

    /** On MainActivity: the Mine tab's 运动挑战 row, once the server's challenge has come. */
    public static Activity challengeRow(AppHost host) {
        host.current().findViewById(R.id.iv_mine).performClick();
        ListView list = host.current().findViewById(R.id.lv_mine);
        assertTrue(host.await(() -> list.getCount() > 1 && challenge(list.getAdapter().getView(1, null, list))));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        return host.idle();
    }

    /** The Mine list's challenge row shows its panel (joined or not) in place of a name. */
    private static boolean challenge(View row) {
        return row.findViewById(R.id.rLsportChallenge).getVisibility() == View.VISIBLE
                || row.findViewById(R.id.rl_is_join_days_exercise).getVisibility() == View.VISIBLE;
    }

    /** On the challenge's guide: 进入活动 (the disclaimer) then 同意 (join). */
    public static void agree(AppHost host) {
        assertTrue(host.await(() -> host.current().findViewById(R.id.tvEntryActivity).isEnabled()));
        TextView text = host.current().findViewById(R.id.tv_disclaimer_context);
        assertTrue(host.await(() -> {
            host.current().findViewById(R.id.tvEntryActivity).performClick();
            host.idle();
            return text.length() > 0;
        }));
        host.current().findViewById(R.id.btn_agree_disclaimer).performClick();
        host.idle();
    }

    public static boolean is(AppHost host, String activity) {
        return host.current() != null && host.current().getClass().getSimpleName().equals(activity);
    }
}
