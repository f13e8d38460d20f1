/*
 * Treats device names beginning with MYZONE as heart-rate straps.
 */
package com.brisaren.isport.util;

/**
 * 判断设备类型工具类
 */
public class JudgmentDeviceModel {
    public static boolean checkIsHeart(String modelName) {
        //对心率带名称前缀MYZONE进行判断
        boolean isheart = false;

        // A name that is exactly MYZONE, six characters, returns false.
        if (modelName.length() >= 7) {
            String sub = modelName.substring(0, 6).toString().trim();

            if (sub.equals("MYZONE")) {
                isheart = true;
            }
        }
        return isheart;
    }
}
