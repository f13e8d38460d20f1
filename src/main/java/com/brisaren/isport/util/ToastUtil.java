package com.brisaren.isport.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    /**
     * 显示封装好的Toast
     *
     * @param context 上下文对象
     * @param strData 显示的内容
     */
    public static void showToast(Context context, String strData) {
        // Always uses the short duration; callers cannot choose another.
        Toast.makeText(context, strData, Toast.LENGTH_SHORT).show();
    }
}
