package com.brisaren.isport.dynamicapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs used around the runtime permission requests.
 */
public class DialogUtil {

    /**
     * Title, message and two buttons: "确定" calls ok with BUTTON_POSITIVE, "取消" calls cancel
     * with BUTTON_NEGATIVE. Either listener may be null; the dialog closes on any button.
     */
    public static void showConfirm(Context context, String title, String msg,
                                   DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .create()
                .show();
    }
}
