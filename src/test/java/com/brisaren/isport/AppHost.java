package com.brisaren.isport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaren.device.W311NBand;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.server.ApiServer;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
    /** The host of the test under way. */
    private static AppHost running;

    public final Application app = RuntimeEnvironment.getApplication();
    public final ApiServer api;
    public final W311NBand band;
    public final Map<Class<?>, Service> services = new HashMap<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Open requests for a result: {caller, started activity (null: another app's screen), intent}. */
    private final List<Object[]> requests = new ArrayList<>();
    /** The screen each started screen covers (paused until it comes back). */
    private final Map<Activity, ActivityController<? extends Activity>> covered = new HashMap<>();
    private int picks;

    public AppHost() throws Exception {
        if (server != null) {
            server.stop();
        }
        api = server = ApiServer.start(port);
        running = this;
        port = server.port();
        System.setProperty("isport.api", server.baseUrl());
        // BaseApp keeps the first application of the process; each test has a new one.
        BaseApp.instance = (BaseApp) app;
        // Frames come at the display's pace as the host lets time pass, not all at once.
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new W311NBand();
        band.start();
        // the phone's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        HostCamera.opened = null;
        HostCamera.sees = null;
        // the phone's clock shows the wall time, and it has a notification sound
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * At a test's end the app's process ends: the answers to its requests still out reach it while
     * its screens are there; then the screens and services end, and the loops they run with them
     * (Home's would go on writing the day's step figures), and the backend closes.
     */
    static void end() {
        drain(500);
        if (running != null) {
            for (ActivityController<? extends Activity> c : running.activities) {
                try {
                    end(c);
                } catch (RuntimeException e) {
                    // a screen that can't end is simply dropped
                }
            }
            for (Service s : running.services.values()) {
                s.onDestroy();
            }
            running = null;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
        drain(200);
    }

    /** Runs the main looper for the time, as the app's answers come in. */
    private static void drain(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (InterruptedException | RuntimeException e) {
                // an answer the ending app can't take
            }
        }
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
            deliverResults();
            topTask();
            if (shadowOf(app).peekNextStartedActivity() == null) {
                uncover();
                destroyFinished();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            Intent service = shadowOf(app).getNextStartedService();
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (next == null && service == null && stopped == null) {
                break;
            }
            if (next != null) {
                Activity caller = current();
                ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                ActivityController<? extends Activity> below = null;
                for (ActivityController<? extends Activity> c : activities) {
                    below = c.get() == caller && next.getComponent() != null ? c : below;
                }
                if (below != null && !covered.containsValue(below)) {
                    below.pause();
                }
                Activity started = start(next);
                if (below != null && started != null) {
                    covered.put(started, below);
                }
                if (asked != null && asked.requestCode >= 0) {
                    requests.add(new Object[] {caller, started, next});
                }
            }
            if (service != null) {
                startService(service);
            }
            if (stopped != null) {
                stopService(stopped);
            }
        }
        return current();
    }

    /** A finished activity's result goes back to the activity that asked for it, as the system does. */
    private void deliverResults() {
        // newest first: a screen that finishes on taking its result passes its own on in the same pass
        for (int i = requests.size() - 1; i >= 0; i--) {
            Object[] q = requests.get(i);
            Activity caller = (Activity) q[0], started = (Activity) q[1];
            if (started != null && started.isFinishing()) {
                requests.remove(q);
                if (!caller.isFinishing()) {
                    Intent result = shadowOf(started).getResultIntent();
                    shadowOf(caller).receiveResult((Intent) q[2], shadowOf(started).getResultCode(), result == null ? null : copy(result));
                }
            }
        }
    }

    /** A finished screen that covers none is stopped and destroyed, as the system does once it is gone. */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            if (a.isFinishing() && !covered.containsKey(a)) {
                end(c);
            }
        }
    }

    /** The screen is paused and stopped where it was not, then destroyed. */
    private static void end(ActivityController<? extends Activity> c) {
        if (c.get().isDestroyed()) {
            return;
        }
        Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(c.get());
        if (stage == Stage.RESUMED) {
            c.pause();
        }
        if (stage != Stage.STOPPED) {
            c.stop();
        }
        c.destroy();
    }

    /** When a screen finishes, the screen it covered comes back (after taking its result), as the system does. */
    private void uncover() {
        for (Activity top : new ArrayList<>(covered.keySet())) {
            ActivityController<? extends Activity> below = covered.get(top);
            if (top.isFinishing()) {
                covered.remove(top);
                if (current() == below.get() && !covered.containsValue(below)) {
                    below.resume();
                }
            }
        }
    }

    /** Another app's screen (e.g. the gallery) answers the app's open request for a result. */
    public Activity answer(int resultCode, Intent data) {
        for (Object[] q : requests) {
            if (q[1] == null) {
                requests.remove(q);
                shadowOf((Activity) q[0]).receiveResult((Intent) q[2], resultCode, data);
                return idle();
            }
        }
        throw new IllegalStateException("no request open for another app's screen");
    }

    /** The system picker's part: the chosen picture goes back as a content: Uri the app can open. */
    public Activity pick(byte[] picture) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (++picks));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        return answer(Activity.RESULT_OK, new Intent().setData(uri));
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
        long end = System.currentTimeMillis() + 20000;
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

    /** The user taps the view of the current activity; the app runs what the tap starts. */
    public Activity tap(int id) {
        current().findViewById(id).performClick();
        return idle();
    }

    /** The user types text into the field of the current activity. */
    public void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    /** What the text view of the current activity reads. */
    public String text(int id) {
        return ((TextView) current().findViewById(id)).getText().toString();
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
    private Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            return null; // another app's screen: the host has none
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, copy(intent));
            activities.add(c);
            c.setup();
            createSurfaces(c.get().getWindow().getDecorView());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system hands a screen its intent through a parcel: the extras are copies, not the caller's objects. */
    private static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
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
            if (shadowOf(s).isStoppedBySelf()) {
                stopService(intent);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A service stopped by the app or by itself is destroyed, as the system would. */
    private void stopService(Intent intent) {
        Service s = null;
        for (Class<?> cls : services.keySet()) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                s = services.remove(cls);
                break;
            }
        }
        if (s != null) {
            s.onDestroy();
        }
    }

    /** The system makes the surfaces of the SurfaceViews on a new screen, as once it is laid out. */
    private void createSurfaces(View v) {
        if (v instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, 0, v.getWidth(), v.getHeight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                createSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The system's task list shows the resumed activity on top. */
    private void topTask() {
        Activity top = current();
        if (top != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top.getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        }
    }

    /** The system's permission dialog: the user allows (or denies) what the current screen asked for last. */
    public Activity permit(boolean allow) {
        Activity a = idle();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(r.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(r.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        return idle();
    }

    /** The camera the app opened sees a picture: an NV21 frame of its preview size goes to its preview callback. */
    public Activity cameraSees(byte[] frame) {
        HostCamera.sees = frame;
        shadowOf(HostCamera.opened).invokePreviewCallback(frame);
        return idle();
    }
}
