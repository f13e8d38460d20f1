/*
 * Stores one string per name, using the name both as the preferences file and as the single key
 * inside it, so save, get and delete for the same name all touch the same file. Each call reopens
 * the file through the application context and leaves it in the static sharedPreferences field.
 */
package com.brisaren.isport.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisaren.isport.base.BaseApp;

/**
 * SharedPreferences 存储工具类
 */
public class SharedPreferencesUtil {

    public static SharedPreferences sharedPreferences = null;


    /**
     * @param keyName  SharedPreferences文件名字
     * @param keyValue 存储键值对中的值
     */
    public static void saveToSharedPreferences(String keyName, String keyValue) {
        sharedPreferences = BaseApp.getApp().getSharedPreferences(
                keyName, Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPreferences.edit();


        editor.putString(keyName, keyValue);


        // commit writes synchronously before returning, and its success flag is ignored.
        editor.commit();
    }

    /**
     * @param keyName SharedPreferences文件名字
     * @return 返回存储的数据内容
     */
    public static String getSharedPreferences(String keyName) {
        String dataStr = "";


        sharedPreferences = BaseApp.getApp().getSharedPreferences(
                keyName, Context.MODE_PRIVATE);


        // Missing keys come back as an empty string.
        dataStr = sharedPreferences.getString(keyName, dataStr);
        return dataStr;
    }

    /**
     * @param keyName SharedPreferences文件名
     */
    public static void deleteSharedPreferences(String keyName) {
        sharedPreferences = BaseApp.getApp().getSharedPreferences(
                keyName, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }
}
