package com.brisaren.isport.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Prompt boxes shared by the pages: the one/two-button choice box and the battery whitelist prompt.
 */
public class PublicBox {
    /**
     * Read by MainActivity (default true): whether to show the whitelist prompt at start.
     */
    private static final String KEY_HIGH_POWER_TIPS = "is_should_show_high_power_tips";

    public interface BoxCallback {
        /** The first button (ensureText) was pressed. */
        void ensure();

        /** The second button (cancelText) was pressed. */
        void cancel();
    }

    /**
     * Shows content with the buttons ensureText (-> ensure) and cancelText (-> cancel). A null
     * text leaves that button out, so one text gives a single-button box. The box can only be
     * closed by its buttons, so the caller always hears the answer.
     */
    public static void ideSlectionBox(String content, Context context, String ensureText, String cancelText,
                                      final BoxCallback callback) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(ensureText == null && cancelText == null);
        if (ensureText != null) {
            builder.setPositiveButton(ensureText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) callback.ensure();
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) callback.cancel();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Asks the user to exempt the app from battery optimisation, so step counting and runs go on
     * in the background. With sp (the start-up prompt) the second button is "不再提示" and writes
     * is_should_show_high_power_tips=false to sp; without sp (the settings row) it just closes.
     * Nothing is asked when the app is already exempt.
     */
    public static void whiteListMatters(final Context context, final SharedPreferences sp) {
        boolean exempt = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(context.getPackageName());
        if (exempt) {
            if (sp == null) {
                Toast.makeText(context, "本应用已不受电池优化限制，无需设置。", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ideSlectionBox("为保证后台计步和跑步记录不被系统中断，请在设置中将本应用设为“不优化”电池使用（加入白名单）。",
                context, "去设置", sp != null ? "不再提示" : "取消", new BoxCallback() {
                    @Override
                    public void ensure() {
                        openBatterySettings(context);
                    }

                    @Override
                    public void cancel() {
                        if (sp != null) {
                            sp.edit().putBoolean(KEY_HIGH_POWER_TIPS, false).apply();
                        }
                    }
                });
    }

    /**
     * The battery optimisation list, or the app's details page where that list is missing.
     */
    private static void openBatterySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }
}
