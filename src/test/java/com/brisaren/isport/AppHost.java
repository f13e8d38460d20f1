package com.brisaren.isport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisaren.device.W311NBand;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out, and nothing of the app's jobs: it starts the
 * backend and wristband stand-ins, launches the MAIN/LAUNCHER activity from the manifest, starts
 * the activities and services the app asks for, and runs the main looper so the app's timers and
 * server answers move on. The start and the tests run the app through it.
 */
public final class AppHost {

    /** AllocationApi reads the backend's address once per class loader, so each test's new backend keeps the port. */
    private static ApiServer server;
    private static int port;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ApiServer api;
    public final W311NBand band;
    public final Map<Class<?>, Service> services = new HashMap<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public AppHost() throws Exception {
        if (server != null) {
            server.stop();
        }
        api = server = ApiServer.start(port);
        port = server.port();
        System.setProperty("isport.api", server.baseUrl());
        // BaseApp keeps the first application of the process; each test has a new one.
        BaseApp.instance = (BaseApp) app;
        // Frames come at the display's pace as the host lets time pass, not all at once.
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new W311NBand();
        band.start();
    }

    /** Starts the activity that the launcher would start, and what it starts in turn. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
        return idle();
    }

    /** Lets one frame pass on the main looper, then starts the components the app asked for. */
    public Activity idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            if (next == null && service == null) {
                break;
            }
            if (next != null) {
                start(next);
            }
            if (service != null) {
                startService(service);
            }
        }
        return current();
    }

    /** Lets the given time pass on the main looper, doing the host's part on the way. */
    public Activity pass(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 16) {
            idle();
        }
        return current();
    }

    /** Waits, in real time, for work on other threads (the HTTP calls) until the condition holds. */
    public boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The resumed activity, or null when none is. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Every text shown on the screen of the current activity, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        Activity a = current();
        if (a != null) {
            collect(a.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Draws the current window into a PNG file. */
    public void savePng(String path) throws Exception {
        View v = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            return; // another app's screen: the host has none
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            activities.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Service s = services.get(cls);
            if (s == null) {
                s = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
                services.put(cls, s);
            }
            s.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
