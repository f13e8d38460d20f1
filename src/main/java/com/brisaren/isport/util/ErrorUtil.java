/*
 * Parses an ErrorEntity from the JSON that follows the first brace in a throwable's text.
 */
package com.brisaren.isport.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brisaren.isport.bean.ErrorEntity;

/**
 * 错误信息
 */
public class ErrorUtil {

        /**
         * 错误提示
         */
        public static ErrorEntity showError(Context context,Throwable rx){
            String exStr = rx.toString().replace(" ", "");

            // Text without a brace makes indexOf return -1 and substring throw.
            String intData = exStr.substring(exStr.indexOf("{"),exStr.length());
            Gson gson = new Gson();
            ErrorEntity entity = gson.fromJson(intData, ErrorEntity.class);
            return entity;
        }


}
