/*
 * Checks a runtime permission and, on MIUI devices, the matching app-op, then reports the outcome
 * to a PermissionListener. checkLocationPermission does one of three things: it requests the
 * permission under REQUEST_CODE, shows an explaining dialog, or goes on to checkAppops. The
 * activity must pass its permission result to onRequestPermissionsResult with the same op string
 * and listener. Once the permission is granted, that method calls checkLocationPermission again.
 * isMIUI looks for MIUI keys in build.prop and caches the answer in BaseApp.getSetSp().
 */
package com.brisaren.isport.activity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.brisaren.isport.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PermissionUtil {

    public void checkLocationPermission(Activity activity, String permission, String opstr, PermissionListener permissionListener) {
        // 0 is PERMISSION_GRANTED. In the other branch the method returns without a listener call,
        // and the outcome arrives later through onRequestPermissionsResult or a dialog button.
        if (ActivityCompat.checkSelfPermission(activity, permission) != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showGetPermissionDialog(activity, permission, permissionListener);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
            }
            return;
        }
        // On MIUI a runtime grant can still be blocked by its app-op switch, so the listener is
        // sent to settings instead.
        if (checkAppops(activity, opstr)) {
            permissionListener.getPermissionSuccess();
        } else {
            permissionListener.miuiShouldGoingSetting();
        }
    }

    /**
     * The permission argument is not read; the message comes from the listener. Because the dialog
     * is not cancelable, back presses and outside taps do not close it.
     */
    private void showGetPermissionDialog(final Activity activity, String permission, final PermissionListener permissionListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(permissionListener.getHintString())
                .setTitle("提示")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppSettingPage(activity, permissionListener);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionListener.onDialogDeny();
                    }
                });
        builder.setCancelable(false);
        AlertDialog create = builder.create();
        create.show();
    }

    /**
     * The listener launches the app-details settings intent for this package, so it picks the
     * request code.
     */
    private void goAppSettingPage(Activity activity, PermissionListener permissionListener) {
        Context applicationContext = activity.getApplicationContext();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", applicationContext.getPackageName(), null);
        intent.setData(fromParts);
        permissionListener.startActivityForResult(intent);
    }

    /**
     * Returns false only for mode 1 (MODE_IGNORED). Other modes, non-MIUI devices and API levels
     * below 19, which lack AppOpsManager, all count as allowed.
     */
    private static boolean checkAppops(Context context, String op) {
        boolean allowed = true;
        if (isMIUI() && Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            int checkOp = appOpsManager.checkOp(op, Binder.getCallingUid(), context.getPackageName());
            if (checkOp == 1) {
                allowed = false;
            }
            return allowed;
        }
        return true;
    }

    private static final String MIUI = "miui";

    private static boolean isMIUI() {
        boolean isMIUI = false;
        // cached result: "1" = MIUI, "2" = not MIUI
        String miui = BaseApp.getSetSp().getString(MIUI, null);
        // A cached value other than "1" or "2" falls through to a fresh detection.
        if (miui != null) {
            if ("1".equals(miui)) {
                return true;
            } else if ("2".equals(miui)) {
                return false;
            }
        }
        Properties properties = new Properties();
        try {
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            // The device counts as MIUI if any one of the three keys is present, whatever its
            // value.
            if (properties.getProperty(KEY_MIUI_VERSION_CODE, null) == null && properties.getProperty(KEY_MIUI_VERSION_NAME, null) == null && properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) == null) {
                isMIUI = false;
            } else {
                isMIUI = true;
            }
            SharedPreferences.Editor edit = BaseApp.getSetSp().edit();
            edit.putString(MIUI, isMIUI ? "1" : "2");
            // commit is tried once; if it fails nothing is cached and the next call detects
            // again.
            edit.commit();
            return isMIUI;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * Only the first permission and first result are read, and other request codes are ignored. -1
     * is PERMISSION_DENIED. An empty result array from an interrupted request shows the dialog
     * just as a denial does. A grant goes back through checkLocationPermission, which then reaches
     * the app-op check.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, String opstr, PermissionListener permissionListener) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == -1) {
                        showGetPermissionDialog(activity, permissions[0], permissionListener);
                        return;
                    } else {
                        checkLocationPermission(activity, permissions[0], opstr, permissionListener);
                        return;
                    }
                } else {
                    showGetPermissionDialog(activity, "", permissionListener);
                    return;
                }
        }
    }

    public static final int REQUEST_CODE = 100;

    /**
     * getHintString supplies the dialog text. The other methods are the outcomes: success, app-op
     * blocked, dialog refused, or opening settings.
     */
    public interface PermissionListener {
        String getHintString();

        void getPermissionSuccess();

        void miuiShouldGoingSetting();

        void startActivityForResult(Intent intent);

        void onDialogDeny();
    }
}
