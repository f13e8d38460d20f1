/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility: the one set-up object. No speech service is
 * reached, so the parameters (the app id) are not used.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }
}
