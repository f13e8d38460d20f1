/*
 * Stand-in for the Alipay SDK's AuthTask: no Alipay client can be reached here, so every
 * authorisation ends as cancelled by the user (resultStatus 6001) and nothing is ever authorised.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled by the user");
        result.put("result", "");
        return result;
    }
}
