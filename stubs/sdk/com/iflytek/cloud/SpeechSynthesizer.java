/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer: keeps its parameters; no sound is made.
 * startSpeaking reports, on the main thread, the utterance as begun, fully spoken and completed;
 * a log line (tag SpeechSynthesizer: "voice: text") stands in for the sound.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechSynthesizer() {
    }

    /** The stand-in engine needs no start-up, so initListener (may be null) is not called. */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Returns 0 (started). */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i("SpeechSynthesizer", params.get(SpeechConstant.VOICE_NAME) + ": " + text);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                int end = text == null ? 0 : text.length();
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, end);
                listener.onCompleted(null);
            }
        });
        return 0;
    }
}
