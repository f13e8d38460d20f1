package com.brisaren.isport.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.brisaren.isport.AppHost;
import com.brisaren.isport.R;
import com.brisaren.isport.util.Md5;
import com.brisaren.server.Store;

/** The taps a user makes to reach the screens the job tests start from. */
public final class Steps {

    public static final String PASSWORD = "abc123";

    private Steps() {
    }

    /** From the launcher through the guide (first run) and the welcome screen to the login screen. */
    public static Activity toLogin(AppHost host) {
        Activity a = host.launch();
        if (a.findViewById(R.id.viewpager) != null) {
            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
            a.findViewById(R.id.btn_in).performClick();
        }
        assertTrue(host.await(() -> is(host, "ActivityLogin")));
        return host.current();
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

    public static boolean is(AppHost host, String activity) {
        return host.current() != null && host.current().getClass().getSimpleName().equals(activity);
    }
}
